/*
 * Hides and shows the landscape play-screen chrome (title bar, toolbar, notes panel, play button
 * and page controls) through EventBus events. The static methods only post events. HideCommand and
 * ShowCommand receive them on the main thread once create() has registered them, and they stop
 * receiving them after destroy(). All instances share the static flag isShowingToolbar and the
 * timestamps showTime and hideTime. The timestamps let a hide animation that ends late skip its
 * hiding when a show started after that hide.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.toolsetting.view.ToolSettingMainView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.widget.PageControlView;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandToolbarCommand {
    private static final String Tag = "LandToolbarCommand";

    /**
     * Times in milliseconds at which the last show and the last hide started. They are compared
     * only when the hide animation ends.
     */
    private static long showTime;
    private static long hideTime;

    /**
     * Starts true. It becomes false only when a hide animation ends with no later show, and true
     * only when a show runs outside blackboard status.
     */
    private static boolean isShowingToolbar = true;

    public LandToolbarCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isShowingToolbar() {
        return isShowingToolbar;
    }

    /**
     * The flag changes only when the hide animation ends. If this is called again during that
     * animation, it posts another hide rather than a show.
     */
    public static void showOrHideBar() {
        if (isShowingToolbar) {
            EventBus.getDefault().post(new EventToolbarHide());
        } else {
            EventBus.getDefault().post(new EventToolbarShow());
        }
    }


    /**
     * Only ShowCommand handles this event. With isDoing true it hides the page navigation buttons,
     * the top toolbar, the play button and, in landscape, the page control. With false it shows
     * them again.
     */
    public static void showOrHideOther(boolean isDoing) {
        EventBus.getDefault().post(new EventOtherShowOrHide(isDoing));
    }

    /**
     * Looks up every view once, in the constructor, so the host view must contain all of these
     * ids. A missing id leaves its field null.
     */
    abstract static class ToolbarBaseCommand extends BaseCommand {
        protected PlayView playView;

        protected View remarkLayout;
        protected View titleBar;
        protected View titleLayout;
        protected View playBtn;
        protected View toolbarLayout;
        protected ToolSettingMainView toolSettingMainView;
        protected ToggleButton boxBtn;
        protected PageControlView pageControlView;

        public ToolbarBaseCommand(Activity activity, View fragmentHostView) {
            super(activity, fragmentHostView);
            titleLayout = fragmentHostView.findViewById(R.id.titlebar_toolbar_container_land);
            toolbarLayout = fragmentHostView.findViewById(R.id.toolbar_play_view_land);
            playView = (PlayView) fragmentHostView.findViewById(R.id.playview);
            boxBtn = (ToggleButton) fragmentHostView.findViewById(R.id.toggle_toolbar_open_land);
            playBtn = fragmentHostView.findViewById(R.id.play_btn_land);
            remarkLayout = fragmentHostView.findViewById(R.id.remark_container_land);
            titleBar = fragmentHostView.findViewById(R.id.title_bar_land);

            toolSettingMainView = (ToolSettingMainView) fragmentHostView.findViewById(R.id.tool_setting_land);

            pageControlView = (PageControlView) fragmentHostView.findViewById(R.id.view_page_control);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }


    public static class HideCommand extends ToolbarBaseCommand {

        public HideCommand(Activity activity, View fragmentHostView) {
            super(activity, fragmentHostView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void execute() {
            enterFullScreen(true);
        }


        /**
         * isSettingTouch is true when called from execute() and false when called from an event.
         * For a direct call in landscape, the top toolbar shows, the page control and titleLayout
         * stay visible and the play button shows. For an event, the top toolbar hides, the page
         * control shows unless blackboard status is on, the play button hides, and titleLayout
         * becomes GONE.
         */
        private void enterFullScreen(final boolean isSettingTouch) {
            // Set before the animation starts so that onAnimationEnd can tell whether a show came
            // afterwards.
            hideTime = System.currentTimeMillis();
            // Page navigation buttons are shown only in landscape.
            playView.setPageNavigateButtonsVisible(!ScreenUtils.isPortOrientation(activity));

            if (!ScreenUtils.isPortOrientation(activity)) {
                playView.setTopToolbarVisible(isSettingTouch);
                pageControlView.setVisibility(isSettingTouch || ConstantUtils.BLACKBOARD_STATUS ? View.GONE : View.VISIBLE);
            }
            playBtn.setVisibility(isSettingTouch ? View.VISIBLE : View.GONE);
            // 通过动画隐藏和显示标题栏
            Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.titlebar_slide_in);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    boxBtn.setChecked(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // If a hide starts at 1000 and a show at 1200 before the animation ends, then
                    // 1200 > 1000 and this block is skipped. The views shown by exitFullScreen
                    // stay visible and the flag stays true.
                    if (showTime <= hideTime) {
                        titleLayout.setVisibility(isSettingTouch ? View.VISIBLE : View.GONE);
                        titleBar.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.GONE);
                        remarkLayout.setVisibility(View.GONE);
                        isShowingToolbar = false;
                    }

                }
            });
            titleBar.startAnimation(slideIn);
            // 笔记缩进动画
            remarkLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.remark_slide_out));
            // The toolbar animates only during play status, but it is set GONE at the end of the
            // animation either way.
            if (ConstantUtils.PPT_PLAY_STATUS) {
                toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.toolbar_slide_in));
            }
        }

        @Override
        public void create() {
            super.create();
            // This command receives EventToolbarHide only between create() and destroy().
            EventBus.getDefault().register(this);
        }

        @Override
        public void destroy() {
            super.destroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Posted by showOrHideBar while the flag is true.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMain(EventToolbarHide event) {
            enterFullScreen(false);
        }

    }


    public static class ShowCommand extends ToolbarBaseCommand {
        public ShowCommand(Activity activity, View fragmentHostView) {
            super(activity, fragmentHostView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void execute() {
            exitFullScreen(true);
        }


        private void exitFullScreen(boolean isSettingTouch) {
            // Does nothing while blackboard status is on. Because showTime is not updated then, a
            // hide that is still running finishes its hiding.
            if (!ConstantUtils.BLACKBOARD_STATUS) {
                showTime = System.currentTimeMillis();
                titleLayout.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                // The toolbar is shown only during play status.
                toolbarLayout.setVisibility(ConstantUtils.PPT_PLAY_STATUS ? View.VISIBLE : View.GONE);
                remarkLayout.setVisibility(View.VISIBLE);

                playView.setPageNavigateButtonsVisible(true);
                // 竖屏时不隐藏顶部栏
                if (!ScreenUtils.isPortOrientation(activity)) {
                    // In landscape the top toolbar and page control hide whenever the bar is
                    // shown, whatever isSettingTouch is.
                    playView.setTopToolbarVisible(false);
                    pageControlView.setVisibility(View.GONE);
                }

                titleBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.titlebar_slide_out));
                remarkLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.remark_slide_in));
                if (ConstantUtils.PPT_PLAY_STATUS) {
                    toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.toolbar_slide_out));
                }
                // Unlike hiding, this flag is set at once rather than when the animation ends.
                isShowingToolbar = true;
            }

        }

        @Override
        public void create() {
            super.create();
            EventBus.getDefault().register(this);
        }


        @Override
        public void destroy() {
            super.destroy();
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMain(EventToolbarShow event) {
            // While the tool setting panel is visible, a show request is ignored and the flag
            // stays false.
            if (toolSettingMainView.getVisibility() == View.VISIBLE) {
                return;
            }
            exitFullScreen(false);
        }

        /**
         * Only a registered ShowCommand handles this event, so it has no effect unless one has
         * been created.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMain(EventOtherShowOrHide event) {
            playView.setPageNavigateButtonsVisible(!event.isDoing);
            playView.setTopToolbarVisible(!event.isDoing);
            playBtn.setVisibility(event.isDoing ? View.GONE : View.VISIBLE);
            // Uses isLand here, while the other methods check isPortOrientation.
            if (ScreenUtils.isLand(activity)) {
                pageControlView.setVisibility(event.isDoing ? View.GONE : View.VISIBLE);
            }
        }
    }


    // other show or hide
    static class EventOtherShowOrHide {

        /**
         * Whether the other views should be hidden: true hides them and false shows them.
         */
        boolean isDoing = false;

        EventOtherShowOrHide(boolean isDoing) {
            this.isDoing = isDoing;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    static class EventToolbarHide {

        EventToolbarHide() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    static class EventToolbarShow {
        EventToolbarShow() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
