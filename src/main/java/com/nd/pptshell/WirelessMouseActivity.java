/*
 * Hosts the wireless-mouse fragment and turns its touch callbacks into mouse commands sent to the
 * connected server, while holding the screen in the orientation it was launched with. onCreate
 * reads that orientation, applies it, and adds the fragment with a listener. Each listener
 * callback re-applies the system UI for that orientation and then calls the matching sender on the
 * TalkWithServer singleton. Open and close also set the static ConstantUtils.IS_WIRELESSMOUSE_ON
 * flag, which the connection-lost handler also clears. Sticky EventBus subscribers on the main
 * thread close the screen when the connection drops, open the mouse when a connection succeeds,
 * and re-hide the system bars when the keyboard toggles.
 */
package com.nd.pptshell;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ppt.guide.ViewGuide;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.KeyboradToggleEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.wirelessmouse.OnSendListener;
import com.nd.pptshell.tools.wirelessmouse.WirelessMouseFragment;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WirelessMouseActivity extends  BaseActivity {

    private static final String TAG = WirelessMouseActivity.class.getSimpleName();
    /**
     * Set once in onCreate from the launching intent, then read by every listener callback and by
     * the keyboard-toggle handler.
     */
    private int mOrientation;
    private WirelessMouseFragment wmFragment;
    /**
     * Every callback calls adjustSystemUI before sending, so the orientation lock and hidden bars
     * are re-applied on each gesture before its command goes out.
     */
    private OnSendListener mOnSendListener = new OnSendListener() {
        {
            // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
            // reference to the Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

	@Override
        public void sendTouchOpenEvent() {
            adjustSystemUI(mOrientation);
            // The shared flag is set before the open command is sent, and sendTouchCloseEvent
            // clears it before the close command.
            ConstantUtils.IS_WIRELESSMOUSE_ON = true;
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseOpen();

        }

        @Override
        public void sendTouchCloseEvent() {
            adjustSystemUI(mOrientation);
            ConstantUtils.IS_WIRELESSMOUSE_ON = false;
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseClose();
        }

        @Override
        public void sendMoveData(float x, float y) {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseMove(x, y);
            Log.i("sendMoveData","x " + x + "y " + y);
        }

        @Override
        public void sendDragEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseDrag();

        }

        @Override
        public void sendDragData(float x, float y) {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseMove(x, y);
        }

        @Override
        public void sendLeftDownEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseLeftDown();

        }

        @Override
        public void sendLeftUpEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseLeftUp();

        }

        @Override
        public void sendRightClickEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouserRightSingleClick();

        }

        @Override
        public void sendLeftClickEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseLeftSingleClick();
        }

        @Override
        public void sendLeftDoubleClickEvent() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseLeftDoubleClick();
        }

        @Override
        public void sendScrollUpData(float x, float y) {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseScrollUp(x, y);
            Log.i("sendScroll","x " + x + "y " + y);

        }

        @Override
        public void sendScrollDownData(float x, float y) {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseScrollDown(x, y);
            Log.i("sendScroll","x " + x + "y " + y);
        }

        @Override
        public void sendScrollUpData() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseScrollUp();
        }

        @Override
        public void sendScrollDownData() {
            adjustSystemUI(mOrientation);
            TalkWithServer.getInstance().getSendControlWirelessMouse().SendWirelessMouseScrollDown();
        }
    };

    public WirelessMouseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // If the intent has no orientation extra, the screen defaults to portrait.
        mOrientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        adjustSystemUI(mOrientation);

        setContentView(R.layout.activity_wireless_mouse_container);

        wmFragment = new WirelessMouseFragment();
        // The listener and orientation are handed to the fragment before addFragment commits it,
        // so the fragment already has them when it is attached.
        wmFragment.setSendListener(mOnSendListener);
        wmFragment.setOrientation(mOrientation);
        addFragment(wmFragment, "WirelessMouse");

        getWindow().getDecorView();
    }

    @Override
    protected void onResume(){
		super.onResume();
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
    }

    /**
     * Left empty, so any call to these from the base class does nothing here; the bars are managed
     * only by adjustSystemUI and the hide helpers below.
     */
    @Override
    protected void hideSystemUI(){

    }

    @Override
    protected void showSystemUI(){

    }

    @Override
    public void onBackPressed(){
	// While the static guide view is non-null, back dismisses that overlay from the decor view
	// instead of closing the activity.
	if (ViewGuide.wirelessMouseGuideView != null)
	     ViewGuide.dismissWirelessMouseGuide((ViewGroup)getWindow().getDecorView());

	else
	    super.onBackPressed();
    }

    /**
     * 根据横竖屏调整系统ui
     * @param orientation  Configuration.ORIENTATION_LANDSCAPE
     *                     or
     *                     Configuration.ORIENTATION_PORTRAIT
     */
    private void adjustSystemUI(int orientation) {
    	// Landscape locks landscape and hides bars: only the status bar when
    	// ConstantUtils.isHasNavigationBar is true, otherwise both bars. Portrait only locks the
    	// orientation and leaves the bars as they are.
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (ConstantUtils.isHasNavigationBar) {
                        View decorView = getWindow().getDecorView();
                        // Hide status bar
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                hideSystemUIMode2();
            }
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Hides both the status bar and the navigation bar in immersive mode
    private void hideSystemUIMode2(){
		// These flags need API 19 or later, so older devices keep their bars. The LAYOUT_ flags
		// lay the content out as if the bars were already hidden, so it does not shift when they
		// hide or reappear.
		if (Build.VERSION.SDK_INT >= 19) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}

    // Hides the navigation bar in immersive mode, keeping the status bar
    private void hideSystemUIMode(){
		// Used by the keyboard handler in portrait. It differs from hideSystemUIMode2 only by
		// leaving out SYSTEM_UI_FLAG_FULLSCREEN.
		if (Build.VERSION.SDK_INT >= 19) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}

    /**
     * Keeps the full-screen layout flags but drops the hide flags, so the bars reappear over the
     * content without resizing it.
     */
    private void showSystemUIMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
    /**
     * The parameter shadows the static TAG field. commit() only schedules the transaction, so the
     * fragment is attached after this method returns.
     */
    private void addFragment(Fragment fragment, String TAG) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_wireless_mouse_container, fragment, TAG);
        transaction.commit();
	}

    /**
     * The sticky event is removed so it is not delivered again to a later subscriber, which would
     * then close as soon as it opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
		Log.w(TAG,"连接失败关闭无线鼠标界面");
        EventBus.getDefault().removeStickyEvent(event);
        ConstantUtils.IS_WIRELESSMOUSE_ON = false;
        finish();
    }

    /**
     * This event is left sticky and uses wmFragment, which is assigned in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void onEvent(ConnectSuccessEvent event){
        Log.w(TAG,"连接成功");
        wmFragment.openWirelessMouse();
    }

    /**
     * Landscape repeats the bar handling of adjustSystemUI without touching the orientation lock.
     * Portrait hides the navigation bar, which adjustSystemUI never does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
   public void onEvent(KeyboradToggleEvent event){
	if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
		if (ConstantUtils.isHasNavigationBar){
			// Hide status bar
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else {
			hideSystemUIMode2();
		}
	} else {
			hideSystemUIMode();
		}
   }




}
