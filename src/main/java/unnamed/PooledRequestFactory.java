package unnamed;

import java.util.Queue;

public final class PooledRequestFactory extends ObjectPool {

    @Override
    public final void release(final Object object, final byte[] bArr) {
        // Reused items are reinitialised with only the second byte array and a fixed mode of 1,
        // matching the mode used on creation.
        PooledItem.init((PooledItem) object, bArr, 1);
    }

    @Override
    public final PooledItem create(final String str, final byte[] bArr, final byte[] bArr2) {
        return PooledItem.create(str, bArr, bArr2, 1);
    }

    /**
     * Created lazily inside the synchronized obtain; recycle reads it without creating it, so
     * obtain must have run first.
     */
    private static PooledRequestFactory instance = null;

    public static synchronized PooledItem obtain(final String str, final byte[] bArr, final byte[] bArr2) {
        if (PooledRequestFactory.instance == null) {
            PooledRequestFactory.instance = new PooledRequestFactory();
        }

        return (PooledItem) PooledRequestFactory.instance.acquire(str, bArr, bArr2);
    }

    // Returns the item to the queue of the pool it was taken from
    public static void recycle(final PooledItem pooledItem) {
        ((Queue) PooledRequestFactory.instance.pools.get(pooledItem.poolName)).offer(pooledItem);
    }
}
