/*
 * Provides one lazily created pool of PooledItem objects, keyed by string, through the static
 * obtain and recycle methods. obtain either resets a queued item or builds a new one, passing 1 to
 * PooledItem in both cases.
 */
package unnamed;

public final class PooledRequestFactory extends ObjectPool<PooledItem> {

    @Override
    public final void reset(final PooledItem item, final byte[] data) {
        PooledItem.init(item, data, 1);
    }

    @Override
    public final PooledItem create(final String key, final byte[] level, final byte[] data) {
        return PooledItem.create(key, level, data, 1);
    }

    private static PooledRequestFactory instance = null;

    public static synchronized PooledItem obtain(final String key, final byte[] level, final byte[] data) {
        if (PooledRequestFactory.instance == null) {
            PooledRequestFactory.instance = new PooledRequestFactory();
        }

        return PooledRequestFactory.instance.acquire(key, level, data);
    }

    // Returns the item to the queue of the pool it was taken from
    public static void recycle(final PooledItem pooledItem) {
        // Requires an earlier obtain: before it, instance is null, and queues exist only for keys
        // already passed to obtain.
        PooledRequestFactory.instance.pools.get(pooledItem.poolName).offer(pooledItem);
    }
}
