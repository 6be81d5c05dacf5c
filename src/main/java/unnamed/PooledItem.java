package unnamed;

/**
 * An item kept in an ObjectPool queue under its pool name; init resets a reused one.
 */
public final class PooledItem {
    String poolName;
    byte[] level;
    byte[] data;
    int mode;

    /**
     * The arrays are stored by reference, so later changes the caller makes to them show through.
     */
    static PooledItem create(String poolName, byte[] level, byte[] data, int mode) {
        PooledItem item = new PooledItem();
        item.poolName = poolName;
        item.level = level;
        init(item, data, mode);
        return item;
    }

    /**
     * Only data and mode are reset. poolName and level keep the values given at creation.
     */
    static void init(PooledItem item, byte[] data, int mode) {
        item.data = data;
        item.mode = mode;
    }
}
