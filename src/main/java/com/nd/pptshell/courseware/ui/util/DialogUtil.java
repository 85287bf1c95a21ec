/*
 * Shows a not-logged-in notice with two buttons: a non-default one that only closes the dialog,
 * and a default one that closes it and opens the login screen for a result. The same Activity
 * supplies the strings and hosts the dialog, and its onActivityResult receives the login result.
 */
package com.nd.pptshell.courseware.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.sdp.imapp.fix.Hack;

public class DialogUtil {
    public DialogUtil() {
        // Boolean.FALSE unboxes to false, so this print never runs; the same guard recurs in the
        // other constructors and initializers below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Buttons are added cancel first, then login. Both anonymous buttons capture the activity and
     * read it only when their label is requested or they are clicked.
     */
    public static void showLoginTipDialog(final Activity activity) {
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setContent(activity.getString(R.string.courseware_dialog_tips_no_login));
        dialogBuilder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.courseware_cancel_login);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialogBuilder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.courseware_login);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, UserLoginActivity.class);
                // The result for REQUEST_CODE_LOGIN comes back to this activity's onActivityResult,
                // so that handler must check the same code.
                activity.startActivityForResult(intent, Constant.REQUEST_CODE_LOGIN);
            }
        });

        dialogBuilder.build().show();
    }
}
