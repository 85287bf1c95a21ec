/*
 * Debug screen whose setupViews creates five buttons through createButton and gives each a click
 * listener that shows an NDToastModalDialog. The first builds a plain dialog from a layout and
 * sets its animation style and duration before showing it. The other four pass the same four Award
 * entries to NDToastModalDialogBuilder with style 17 or 18. They differ in head image, title and
 * duration, and each casts the result of show to SocialAwardDialog. No state is shared between
 * clicks: each click builds its own award list and its own dialog.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_popup.R;
import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialogBuilder;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class NDToastModalDialogTestActivity extends BtnListTestActivity {

    public NDToastModalDialogTestActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Opens this screen with an explicit intent from the given context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, NDToastModalDialogTestActivity.class));
    }

    @Override
    public void setupViews() {

        // Captured because inside the anonymous listeners "this" is the listener, while the
        // dialogs need this screen as their Context.
        final Context activity = this;
        createButton(this, "NDToastModalDialog").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NDToastModalDialog dialog = new NDToastModalDialog(activity);
                // The layout, animation style 1 and duration 2000 are all set before show, so the
                // dialog is already configured when it appears; what those two numbers mean is
                // decided by NDToastModalDialog.
                dialog.setContentView(R.layout.common_popup_dialog_todo_item);
                dialog.setAnimationStyle(1);
                dialog.setDuration(2000);
                dialog.show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The same four awards, each built from three strings, are recreated on every
                // click, so no dialog shares a list with another.
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // The value returned by show is cast to SocialAwardDialog, which throws
                // ClassCastException if the builder yields another type for style 17; the variable
                // is not used after the cast.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .headImage("dentry://3b2def05-86ac-46f2-aec3-20ca94a8b706")
                        .title("签到成功")
                        .titleColor(-1)
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大 2").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Same style, awards and duration as the first social button, but no head image or
                // title is set, so the builder's handling of those unset fields is what gets
                // shown.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大 3").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Differs from the first social button in its head image string, the missing title
                // and a duration of -2; what a negative duration does is left to the builder.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .headImage("dentry://3b2def05-86ac-46f2-aec3-20ca94a8b70611111")
                        .awards(awards)
                        .duration(-2)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 小").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Uses style 18 instead of 17, with a head image and title, and the cast again
                // relies on the builder returning a SocialAwardDialog for this style.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(18)
                        .headImage("dentry://42f68d4f-8bd0-4263-8c31-e2077b28588d")
                        .title("签到成功")
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });
    }
}
