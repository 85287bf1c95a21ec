/*
 * Settings screen for the assistant, shown in the host activity's fragment_layout container. It
 * builds a one-item list holding the voice-feedback switch. Toggling the switch stores the choice
 * in preferences, tells the PC to open or close speech output, and records an analytics event. Two
 * rows open child fragments, help and auto-minimize, by replacing this fragment on the back stack;
 * auto-minimize opens only when the connected PC version supports it. Each resume re-reads the
 * auto-minimize preferences into two labels, and back navigation goes through the callback the
 * host sets with setOnFragmentCallBack.
 */
package com.nd.pptshell.tools.aiassistant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.ppt.SwitchButton;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.fragment.BaseFragment;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.presenter.SettingAdapter;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener to swallow touches on its root view, and ICheckChangeListener to
 * receive switch changes from SettingAdapter.
 */
public class AiAssistantSettingFragment extends BaseFragment implements View.OnTouchListener, SettingAdapter.ICheckChangeListener {


    private ListView listView;

    private AiAssistantHelpFragment aiAssistantHelpFragment;
    private AiAssistantAutoMinFragment aiAssistantAutoMinFragment;

    /**
     * Backing list that mAdapter is built over, as the same instance; initData refills it in
     * place, so it must stay the same object.
     */
    private List<SettingItem> datas = new ArrayList<>();
    private SettingAdapter mAdapter;
    /**
     * Set by the host; while null, the title bar back button does nothing.
     */
    private AiAssistantActivity.OnFragmentCallBack onFragmentCallBack;
    /**
     * Both labels are null until onViewCreated finds them, which is why onResume checks before
     * using them.
     */
    private TextView miniStatusTv;      //自动最小化状态
    private TextView miniTimeTv;      //自动最小化时间

