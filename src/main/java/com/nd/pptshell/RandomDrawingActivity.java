/*
 * Lets a user pick how many students (1 to 6) to draw at random and, when offered, whether from
 * the whole class or only online students, then sends the draw request through TalkWithServer and
 * shows a RandomChooseDialog while the draw runs. The range options come from
 * ConstantUtils.randomRange at setup and from sticky RandomRangeEvent posts, and initSelectRange
 * hides or positions the range buttons to match. Sticky EventBus events, a disconnect event and an
 * "ExitRandom" broadcast close the screen or show and hide the loading dialog. finshActivity
 * clears the shared ConstantUtils.RANDOMDRAWING_ACTIVTITY_ALIVE flag that onCreate sets. On
 * rotation the count is saved, the inner layout for the new orientation is inflated again, and the
 * range and selection state are applied again.
 */
package com.nd.pptshell;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nd.pptshell.bean.RandomRange;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.RandomRangeEvent;
import com.nd.pptshell.event.RandomStudentBeginEvent;
import com.nd.pptshell.event.RandomStudentCloseEvent;
import com.nd.pptshell.event.RandomStudentFailBeginEvent;
import com.nd.pptshell.event.RandomStudentFailOpenEvent;
import com.nd.pptshell.socket.SendInteractClassOrderHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.interactclass.SendRandomTool;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.view.dialog.RandomChooseDialog;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomDrawingActivity extends BaseActivity implements View.OnClickListener {
    private String            Tag           = getClass().getSimpleName();
    /**
     * Count written into random_number each time setLayout inflates it. It starts at 1 and is read
     * back from the text just before onConfigurationChanged calls initUi.
     */
    private int               saveNum       = 1;
    /**
     * Becomes true once initSelectRange or setSelectRange has applied a range. While it is false,
     * initUi applies the stored range and onCreate forces the whole-class selection.
     */
    private boolean           isInitRange   = false;//抽取范围是否已初始化
    /**
     * Keeps the user's range choice so onConfigurationChanged can select it again after initUi
     * resets btn_whole_class to selected.
     */
    private boolean           isOnfoucsAll  = true;//是否选中全班
    private View              contentView;
    private PopupWindow       popupWindow;

    private TitleBar          titleBar;

    private View              randomContent;
    private TextView          random_number;
    private TextView          random_start;
    private LinearLayout      ly_select_num;
    private TextView          tvRangeLabel;
    private TextView          tvPersonLabel;
    private Button            btn_whole_class, btn_online;

    private RelativeLayout    rlContent;

    private LinearLayout      random_main;
    private View              viewProgress;
    private RandomChooseDialog progressDialog;

    /**
     * Scope codes passed to SendInteractRandomSelect: 0 draws from the whole class, 1 draws from
     * online students only.
     */
    private static final int  RANDOM_ALL    = 0;
    private static final int  RANDOM_ONLINE = 1;

    private TextView          random_number_1, random_number_2, random_number_3,
                              random_number_4, random_number_5, random_number_6;

    public RandomDrawingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout writes ConstantUtils.isLand, so the layout chosen here follows the orientation
        // this screen last saw.
        if (ConstantUtils.isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            setContentView(R.layout.activity_randomdrawing_land);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            setContentView(R.layout.activity_randomdrawing);
        }
        // Cleared again in finshActivity.
        ConstantUtils.RANDOMDRAWING_ACTIVTITY_ALIVE = true;
        initUi();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitRandom");
        // Any broadcast with the action "ExitRandom" closes this screen. The receiver is
        // unregistered in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);

        // If a failed open was flagged before this screen started, the screen closes at once and
        // the flag is reset so the next launch is not affected.
        if (ConstantUtils.RANDOM_FAIL_OPEN) {
            finshActivity();
            ConstantUtils.RANDOM_FAIL_OPEN = false;
        }

        // The locked orientation above only picks the starting layout. From here on the device
        // sensor decides the rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // This runs after initUi. When no stored range was applied there, it leaves whole class
        // selected, which matches the initial isOnfoucsAll.
        if (!isInitRange) {
            toggleButton(false);
        }
    }

    /**
     * Binds the title bar, the content views and the range views. It runs from onCreate and again
     * from onConfigurationChanged, so each call rebuilds random_number through setLayout and
     * selects btn_whole_class again.
     */
    private void initUi() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBackground(true);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLogo(false);
        titleBar.showRightButton(false);
        titleBar.setTitle(getString(R.string.random_select));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                // Tells the other side that the random draw is being left before the screen
                // closes, the same as onBackPressed does.
                TalkWithServer.getInstance().getSendInteractClassOrder()
                        .SendInteractRandom(false);
                finshActivity();
            }

            @Override
            public void onRightClick() {

            }
        });
        rlContent = (RelativeLayout) findViewById(R.id.rl_random_content);
        randomContent = findViewById(R.id.random_content);
        // setLayout creates random_number, which onClick, showWindow and the number buttons read
        // later.
        setLayout(getResources().getConfiguration());
        random_start = (TextView) findViewById(R.id.random_start);
        random_start.setOnClickListener(this);
        initPopupWindow();
        viewProgress = View.inflate(this, R.layout.random_choose_dialog, null);
        random_main = (LinearLayout) viewProgress.findViewById(R.id.random_main);
        random_main.setOnClickListener(this);
        btn_whole_class = (Button) findViewById(R.id.btn_whole_class);
        btn_whole_class.setOnClickListener(this);
        btn_whole_class.setSelected(true);
        btn_online = (Button) findViewById(R.id.btn_online);
        btn_online.setOnClickListener(this);
        tvRangeLabel = (TextView) findViewById(R.id.tv_Extracting_range);
        tvPersonLabel = (TextView) findViewById(R.id.tv_person_label);
        ly_select_num = (LinearLayout) findViewById(R.id.ly_select_num);

        // On first setup, a range stored in ConstantUtils is applied. Once a range has been
        // applied, onConfigurationChanged applies it again itself.
        if (!isInitRange) {
            if (ConstantUtils.randomRange != null) {
                initSelectRange(ConstantUtils.randomRange);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The inherited clickResponseHelper gates every click. When it returns false, the click is
        // dropped.
        if (clickResponseHelper.onClick()) {
            int id = v.getId();
            if (id == R.id.random_number_land || id == R.id.random_number_port) {
                // The count field opens and closes the 1–6 picker. Opening it calls showWindow to
                // highlight the current count.
                if (ly_select_num.getVisibility() == View.VISIBLE) {
                    ly_select_num.setVisibility(View.INVISIBLE);
                } else {
                    ly_select_num.setVisibility(View.VISIBLE);
                    showWindow();
                }
            } else if (id == R.id.btn_whole_class) {
                toggleButton(false);
                isOnfoucsAll = true;
            } else if (id == R.id.btn_online) {
                toggleButton(true);
                isOnfoucsAll = false;
            } else if (id == R.id.random_start) {
                // Clears the student icons from the previous draw before a new request is sent.
                ConstantUtils.listStudentIconEvent.clear();
                SendInteractClassOrderHelper sendInteractClassOrder = TalkWithServer.getInstance()
                        .getSendInteractClassOrder();
                // The field holds text set from saveNum or from a picker button; for example "3"
                // gives num 3.
                int num = Integer.parseInt(random_number.getText()
                        .toString());
                boolean isRange;

                // The request carries a scope only when both range buttons are visible. If either
                // button is hidden, the older request without a scope is sent.
                if (btn_whole_class.getVisibility() == View.VISIBLE && btn_online.getVisibility() == View.VISIBLE) {
                    isRange = true;
                } else {
                    isRange = false;
                }

                if (isRange) {
                    // The scope follows the button's selected state, not isOnfoucsAll. For
                    // example, with the whole class selected and 3 chosen, the call is (3,
                    // RANDOM_ALL).
                    boolean isAll = btn_whole_class.isSelected();
                    if (isAll) {
                        sendInteractClassOrder.SendInteractRandomSelect(num, RANDOM_ALL);
                    } else {
                        sendInteractClassOrder.SendInteractRandomSelect(num, RANDOM_ONLINE);
                    }
                } else {
                    sendInteractClassOrder.SendInteractRandomSelectOld(num);
                }

                // The dialog stays up until a failure event, an onResume without
                // RANDOM_BEGIN_LOADING, another showCustomLoading call or onDestroy hides it.
                showCustomLoading(getString(R.string.random_extracting));
            }
        }
    }

    /**
     * true selects online and false selects the whole class. The chosen button gets white text and
     * the other gets the answer_text colour. isOnfoucsAll is not changed here, so callers set it
     * where the choice must persist.
     */
    private void toggleButton(boolean isWholeClassOrOnline) {
        if (isWholeClassOrOnline) {
            btn_whole_class.setSelected(false);
            btn_whole_class.setTextColor(ContextCompat.getColor(this, R.color.answer_text));
            btn_online.setSelected(true);
            btn_online.setTextColor(Color.WHITE);
        } else {
            btn_whole_class.setSelected(true);
            btn_whole_class.setTextColor(Color.WHITE);
            btn_online.setSelected(false);
            btn_online.setTextColor(ContextCompat.getColor(this, R.color.answer_text));
        }
    }

    /**
     * Wires the six fixed count buttons. Each one writes its number into random_number and hides
     * the picker. The listeners read the random_number field at click time, so they reach the
     * current view even after setLayout replaces it.
     */
    private void initPopupWindow() {
        random_number_1 = (TextView) findViewById(R.id.random_number_1);
        random_number_2 = (TextView) findViewById(R.id.random_number_2);
        random_number_3 = (TextView) findViewById(R.id.random_number_3);
        random_number_4 = (TextView) findViewById(R.id.random_number_4);
        random_number_5 = (TextView) findViewById(R.id.random_number_5);
        random_number_6 = (TextView) findViewById(R.id.random_number_6);
        random_number_1.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("1");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
        random_number_2.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("2");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
        random_number_3.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("3");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
        random_number_4.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("4");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
        random_number_5.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("5");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
        random_number_6.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                random_number.setText("6");
                ly_select_num.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Resets all six buttons to grey, then highlights the one matching the current count. For
     * example, text "4" turns random_number_4 white on the focused background. A count outside 1–6
     * leaves all six grey.
     */
    private void showWindow() {
        initNumberState();
        int num = Integer.parseInt(random_number.getText()
                .toString());
        int textColor;

        // Context.getColor is available from API 23. Older levels use the Resources call instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textColor = getColor(android.R.color.white);
        } else {
            textColor = getResources().getColor(android.R.color.white);
        }
        switch (num) {
            case 1:
                random_number_1.setTextColor(textColor);
                random_number_1.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
            case 2:
                random_number_2.setTextColor(textColor);
                random_number_2.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
            case 3:
                random_number_3.setTextColor(textColor);
                random_number_3.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
            case 4:
                random_number_4.setTextColor(textColor);
                random_number_4.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
            case 5:
                random_number_5.setTextColor(textColor);
                random_number_5.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
            case 6:
                random_number_6.setTextColor(textColor);
                random_number_6.setBackgroundResource(R.drawable.selector_btn_randon_num_focused);
                break;
        }
    }

    private void initNumberState() {
        int textColor;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textColor = getColor(android.R.color.black);
        } else {
            textColor = getResources().getColor(android.R.color.black);
        }
        random_number_1.setTextColor(textColor);
        random_number_2.setTextColor(textColor);
        random_number_3.setTextColor(textColor);
        random_number_4.setTextColor(textColor);
        random_number_5.setTextColor(textColor);
        random_number_6.setTextColor(textColor);
        random_number_1.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
        random_number_2.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
        random_number_3.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
        random_number_4.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
        random_number_5.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
        random_number_6.setBackgroundResource(R.drawable.selector_btn_randon_num_gray);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onEvent(RandomStudentBeginEvent) sets RANDOM_BEGIN_LOADING when the views did not yet
        // exist, so the dialog is shown here once the screen is visible.
        if (ConstantUtils.RANDOM_BEGIN_LOADING) {
            showCustomLoading(getString(R.string.random_extracting));
        } else {
            hideCustomLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity's window goes away.
        hideCustomLoading();
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            finshActivity();
        }
    };

    @Override
    public void onBackPressed() {
        // 发送返回消息给对方
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractRandom(false);
        super.onBackPressed();
        // super finishes the activity, and finshActivity also clears the shared alive flag.
        finshActivity();
    }

    /**
     * Sticky subscribers also receive an event that was posted before registration. The event is
     * removed so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RandomStudentFailOpenEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finshActivity();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RandomStudentFailBeginEvent event) {
        // Shows the event's error text in a dialog, then closes the loading dialog.
        new SendRandomTool().showRanddomFailDialog(this, event.errorMsg);
        hideCustomLoading();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RandomStudentBeginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // random_main is assigned in initUi, so null means the views are not built yet. The flag
        // then makes onResume show the loading dialog instead.
        if (random_main == null) {
            ConstantUtils.RANDOM_BEGIN_LOADING = true;
        } else {
            showCustomLoading(getString(R.string.random_extracting));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RandomStudentCloseEvent event) {
        finshActivity();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RandomRangeEvent event) {
        // Range events come in two kinds. "open" describes which range buttons exist and goes to
        // initSelectRange. "begin" carries the chosen scope and goes to setSelectRange.
        EventBus.getDefault().removeStickyEvent(event);
        String type = event.randomRange.getScope_type();
        // Before any range has been applied, an "open" event is handled only if initUi has already
        // bound the buttons. After that, every "open" event is applied again.
        if (type.equals("open") && btn_online != null && btn_whole_class != null && !isInitRange) {
            initSelectRange(event.randomRange);
        } else if (type.equals("open") && isInitRange) {
            initSelectRange(event.randomRange);
        } else if (type.equals("begin")) {
            setSelectRange(event.randomRange);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initSelectRange(RandomRange randomRange) {
        String state = randomRange.getScope_button_status();
        if (state.equals("none")) {
            btn_online.setVisibility(View.GONE);
            btn_whole_class.setVisibility(View.GONE);
            tvRangeLabel.setVisibility(View.GONE);
            LayoutParams labParams = (LayoutParams) tvPersonLabel.getLayoutParams();
            labParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // removeRule is available from API 17. On earlier levels, setting a rule to 0 clears
            // it in the same way.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                labParams.removeRule(RelativeLayout.RIGHT_OF);
            }else {
                labParams.addRule(RelativeLayout.RIGHT_OF, 0);
            }
            labParams.rightMargin = DensityUtil.dip2px(this, 70);
            tvPersonLabel.setLayoutParams(labParams);

            LayoutParams tvParams = (LayoutParams) random_number.getLayoutParams();
            // With the label pinned to the right, the count sits directly to its left.
            tvParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_person_label);
            random_number.setLayoutParams(tvParams);
        } else if (state.equals("all")) {
            toggleButton(false);
            btn_online.setVisibility(View.GONE);
            btn_whole_class.setVisibility(View.VISIBLE);
            tvRangeLabel.setVisibility(View.VISIBLE);
            LayoutParams params = (LayoutParams) btn_whole_class.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // DensityUtil turns 148 dp and 35 dp into pixels, which gives the lone button a fixed
            // width at the right edge.
            params.width = DensityUtil.dip2px(this, 148);
            params.rightMargin = DensityUtil.dip2px(this, 35);
            btn_whole_class.setLayoutParams(params);
        } else if (state.equals("online")) {
            toggleButton(true);
            btn_online.setVisibility(View.VISIBLE);
            tvRangeLabel.setVisibility(View.VISIBLE);
            LayoutParams params = (LayoutParams) btn_online.getLayoutParams();
            params.width = DensityUtil.dip2px(this, 148);
            btn_online.setLayoutParams(params);
            btn_whole_class.setVisibility(View.GONE);

            LayoutParams tvParams = (LayoutParams) random_number.getLayoutParams();
            // Lines the count up with the left edge of the online button.
            tvParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_online);
            random_number.setLayoutParams(tvParams);
        } else if (state.equals("all_and_online")) {
            btn_online.setVisibility(View.VISIBLE);
            btn_whole_class.setVisibility(View.VISIBLE);
            tvRangeLabel.setVisibility(View.VISIBLE);
            toggleButton(false);
        }
        isInitRange = true;
    }

    private void setSelectRange(RandomRange randomRange) {
        // Applies the scope chosen on the other side. "all" or "online" selects that button and
        // records it in isOnfoucsAll. Other values leave the selection as it is.
        String scope = randomRange.getScope();
        if (scope.equals("all")) {
            toggleButton(false);
            isOnfoucsAll = true;
        } else if (scope.equals("online")) {
            toggleButton(true);
            isOnfoucsAll = false;
        }
        isInitRange = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        finshActivity();
        Log.w(Tag, "收到断开连接，关闭随机点名页面");
    }

    /**
     * Pairs finish with clearing the alive flag that onCreate set.
     */
    public void finshActivity() {
        finish();
        ConstantUtils.RANDOMDRAWING_ACTIVTITY_ALIVE = false;
    }

    /**
     * Rebuilds the screen for the new orientation within the same activity instance. It saves the
     * count, hides the picker and runs initUi again, then applies the stored range and the user's
     * whole-class or online choice again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ly_select_num.setVisibility(View.INVISIBLE);
        // Read before initUi, because setLayout inside it replaces random_number with a new view
        // whose text comes from saveNum. For example, "5" here gives the new view "5".
        saveNum = Integer.parseInt(random_number.getText()
                .toString());
        initUi();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ly_select_num.getVisibility() == View.VISIBLE) {
                ly_select_num.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        random_number.performClick();
                    }
                }, 200);
            }
        } else {
            if (ly_select_num.getVisibility() == View.VISIBLE) {
                ly_select_num.setVisibility(View.INVISIBLE);
                random_number.performClick();
            }
        }
        // Applied here whether or not a range was applied before, because the new count view lacks
        // the layout rules initSelectRange added to the old one.
        if (ConstantUtils.randomRange != null) {
            initSelectRange(ConstantUtils.randomRange);
        }
        // Restores the user's choice, which initUi and an "all_and_online" range both reset to the
        // whole class.
        if(isOnfoucsAll){
            toggleButton(false);
        }else {
            toggleButton(true);
        }
    }

    /**
     * Swaps rlContent's content for the landscape or portrait layout and records the orientation
     * in ConstantUtils.isLand. It then binds random_number to the new view, with saveNum as its
     * text and this activity as its click handler.
     */
    private void setLayout(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstantUtils.isLand = true;
            rlContent.removeAllViews();
            View view = getLayoutInflater().inflate(
                    getResources().getLayout(R.layout.layout_randomdrawing_land), null);
            random_number = (TextView) view.findViewById(R.id.random_number_land);
            random_number.setText(Integer.toString(saveNum));
            random_number.setOnClickListener(this);
            rlContent.addView(view);
            rlContent.invalidate();
        } else {
            ConstantUtils.isLand = false;
            rlContent.removeAllViews();
            View view = getLayoutInflater().inflate(
                    getResources().getLayout(R.layout.layout_randomdrawing_port), null);
            random_number = (TextView) view.findViewById(R.id.random_number_port);
            random_number.setText(Integer.toString(saveNum));
            random_number.setOnClickListener(this);
            rlContent.addView(view);
            rlContent.invalidate();
        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise it cancels a showing dialog and drops the
     * reference, so the next show builds a new one.
     */
    public void hideCustomLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            progressDialog = null;
        }
    }

    /**
     * Replaces any current dialog with a new one whose stop action sends SendInteractRandomEnd.
     * Touching outside the dialog does not close it.
     */
    public void showCustomLoading(String msg) {
        hideCustomLoading();
        progressDialog = new RandomChooseDialog(this);
        progressDialog.setOnClickListener(new RandomChooseDialog.OnStopRandomListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnStop() {
                SendInteractClassOrderHelper sendInteractClassOrder = TalkWithServer.getInstance()
                        .getSendInteractClassOrder();
                sendInteractClassOrder.SendInteractRandomEnd();
            }
        });
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        // Any exception from show is printed and ignored, and progressDialog keeps the dialog that
        // was not shown.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
