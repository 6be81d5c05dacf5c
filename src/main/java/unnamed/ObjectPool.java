package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps one queue of idle instances per string key; the map itself is guarded by the synchronized
 * acquire.
 */
public abstract class ObjectPool<T> {
    Map<String, Queue<T>> pools = null;

    public abstract void reset(T item, byte[] data);

    public abstract T create(String key, byte[] level, byte[] data);

    public ObjectPool() {
        this.pools = new HashMap<>();
    }

    // Reuses a pooled instance for the key if one is available, otherwise creates a new one
    public final synchronized T acquire(String key, byte[] level, byte[] data) {
        T item;
        // A queue is created the first time a key is seen, so every later recycle for that key
        // finds a queue.
        Queue<T> queue = this.pools.get(key);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            this.pools.put(key, queue);
        }
        item = queue.poll();
        if (item == null) {
            item = create(key, level, data);
        } else {
            // A reused instance is reset before it is handed out; a new one is
            // built fully by create.
            reset(item, data);
        }
        return item;
    }
}
