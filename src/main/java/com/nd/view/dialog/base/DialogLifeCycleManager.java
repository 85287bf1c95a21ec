/*
 * Tracks the BindLifeCycleDialogs that are currently started in two maps: by unique name, where a
 * later dialog with the same name replaces the earlier entry, and by the context each dialog was
 * built on. Dialogs call onShow from onStart and onDismiss from dismiss; callers close dialogs by
 * name or by reference, and onDestroy closes every dialog bound to a context being torn down.
 */
package com.nd.view.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DialogLifeCycleManager {
    private static final String Tag = "DialogLifeCycleManager";
    /**
     * Holds the latest dialog started under each name.
     */
    private HashMap<String, BindLifeCycleDialog> lifeDialog;
    /**
     * Keyed by the unwrapped context from getUniqueContext; a list may hold the same dialog twice
     * and stays in the map, possibly empty, until onDestroy removes it.
     */
    private HashMap<Context, List<BindLifeCycleDialog>> bindDialog;

    private DialogLifeCycleManager() {
        this.init();
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        this.lifeDialog = new HashMap<>();
        this.bindDialog = new HashMap<>();
    }

    /**
     * The Holder class loads on the first call, so the single instance is built lazily and once.
     */
    public static DialogLifeCycleManager getInstance() {
        return DialogLifeCycleManager.Holder.instance;
    }

    /**
     * Dialog wraps its context in a ContextThemeWrapper, so one unwrap gives back the Activity the
     * dialog was built with, and onDestroy matches when passed that Activity.
     */
    private Context getUniqueContext(Context context) {
        return context instanceof ContextThemeWrapper?((ContextThemeWrapper)context).getBaseContext():context;
    }

    void onShow(BindLifeCycleDialog dialog) {
        String uniqueName = dialog.getUniqueName();
        if(TextUtils.isEmpty(uniqueName)) {
            throw new RuntimeException("唯一性窗口名字不能为空");
        } else {
            // Overwrites any dialog already stored under this name, and that earlier dialog is no
            // longer reachable by name.
            this.lifeDialog.put(uniqueName, dialog);
            Context context = this.getUniqueContext(dialog.getContext());
            List<BindLifeCycleDialog> dialogList = this.bindDialog.get(context);
            if(dialogList == null) {
                dialogList = new ArrayList<>();
            }

            // No duplicate check, so a dialog started twice without a dismiss is listed twice;
            // onDismiss's remove takes out one copy.
            dialogList.add(dialog);
            this.bindDialog.put(context, dialogList);
        }
    }

    void onDismiss(BindLifeCycleDialog dialog) {
        String uniqueName = dialog.getUniqueName();
        if(TextUtils.isEmpty(uniqueName)) {
            throw new RuntimeException("唯一性窗口名字不能为空");
        } else {
            // Removes the name entry only if it still maps to this dialog.
            if(this.lifeDialog.get(uniqueName) == dialog) {
                this.lifeDialog.remove(uniqueName);
            }
            Context context = this.getUniqueContext(dialog.getContext());
            List<BindLifeCycleDialog> dialogList = this.bindDialog.get(context);
            if(dialogList != null) {
                dialogList.remove(dialog);
            }

        }
    }

    public void dismiss(String uniqueName) {
        if(TextUtils.isEmpty(uniqueName)) {
            throw new RuntimeException("窗口名字不能为空");
        } else {
            try {
                BindLifeCycleDialog dialog = this.lifeDialog.get(uniqueName);
                // Exceptions from dismiss are logged, not thrown.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("DialogLifeCycleManager", "", e);
            }

        }
    }

    public boolean isShowing(String uniqueName) {
        if(TextUtils.isEmpty(uniqueName)) {
            throw new RuntimeException("窗口名字不能为空");
        } else {
            BindLifeCycleDialog dialog = this.lifeDialog.get(uniqueName);
            return dialog != null && dialog.isShowing();
        }
    }

    public void dismiss(BindLifeCycleDialog dialog) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void onDestroy(Context context) {
        // Uses context as the key without unwrapping, so it must be the Activity the dialogs were
        // created on.
        List<BindLifeCycleDialog> list = this.bindDialog.remove(context);
        this.dismiss(list);
        // Activity.isDestroyed exists from API 17, so older devices skip the sweep of other
        // destroyed Activities.
        if(Build.VERSION.SDK_INT >= 17) {
            Set<Context> contextSet = this.bindDialog.keySet();
            List<Context> tmp = new ArrayList<>();

            // Keys are collected in tmp rather than removed here, since removing from the key set
            // while iterating it would throw ConcurrentModificationException.
            for (Context temp : contextSet) {
                if(temp instanceof Activity) {
                    Activity activity = (Activity)temp;
                    if(activity.isDestroyed()) {
                        this.dismiss(this.bindDialog.get(temp));
                        tmp.add(temp);
                    }
                }
            }

            // All destroyed keys found are removed. tmp is empty when none is found, making this
            // a no-op.
            this.bindDialog.keySet().removeAll(tmp);
        }

    }

    private void dismiss(List<BindLifeCycleDialog> list) {
        if(list != null) {
            // Dismissing removes the dialog from its bound list, so iterate over a snapshot
            List<BindLifeCycleDialog> snapshot = new ArrayList<>(list);
            int size = snapshot.size();

            for(int i = 0; i < size; ++i) {
                BindLifeCycleDialog temp = snapshot.get(i);
                if(temp != null && temp.isShowing()) {
                    temp.dismiss();
                }
            }

            // Clearing also drops entries that weren't showing, so the list ends empty.
            list.clear();
        }

    }

    private static class Holder {
        static DialogLifeCycleManager instance = new DialogLifeCycleManager();

        private Holder() {
            if(Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
