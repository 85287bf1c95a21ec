// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.command.RequestCommand): runs execute() off the main thread and answers on it.
package com.nd.smartcan.frame.command;

public abstract class RequestCommand<T> {

    public abstract T execute() throws Exception;

    public void post(final CommandCallback<T> callback) {
        CommandHandler.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = execute();
                } catch (Exception e) {
                    error = e;
                }
                final T r = result;
                final Exception err = error;
                CommandHandler.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (err != null) {
                            callback.onFail(err);
                        } else {
                            callback.onSuccess(r);
                        }
                    }
                });
            }
        });
    }
}
