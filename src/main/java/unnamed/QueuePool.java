/*
 * Keeps one lazily created pool of PooledItem objects, creating and resetting items through
 * PooledItem with the fixed value 2.
 */
package unnamed;

public final class QueuePool extends ObjectPool<PooledItem> {
    private static QueuePool instance = null;
    @Override
    public final void reset(final PooledItem item, final byte[] req) {
        PooledItem.init(item, req, 2);
    }

    @Override
    public final PooledItem create(String command, byte[] level, byte[] type) {
        return PooledItem.create(command, level, type, 2);
    }

    public static synchronized PooledItem obtain(String command, byte[] level,
                                                 byte[] type) {
        if(instance == null) {
            instance = new QueuePool();
        }
        return instance.acquire(command, level, type);
    }

    /**
     * Returns the item to the sub-pool named by its poolName; this relies on obtain having already
     * created the shared instance.
     */
    public static void recycle(PooledItem item) {
        instance.pools.get(item.poolName).offer(item);
    }
}
