/*
 * Settings page for the AI assistant's automatic time. A switch stored under
 * "AI_ASSISTANT_AUTO_MIN" (default on) shows or hides a list of six durations in seconds, from 15
 * to 600. The chosen duration is stored under "AI_ASSISTANT_AUTO_MIN_TIME" (default 60).
 * onCreateView fills the items through initData before onViewCreated wraps the same list in a
 * SettingAdapter. Each change is saved to preferences, posted as an AiAutoTimeEvent on EventBus
 * and reported to DataAnalysisHelper.
 */
package com.nd.pptshell.tools.aiassistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.kyleduo.switchbutton.ppt.SwitchButton;
import com.nd.pptshell.R;
import com.nd.pptshell.event.AiAutoTimeEvent;
import com.nd.pptshell.fragment.BaseFragment;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.presenter.SettingAdapter;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @des：AI助手自动分钟设置
 */
public class AiAssistantAutoMinFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * The same list instance backs the adapter, so changes to checked flags appear after
     * notifyDataSetChanged.
     */
    private List<SettingItem> datas = new ArrayList<>();
    private ListView listView;
    private SettingAdapter mAdapter;
    private AiAssistantActivity.OnFragmentCallBack onFragmentCallBack;

    /**
     * Static, so the checked index is shared by all instances and kept between openings. initData
     * overwrites it only when the stored time matches an item; otherwise the earlier value stays,
     * starting at 0 (the 15-second item).
     */
    private static int mCheckPosition;

    public AiAssistantAutoMinFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //主界面UI布局
        View v = inflater.inflate(R.layout.fragment_ai_auto_mini_setting, container, false);
        // Paired with onTouch returning true, this consumes every touch on the root so views
        // underneath do not receive it.
        v.setOnTouchListener(this);
        // Items must exist before onViewCreated creates the adapter over datas.
        initData();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.showRightButton(false);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.voice_assistant_setting_min_time));
        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                if (onFragmentCallBack != null) {
                    onFragmentCallBack.onBack();
                }
            }

            @Override
            public void onRightClick() {
            }
        });

        listView = (ListView) view.findViewById(R.id.lv_setting);
        mAdapter = new SettingAdapter(getActivity(), datas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked-state update runs only for a non-null item.
                SettingItem item = datas.get(position);
                if (item != null) {
                    // Order: persist the value, uncheck the old index, check the new one, refresh,
                    // then broadcast. Example: old index 2 (60), tap index 4, so 300 is stored,
                    // item 2 is cleared, item 4 is checked and AiAutoTimeEvent(300) is posted.
                    setTimeCache(item.value);
                    datas.get(mCheckPosition).setChecked(false);
                    mCheckPosition = position;
                    datas.get(position).setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new AiAutoTimeEvent(item.value));
                    DataAnalysisHelper.getInstance().eventAiAssistantAutoMinTimeSetting(item.name);
                }
            }
        });
        SwitchButton btnSwitch = (SwitchButton) view.findViewById(R.id.sb_settings_switchButton);
        boolean isChecked = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN", true);//默认开启
        // The switch is set before its listener is attached below, so restoring the state neither
        // writes the preference nor posts an event.
        btnSwitch.setChecked(isChecked);

        if (isChecked) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        // Sets the drawables to match the restored state, since the listener will not fire for it.
        checkChange(btnSwitch, isChecked);
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkChange((SwitchButton) buttonView, isChecked);
                PreferenceUtil.setValue(mContext, "AI_ASSISTANT_AUTO_MIN", isChecked);
                if (isChecked) {
                    listView.setVisibility(View.VISIBLE);
                    // Turning the switch on broadcasts the stored time (60 if none is stored);
                    // turning it off posts nothing.
                    int autoMinTime = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN_TIME", 60);
                    EventBus.getDefault().post(new AiAutoTimeEvent(autoMinTime));
                } else {
                    listView.setVisibility(View.GONE);
                }
                DataAnalysisHelper.getInstance().eventAiAssistantOpenOrCloseAutoMinSetting(isChecked);
            }
        });
    }

    /**
     * Clears first, so repeated onCreateView calls do not duplicate items; values are in seconds.
     */
    private void initData() {
        datas.clear();
        SettingItem item15Sec = new SettingItem(2, getString(R.string.sec_15), false, false, 15);
        datas.add(item15Sec);
        SettingItem item30Sec = new SettingItem(2, getString(R.string.sec_30), false, false, 30);
        datas.add(item30Sec);
        SettingItem item1Min = new SettingItem(2, getString(R.string.min_1), false, false, 60);
        datas.add(item1Min);
        SettingItem item2Min = new SettingItem(2, getString(R.string.min_2), false, false, 120);
        datas.add(item2Min);
        SettingItem item5Min = new SettingItem(2, getString(R.string.min_5), false, false, 300);
        datas.add(item5Min);
        SettingItem item10Min = new SettingItem(2, getString(R.string.min_10), false, false, 600);
        datas.add(item10Min);

        int autoMinTime = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN_TIME", 60);

        int size = datas.size();
        // Takes the first item whose value equals the stored time and stops there.
        for (int i = 0; i < size; i++) {
            SettingItem item = datas.get(i);
            if (autoMinTime == item.value) {
                mCheckPosition = i;
                break;
            }
        }

        // Marks either the matched index or the one left over from before.
        datas.get(mCheckPosition).setChecked(true);
    }

    private void setTimeCache(int time) {
        PreferenceUtil.setValue(mContext, "AI_ASSISTANT_AUTO_MIN_TIME", time);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setOnFragmentCallBack(AiAssistantActivity.OnFragmentCallBack onFragmentCallBack) {
        this.onFragmentCallBack = onFragmentCallBack;
    }

    /**
     * Swaps the thumb and background drawables between the on and off resources.
     */
    private void checkChange(SwitchButton buttonView, boolean isCheck) {
        if (isCheck) {
            buttonView.setThumbDrawableRes(R.drawable.setting_switch_on);
            buttonView.setBackDrawableRes(R.drawable.bg_setting_switch_on);
        } else {
            buttonView.setThumbDrawableRes(R.drawable.setting_switch_off);
            buttonView.setBackDrawableRes(R.drawable.bg_setting_switch_off);
        }
    }
}
