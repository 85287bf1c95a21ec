package com.nd.view.dialog;

import android.app.Application;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nd.view.dialog.base.DialogLifeCycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dialog kit registers dialogs by name and dismisses them with their activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogKitTest {
    @Test
    public void dialogsRegisterByNameAndCloseWithTheirActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLifeCycleManager manager = DialogLifeCycleManager.getInstance();

        DlgHorizontalBase confirm = new DlgHorizontalBase(activity);
        confirm.getDialog().setUniqueName("confirm");
        confirm.getTxtTitle().setText("Delete?");
        confirm.getDialog().show();
        assertTrue(manager.isShowing("confirm"));
        manager.dismiss("confirm");
        assertFalse(manager.isShowing("confirm"));

        DlgVerticalBase notice = new DlgVerticalBase(activity);
        notice.getDialog().setUniqueName("notice");
        notice.show();
        assertTrue(notice.isShowing());
        notice.getBtnTop().performClick();
        assertFalse(notice.isShowing());

        DlgHorizontalBase left = new DlgHorizontalBase(activity);
        left.getDialog().setUniqueName("left");
        left.getDialog().show();
        DlgVerticalBase other = new DlgVerticalBase(activity);
        other.getDialog().setUniqueName("other");
        other.show();
        manager.onDestroy(activity);
        assertFalse(left.getDialog().isShowing());
        assertFalse(other.isShowing());
    }

    @Test
    public void closingTheOlderOfTwoSameNamedDialogsKeepsTheNewerFoundByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLifeCycleManager manager = DialogLifeCycleManager.getInstance();
        DlgHorizontalBase older = new DlgHorizontalBase(activity);
        older.getDialog().setUniqueName("tip");
        older.getDialog().show();
        DlgHorizontalBase newer = new DlgHorizontalBase(activity);
        newer.getDialog().setUniqueName("tip");
        newer.getDialog().show();

        older.getDialog().dismiss();
        assertTrue(manager.isShowing("tip"));
        manager.dismiss("tip");
        assertFalse(newer.getDialog().isShowing());
    }
}
