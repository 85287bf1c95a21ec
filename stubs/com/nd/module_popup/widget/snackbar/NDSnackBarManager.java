// Stand-in for the maker's popup module com.nd.module_popup.widget.snackbar.NDSnackBarManager: shows at most
// `capacity` messages on its layer, queues the rest, and removes each after its duration.
package com.nd.module_popup.widget.snackbar;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NDSnackBarManager {
    private final NDSnackBarLayer layer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NDSnackBarMessage> showing = new ArrayList<NDSnackBarMessage>();
    private final List<NDSnackBarMessage> waiting = new ArrayList<NDSnackBarMessage>();
    private int capacity = 1;
    private NDSnackBarItemClickListener listener;

    NDSnackBarManager(NDSnackBarLayer layer) {
        this.layer = layer;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setSnackBarItemClickListener(NDSnackBarItemClickListener listener) {
        this.listener = listener;
    }

    NDSnackBarItemClickListener getSnackBarItemClickListener() {
        return listener;
    }

    public void add(NDSnackBarMessage message) {
        waiting.add(message);
        showNext();
    }

    private void showNext() {
        while (showing.size() < capacity && !waiting.isEmpty()) {
            final NDSnackBarMessage message = waiting.remove(0);
            showing.add(message);
            layer.showMessage(message);
            if (message.getDuration() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(message);
                    }
                }, message.getDuration());
            }
        }
    }

    public void remove(String key) {
        for (NDSnackBarMessage message : new ArrayList<NDSnackBarMessage>(showing)) {
            if (message.getKey().equals(key)) {
                remove(message);
            }
        }
    }

    public void remove(NDSnackBarMessage message) {
        if (showing.remove(message)) {
            layer.hideMessage(message);
            showNext();
        } else {
            waiting.remove(message);
        }
    }

    public void removeAll() {
        waiting.clear();
        for (NDSnackBarMessage message : new ArrayList<NDSnackBarMessage>(showing)) {
            showing.remove(message);
            layer.hideMessage(message);
        }
        handler.removeCallbacksAndMessages(null);
    }
}
