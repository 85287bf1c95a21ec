/*
 * Runs connection inspectors on a shared cached thread pool while a static set records those still
 * in progress, so an inspector already in the set (by ConnectionInspector's equality) is skipped
 * until it completes. startInspect filters the given set in place; each accepted inspector gets an
 * OnComplete hook that removes it from the record and is then started on a pool thread.
 * stopInspect empties the record and replaces the pool after interrupting its threads.
 */
package com.nd.pptshell.socket;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 控制器,可保证上一次检查未完成之前 不在进行检查 */
public class ConnectionInspectController {

    public ConnectionInspectController() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Static, so the in-progress record is shared by all callers; the synchronized wrapper matters
     * because completions remove entries from pool threads.
     */
    private static final Set<ConnectionInspector> set = Collections.synchronizedSet(
            new HashSet<ConnectionInspector>());
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Modifies the caller's set: inspectors already in progress are removed from it, so afterwards
     * it holds only those started by this call.
     */
    public static synchronized void startInspect(HashSet<ConnectionInspector> inspectorSet) {
        for (Iterator<ConnectionInspector> i = inspectorSet.iterator(); i.hasNext(); ) {
            ConnectionInspector inspector = i.next();
            if (set.contains(inspector)) {
                i.remove();
            } else {
                set.add(inspector);
            }
        }
        for (final ConnectionInspector inspector : inspectorSet) {
            cachedThreadPool.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // The hook is set before start(), so on completion the entry is cleared and
                    // the same inspector can be inspected again.
                    inspector.callback.setOnComplete(
                            new ConnectionInspector.OnComplete() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onComplete(ConnectionInspector completeInspector) {
                                    set.remove(completeInspector);
                                }
                            });
                    inspector.start();
                }
            });
        }
    }

    /**
     * shutdownNow interrupts running tasks, and a fresh pool is created so later startInspect
     * calls still have an executor.
     */
    public static synchronized void stopInspect() {
        set.clear();
        cachedThreadPool.shutdownNow();
        cachedThreadPool = Executors.newCachedThreadPool();
    }

}
