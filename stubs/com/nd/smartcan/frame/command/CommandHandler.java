// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.command.CommandHandler): runs commands on a background pool.
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CommandHandler {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandHandler() {
    }

    /**
     * Runs the command's retrieveData off the main thread with the given listener and parameters.
     */
    public static <L> void postCommand(final RetrieveDataCommand<L> command, final L listener,
                                       final Map<String, Object> param, final boolean forceNet) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                command.retrieveData(listener, param, forceNet);
            }
        });
    }
}
