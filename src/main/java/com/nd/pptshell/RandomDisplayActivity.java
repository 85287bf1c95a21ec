/*
 * Displays the students chosen by a random draw in a grid, taken from a parcelable list in the
 * launching intent. The grid's column count and container size depend on how many were chosen and
 * on the orientation. Photo paths are filled in by matching each student's head photo name against
 * the shared icon event list, and are refreshed whenever a sync event arrives. The back arrow, the
 * again button and system back all send a restart order to the server, and the first two also
 * reopen the drawing screen when it is not alive. Close broadcasts an exit action and sends a stop
 * order, while a disconnect clears the shared icon list and finishes.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.adapter.RandomStudentRvAdapter;
import com.nd.pptshell.bean.StudentInfo;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.RandomStudentCloseEvent;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.event.StudentIconSyncEvent;
import com.nd.pptshell.socket.SendInteractClassOrderHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomDisplayActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private Button btnAgain;
    private Button btnClose;
    private RecyclerView recyclerView;
    private RandomStudentRvAdapter mRvAdapter;
    /**
     * Starts empty so the adapter and the sizing code still work when the intent carries no list.
     */
    private List<StudentInfo> random_list = new ArrayList<StudentInfo>();
    private String Tag = getClass().getSimpleName();
    private LinearLayout llRandomList;

    /**
     * The condition is always false, so nothing is printed and the block only refers to Hack.
     */
    public RandomDisplayActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the layout is inflated and sized, the orientation is held to the one recorded in
        // ConstantUtils.isLand; afterwards it is released to follow the sensor.
        if (ConstantUtils.isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        setContentView(R.layout.activity_randomdisplay);
        initUi();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void initUi() {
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
                // The restart order is sent before finishing, and the drawing screen is started
                // only when its alive flag is false, so a running instance is not opened a second
                // time.
                SendInteractClassOrderHelper helper = TalkWithServer.getInstance().getSendInteractClassOrder();
                helper.SendInteractRandomRestart();
                if (!ConstantUtils.RANDOMDRAWING_ACTIVTITY_ALIVE) {
                    Intent intent = new Intent(RandomDisplayActivity.this, RandomDrawingActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        llRandomList = (LinearLayout) findViewById(R.id.ll_random_list);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        // This manager is replaced in initListLayout, which chooses the span count from the list
        // size.
        if (ConstantUtils.isLand) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.HORIZONTAL, false));
        }
        recyclerView.setHasFixedSize(true);
        btnAgain = (Button) findViewById(R.id.random_again);
        btnClose = (Button) findViewById(R.id.random_close);
        // When the "random_list" extra is absent, the empty default list is kept.
        List<StudentInfo> listTemp = getIntent().getParcelableArrayListExtra("random_list");
        if (listTemp != null) {
            random_list = listTemp;
        }

        // The adapter holds this same list object, so photo paths set later in initHeaderIocn
        // appear after notifyDataSetChanged.
        mRvAdapter = new RandomStudentRvAdapter(this, random_list);

        initHeaderIocn();
        recyclerView.setAdapter(mRvAdapter);
        initListLayout();
        btnAgain.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is acted on only when clickResponseHelper.onClick() returns true.
        if (clickResponseHelper.onClick()) {
            int id = v.getId();
            if (id == btnAgain.getId()) {
                SendInteractClassOrderHelper helper = TalkWithServer.getInstance().getSendInteractClassOrder();
                helper.SendInteractRandomRestart();
                if (!ConstantUtils.RANDOMDRAWING_ACTIVTITY_ALIVE) {
                    Intent intent = new Intent(this, RandomDrawingActivity.class);
                    startActivity(intent);

                }
                finish();
            } else if (id == btnClose.getId()) {
                // Calling finish does not stop this method, so the stop order on the following
                // lines is still sent after the exit broadcast.
                Intent intent = new Intent();
                intent.setAction("ExitRandom");
                sendBroadcast(intent);
                finish();
                TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractRandom(false);
            }
        }
    }

    /**
     * In landscape, a vertical grid gets one column per student up to three, at 100dp each, and is
     * 100dp tall for up to three students and 200dp tall above that. For example, five students
     * give 3 columns, 300dp by 200dp. In portrait, the layout is a horizontal grid with three
     * rows, and the width and height rules are swapped. For example, two students give 100dp by
     * 200dp. An empty list falls into the else branches and gets the three-column sizes.
     */
    private void initListLayout() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llRandomList.getLayoutParams();
        if (ConstantUtils.isLand) {
            if (random_list.size() == 1) {
                p.width = DeviceUtil.dp2px(this, 100);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
            } else if (random_list.size() == 2) {
                p.width = DeviceUtil.dp2px(this, 200);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            } else {
                p.width = DeviceUtil.dp2px(this, 300);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            }
            if (random_list.size() > 3) {
                p.height = DeviceUtil.dp2px(this, 200);
            } else {
                p.height = DeviceUtil.dp2px(this, 100);
            }
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.HORIZONTAL, false));

            if (random_list.size() > 3) {
                p.width = DeviceUtil.dp2px(this, 200);
            } else {
                p.width = DeviceUtil.dp2px(this, 100);
            }
            if (random_list.size() == 1) {
                p.height = DeviceUtil.dp2px(this, 100);
            } else if (random_list.size() == 2) {
                p.height = DeviceUtil.dp2px(this, 200);
            } else {
                p.height = DeviceUtil.dp2px(this, 300);
            }
        }

        // Setting the params again applies the new width and height.
        llRandomList.setLayoutParams(p);
    }

    /**
     * Each student is compared against every icon event, so when several events share a name, the
     * last match sets the path. Each student's head photo must be non-null here, because equals is
     * called on it.
     */
    public void initHeaderIocn() {
        if (ConstantUtils.listStudentIconEvent != null && random_list != null) {
            int sizeEvent, sizeList;
            sizeEvent = ConstantUtils.listStudentIconEvent.size();
            sizeList = random_list.size();
            StudentInfo info;
            StudentIconEvent event;
            for (int i = 0; i < sizeList; i++) {
                info = random_list.get(i);
                String photo = info.getHead_photo();
                for (int j = 0; j < sizeEvent; j++) {
                    event = ConstantUtils.listStudentIconEvent.get(j);
                    String name = event.name;
                    if (photo.equals(name)) {
                        info.setPhoto_path(event.path);
                        Log.i(Tag, info.getNick_name() + " 存在列表中");
                    }
                }
            }
        }
        // The adapter is notified even when no paths changed, so the grid redraws on every call.
        mRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Unlike the back arrow and the again button, this path sends the restart order but does
        // not reopen the drawing screen.
        SendInteractClassOrderHelper helper = TalkWithServer.getInstance().getSendInteractClassOrder();
        helper.SendInteractRandomRestart();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shared flag is updated from the new configuration so that initListLayout and any
        // other readers use the current orientation.
        ConstantUtils.isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        initListLayout();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(StudentIconSyncEvent event) {
        // The sticky event is removed so it is not delivered again later. The refresh is skipped
        // while the activity is finishing.
        EventBus.getDefault().removeStickyEvent(event);
        if (!isFinishing()) {
            initHeaderIocn();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RandomStudentCloseEvent event) {
        // Removing the sticky event keeps a later instance of this screen from closing as soon as
        // it subscribes.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent disconnectEvent) {
        // Clearing the shared icon list means a later screen does not match students against icon
        // paths from the old connection.
        ConstantUtils.listStudentIconEvent.clear();
        finish();
        Log.w(Tag, "收到断开连接，关闭随机点名页面");
    }
}
