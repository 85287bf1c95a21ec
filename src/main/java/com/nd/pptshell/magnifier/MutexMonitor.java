/*
 * Keeps a list of mutually exclusive modes so that opening one closes the rest. Members join with
 * add and leave with remove or clean. Both lockStat and closeAll walk the list in insertion order
 * and call close only on members whose isOpening returns true; lockStat spares the mode passed in.
 */
package com.nd.pptshell.magnifier;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于放大镜/聚焦模式互斥锁的监视器，一旦某一种模式开启，另一种模式就会关闭
 *
 */
public class MutexMonitor {
    private List<Mutex> observables = new LinkedList<>();


    public void add(Mutex observable) {
        observables.add(observable);
    }

    public void remove(Mutex observable) {
        observables.remove(observable);
    }

    public void clean() {
        observables.clear();
    }

    public void closeAll() {
        for (Mutex mutex : observables) {
            if (mutex.isOpening()) {
                mutex.close();
            }
        }
    }
    /**
     * 用于联动互斥锁的锁定状态
     *
     * @param observable 需要维持锁定状态的互斥锁
     */
    public void lockStat(Mutex observable) {
        for (Mutex mutex : observables) {
            if (mutex.isOpening()) {
                // Compared by reference, so only that exact object, and any duplicate entry of it,
                // stays open.
                if (mutex != observable) {
                    mutex.close();
                }
            }
        }
    }

    /**
     * 互斥锁
     *
     */
    public interface Mutex {

        /**
         * @return 状态是否开启
         */
        boolean isOpening();

        /**
         * 关闭
         */
        void close();
    }
}