    public AiAssistantSettingFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ai_setting_layout, container, false);
        // Returning true from onTouch consumes every touch on the root view, so touches stop here
        // instead of reaching views behind this fragment.
        v.setOnTouchListener(this);
        // Filled before onViewCreated creates the adapter over datas, so the list already holds
        // its item when first bound.
        initData();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.showRightButton(false);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.voice_assistant_setting));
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
        // The adapter reports switch changes back through iCheckChange with the row position.
        mAdapter = new SettingAdapter(getActivity(), datas);
        mAdapter.setCheckChangeListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are looked up by position in datas; the only check compares the display
                // name with the feedback label and just logs when it differs.
                SettingItem item = datas.get(position);
                if (item != null) {
                    if ((!item.name.equals(getString(R.string.voice_assistant_voice_feedback)))) {
                        Log.i("AiAssistantSettingFragment", "error");
                    }
                }
            }
        });

        miniStatusTv = (TextView) view.findViewById(R.id.tv_mini_status);

        miniTimeTv = (TextView) view.findViewById(R.id.tv_auto_mini_time);


        view.findViewById(R.id.rl_auto_mini).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Asks GlobalParams whether the connected PC's tool version includes the
                // auto-minimize feature; on older versions a toast is shown and the child screen
                // is not opened.
                boolean isSupportMin = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_MIN);
                if (!isSupportMin) {
                    ToastHelper.showShortToast(getActivity(), R.string.version_too_low_tip);
                } else {
                    goAutoMinFragment();
                }
            }
        });

        view.findViewById(R.id.rl_help).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                goHelperFragment();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Default true: with no stored value, auto-minimize counts as enabled.
        boolean isSet = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN", true);

        if (miniStatusTv != null) {
            if (isSet) {
                miniStatusTv.setText(R.string.ppt_ai_auto_mini_set_enable);
            } else {
                miniStatusTv.setText(R.string.ppt_ai_auto_mini_set_disable);
            }
        }

        if (miniStatusTv != null) {
            if (isSet) {
                // Stored in seconds with a default of 60. Only 15, 30, 60, 120, 300 and 600 have
                // their own labels; any other value keeps the one-minute text set on the next
                // line. For example, 300 picks min_5, while 45 falls back to min_1.
                int autoMinTime = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN_TIME", 60);
                String text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.min_1));

                if (autoMinTime == 15) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.sec_15));
                } else if (autoMinTime == 30) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.sec_30));
                } else if (autoMinTime == 60) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.min_1));
                } else if (autoMinTime == 120) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.min_2));
                } else if (autoMinTime == 300) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.min_5));
                } else if (autoMinTime == 600) {
                    text = getString(R.string.ppt_ai_auto_mini_time_tip, getString(R.string.min_10));
                }

                miniTimeTv.setText(text);
                miniTimeTv.setVisibility(View.VISIBLE);
            } else {
                // When disabled, the text is cleared and the row is set to GONE so it takes no
                // space.
                miniTimeTv.setText("");
                miniTimeTv.setVisibility(View.GONE);
            }
        }


    }

    private void goHelperFragment() {
        // The help fragment is created once and reused on later opens; its back callback calls the
        // activity's onBackPressed, which pops the back-stack entry added here.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (aiAssistantHelpFragment == null) {
            aiAssistantHelpFragment = new AiAssistantHelpFragment();
            aiAssistantHelpFragment.setOnFragmentCallBack(new AiAssistantActivity.OnFragmentCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onBack() {
                    getActivity().onBackPressed();
                }
            });
        }
        // replace swaps this fragment out of fragment_layout; addToBackStack lets back restore it.
        // commitAllowingStateLoss does not throw if state was already saved, but the change may
        // then be lost on restore.
        transaction.replace(R.id.fragment_layout, aiAssistantHelpFragment, AiAssistantHelpFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    private void goAutoMinFragment() {
        // Same flow as goHelperFragment, for the auto-minimize screen, with its own cached
        // instance.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (aiAssistantAutoMinFragment == null) {
            aiAssistantAutoMinFragment = new AiAssistantAutoMinFragment();
            aiAssistantAutoMinFragment.setOnFragmentCallBack(new AiAssistantActivity.OnFragmentCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onBack() {
                    getActivity().onBackPressed();
                }
            });
        }
        transaction.replace(R.id.fragment_layout, aiAssistantAutoMinFragment, AiAssistantAutoMinFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void initData() {
        // Cleared first so a recreated view does not add a second feedback item.
        datas.clear();
        // Default true: feedback counts as on until turned off. The single item sits at position
        // 0, the index that iCheckChange and the click listener read.
        Boolean feedbackStatus = PreferenceUtil.getValue(mContext, "VOICE_FEEDBACK_OPEN", true);
        Boolean autoMinType = PreferenceUtil.getValue(mContext, "AI_ASSISTANT_AUTO_MIN", true);

        SettingItem feedbackItem = new SettingItem(0, mContext.getString(R.string.voice_assistant_voice_feedback), feedbackStatus, false);

        datas.add(feedbackItem);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Must be set before the user presses the title bar back button, or that press is ignored.
     */
    public void setOnFragmentCallBack(AiAssistantActivity.OnFragmentCallBack onFragmentCallBack) {
        this.onFragmentCallBack = onFragmentCallBack;
    }



    /**
     * Swaps a SwitchButton's thumb and background drawables to the on or off look.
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


    @Override
    public void iCheckChange(CompoundButton buttonView, boolean isChecked, int position) {
        SettingItem item = datas.get(position);
        if (item != null) {
            if ((item.name.equals(mContext.getString(R.string.voice_assistant_voice_feedback)))) {
                PreferenceUtil.setValue(mContext, "VOICE_FEEDBACK_OPEN", isChecked);
                if (isChecked) {
                    TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantOpenSpeech();
                } else {
                    TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantCloseSpeech();
                }
                DataAnalysisHelper.getInstance().eventAiAssistantToPCfeedbackSetting(isChecked);
            }
        }
    }
}
