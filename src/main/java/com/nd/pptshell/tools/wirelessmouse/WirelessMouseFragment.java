/*
 * Builds the wireless mouse screen: a touch pad plus left, right, scroll-up and scroll-down
 * buttons, whose touches and clicks go to a GesturePresenter that holds this fragment as its view.
 * The host is expected to call setSendListener, which gives one listener to both, and
 * setOrientation before the view is built. The vibration toggle persists in default
 * SharedPreferences. A left release after a drag is settled by the touch and click listeners
 * together through the presenter's pad status.
 */
package com.nd.pptshell.tools.wirelessmouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.ppt.guide.ViewGuide;
import com.nd.pptshell.R;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.Log;

public class WirelessMouseFragment extends Fragment implements IGestureContact.IView {
    private final String TAG = WirelessMouseFragment.class.getSimpleName();
    /**
     * Set in onAttach and used for preferences, the guide and getLocalContext, so it is null
     * before the fragment is attached.
     */
    private Context mContext;
    private View contentView;
    private TitleBar titleBar;
    private LinearLayout btnLeft;
    private LinearLayout btnRight;
    private LinearLayout btnScrollUp;
    private LinearLayout btnScrollDown;
    private RelativeLayout rlTouchPad;
    /**
     * The same listener the presenter gets; here it only sends the left-up that ends a drag.
     */
    private OnSendListener mListener;
    private FrameLayout flContainer;
    /**
     * Preference key for the vibration toggle; a missing entry reads as on.
     */
    private final static String SP_KEY_WIRELESS_MOUSE_VIBRATE = "sp_key_wireless_mouse_vibrate";
    private boolean isVibrate;  //是否运行震动
    /**
     * Set on left ACTION_DOWN and cleared on ACTION_UP; also exposed through getLeftBtnStatus and
     * setLeftBtnStatus.
     */
    private boolean leftBtnPressed = false; //左键是否按下

