// Replacement for androidx.collection.LruCache (AndroidX Collection, not served as a jar here):
// the platform android.util.LruCache.
package androidx.collection;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
