// Stand-in for Play services' com.google.android.gms.internal.stable.zzm (not served): the suppressed exceptions of
// each throwable, keyed by identity and held weakly, so a throwable that is gone drops its list.
package com.google.android.gms.internal.stable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class zzm {
    private final ConcurrentHashMap<Key, List<Throwable>> map = new ConcurrentHashMap<>(16, 0.75f, 10);
    private final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();

    /** The list of throwable's suppressed exceptions; a new empty one when create is set and none exists, else null. */
    public final List<Throwable> zza(Throwable throwable, boolean create) {
        for (Reference<? extends Throwable> gone = queue.poll(); gone != null; gone = queue.poll()) {
            map.remove(gone);
        }
        List<Throwable> list = map.get(new Key(throwable, null));
        if (list != null || !create) {
            return list;
        }
        List<Throwable> fresh = new Vector<>(2);
        List<Throwable> before = map.putIfAbsent(new Key(throwable, queue), fresh);
        return before == null ? fresh : before;
    }

    private static final class Key extends WeakReference<Throwable> {
        private final int hash;

        Key(Throwable referent, ReferenceQueue<Throwable> queue) {
            super(referent, queue);
            hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Throwable t = get();
            return t != null && t == ((Key) o).get();
        }
    }
}