    /**
     * Built with the fragment itself as its view before any view field is set, so
     * getEffectContainer returns null until onCreateView assigns flContainer.
     */
    private IGestureContact.IPresenter mPresenter = new GesturePresenter(this);
    /**
     * Target orientation from setOrientation; if never set it stays 0, which matches neither
     * portrait nor landscape, so the guide never shows and the inline status bar stays hidden.
     */
    private int mOrientation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_wireless_mouse, container, false);

        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(mContext);
        // Default true, so vibration is on until the user turns it off.
        isVibrate = sp.getBoolean(SP_KEY_WIRELESS_MOUSE_VIBRATE, true);

        titleBar = (TitleBar) contentView.findViewById(R.id.titlebar_wireless_mouse);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(true);
        titleBar.getImageButton().setVisibility(View.GONE);
        // The play button is reused as the vibration toggle, and its icon mirrors isVibrate.
        titleBar.showPlayButton(true);
        titleBar.setPlayButtonIconBackground(R.drawable.bg_vibrate_pressed);

        if (isVibrate) {
            titleBar.setPlayButtonIcon(R.drawable.icon_cellphone_vibrate_pressed);
        } else {
            titleBar.setPlayButtonIcon(R.drawable.icon_cellphone_vibrate_normal);
        }

        titleBar.setPlayButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip, redraw and persist in one step; commit writes synchronously, so the value
                // is saved even if the activity finishes right after.
                isVibrate = !isVibrate;
                if (isVibrate) {
                    titleBar.setPlayButtonIcon(R.drawable.icon_cellphone_vibrate_pressed);
                } else {
                    titleBar.setPlayButtonIcon(R.drawable.icon_cellphone_vibrate_normal);
                }
                SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(SP_KEY_WIRELESS_MOUSE_VIBRATE, isVibrate);
                editor.commit();
            }
        });
        titleBar.setTitle(getActivity().getString(R.string.wireless_mouse_title));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Close is sent before finishing; onDestroy sends it again, so this path closes
                // twice.
                mPresenter.wirelessMouseClose();
                getActivity().finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        flContainer = (FrameLayout) contentView.findViewById(R.id.fl_waterwave_container);

        rlTouchPad = (RelativeLayout) contentView.findViewById(R.id.rl_touchpad);
        rlTouchPad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The presenter's return value on ACTION_DOWN decides whether this pad keeps
                // receiving the rest of the gesture.
                return mPresenter.handleGestureOnPad(event);
            }
        });

        btnLeft = (LinearLayout) contentView.findViewById(R.id.ll_left_mouse);
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        leftBtnPressed = true;
                        mPresenter.performVibrate();
                        Log.i("btnLeft ACTION_DOWN", "leftBtnPressed "+leftBtnPressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        // pad status 1: a drag is in progress
                        if (mPresenter.getPadStatus() == 1) {
                            // The remote button is released before the flag clears. When a click
                            // follows, pad status is left at 1 so the click listener below can tell
                            // this release ended a drag; otherwise it is reset here. mListener must
                            // already be set here.
                            mListener.sendLeftUpEvent();    //发送mouseUp事件
                            // The touch listener runs before the view handles the release, so the
                            // button is still pressed here unless the finger slid off, in which
                            // case no click follows.
                            if (!v.isPressed()) {
                                mPresenter.resetPadStatus();
                            }
                            android.util.Log.i("btnLeft ACTION_UP", "LeftUp Event: status "+mPresenter.getPadStatus());
                        }
                        leftBtnPressed = false;
                        Log.i("btnLeft ACTION_UP", "leftBtnPressed "+leftBtnPressed + "  "+ mPresenter.getPadStatus());
                        break;
                }
                // Returning false lets the button's own handling run, which tracks the pressed
                // state and fires the click listener below on release.
                return false;
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 here means the release just ended a drag, so the click is swallowed and
                // only the status reset; any other status counts as a real left click.
                if (mPresenter.getPadStatus() == 1) {
                    mPresenter.resetPadStatus();
                } else {
                    mPresenter.handleGestureOnLeftBtn();
                }
            }
        });

        btnRight = (LinearLayout) contentView.findViewById(R.id.ll_right_mouse);
        // Vibrate on press only; the action itself is sent from the click listener once the tap
        // completes, and both scroll buttons follow the same pattern.
        btnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.performVibrate();
                        break;
                }
                return false;
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.rightBtnSingleClick();
            }
        });

        btnScrollUp = (LinearLayout) contentView.findViewById(R.id.ll_scroll_up);
        btnScrollUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.performVibrate();
                        break;
                }
                return false;
            }
        });
        btnScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.scrollUpSingleClick();
            }
        });

        btnScrollDown = (LinearLayout) contentView.findViewById(R.id.ll_scroll_down);
        btnScrollDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.performVibrate();
                        break;
                }
                return false;
            }
        });
        btnScrollDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.scrollDownSingleClick();
            }
        });

        // Called only after flContainer is assigned, so getEffectContainer is no longer null by
        // then.
        mPresenter.initWaterWave();

        // For example, if the host set ORIENTATION_LANDSCAPE and the device is in portrait, the
        // guide is skipped here and shown later by onConfigurationChanged once the device turns to
        // landscape.
        if(getResources().getConfiguration().orientation == mOrientation) {
            //显示/隐藏引导
            ViewGuide.showWirelessMouseGuide(mContext, (ViewGroup) getActivity().getWindow().getDecorView(), titleBar.getPlayButonView());
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Portrait draws the status bar inside the title bar; landscape or an unset 0 hides it.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.showInlineStatusBar(true);
        } else {
            titleBar.showInlineStatusBar(false);
        }
        mPresenter.wirelessMouseOpen();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning into the target orientation shows the guide again; turning away does nothing.
        if(newConfig.orientation == mOrientation) {
            //显示/隐藏引导
            ViewGuide.showWirelessMouseGuide(mContext, (ViewGroup) getActivity().getWindow().getDecorView(), titleBar.getPlayButonView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Sends close on every destroy, including after the back button already sent it.
        mPresenter.wirelessMouseClose();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Context getLocalContext() {
        return mContext;
    }

    @Override
    public boolean getVibrateStatus() {
        return isVibrate;
    }

    /**
     * Must precede any drag release on the left button, because the touch listener calls mListener
     * without a null check; the same listener is handed to the presenter.
     */
    public void setSendListener(OnSendListener listener) {
        mListener = listener;
        mPresenter.setSendListener(listener);
    }

    @Override
    public FrameLayout getEffectContainer() {
        return flContainer;
    }

    @Override
    public boolean getLeftBtnStatus() {
        return leftBtnPressed;
    }

    @Override
    public void setLeftBtnStatus(boolean status) {
        // Overrides the flag that the left button's touch listener otherwise sets.
        leftBtnPressed = status;
    }

    public void openWirelessMouse() {
        mPresenter.wirelessMouseOpen();
    }

    public void setOrientation(int orientation) {
        // Expects Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE and should be set
        // before the view is created, since onCreateView and onViewCreated read it once.
        mOrientation = orientation;
    }
}
