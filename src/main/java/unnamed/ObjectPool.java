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

    public abstract void release(T t, byte[] bArr);

    public abstract T create(String str, byte[] bArr, byte[] bArr2);

    public ObjectPool() {
        this.pools = new HashMap();
    }

    // Reuses a pooled instance for the key if one is available, otherwise creates a new one
    public final synchronized T acquire(String str, byte[] bArr, byte[] bArr2) {
        Object obj;
        // A queue is created the first time a key is seen, so every later recycle for that key
        // finds a queue.
        Queue queue = this.pools.get(str);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue();
            this.pools.put(str, queue);
        }
        obj = queue.poll();
        if (obj == null) {
            obj = create(str, bArr, bArr2);
        } else {
            // A reused instance is reset through release before it is handed out; a new one is
            // built fully by create.
            release((T) obj, bArr2);
        }
        return (T) obj;
    }
}
