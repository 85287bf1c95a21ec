// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.vm.InitialTaskManager): tells listeners once the start-up tasks have run.
package com.nd.smartcan.appfactory.vm;

import java.util.ArrayList;
import java.util.List;

public class InitialTaskManager {
    public interface IInitailTaskListener {
        void done(boolean isAllDone);
    }

    private final List<IInitailTaskListener> mListeners = new ArrayList<>();
    private boolean mDone;
    private boolean mAllDone;

    /** A listener set after the tasks finished is told at once. */
    public void addListener(IInitailTaskListener listener) {
        boolean done;
        synchronized (this) {
            done = mDone;
            if (!done) {
                mListeners.add(listener);
            }
        }
        if (done) {
            listener.done(mAllDone);
        }
    }

    public void finish(boolean allDone) {
        List<IInitailTaskListener> listeners;
        synchronized (this) {
            mDone = true;
            mAllDone = allDone;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (IInitailTaskListener l : listeners) {
            l.done(allDone);
        }
    }

    public synchronized boolean isDone() {
        return mDone;
    }
}
