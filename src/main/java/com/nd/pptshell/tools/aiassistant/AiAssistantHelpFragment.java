/*
 * Help page of the AI assistant: it inflates a fixed layout and shows a title bar with only a back
 * button. The root view consumes all touches. The back button forwards to the OnFragmentCallBack
 * set through setOnFragmentCallBack. If none is set, the back click does nothing.
 */
package com.nd.pptshell.tools.aiassistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.R;
import com.nd.pptshell.fragment.BaseFragment;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * @des：AI助手帮助页面
 */

public class AiAssistantHelpFragment extends BaseFragment implements View.OnTouchListener {

    private AiAssistantActivity.OnFragmentCallBack onFragmentCallBack;

    public AiAssistantHelpFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //主界面UI布局
        View v = inflater.inflate(R.layout.fragment_ai_help_layout, container, false);
        // onTouch returns true, so touches on this page are consumed here and not handled by views
        // beneath it.
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.showRightButton(false);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.voice_assistant_help));
        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                // The callback may be unset, so back is ignored until setOnFragmentCallBack
                // supplies one.
                if (onFragmentCallBack != null) {
                    onFragmentCallBack.onBack();
                }
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Replaces any earlier callback; passing null turns back clicks into no-ops.
     */
    public void setOnFragmentCallBack(AiAssistantActivity.OnFragmentCallBack onFragmentCallBack) {
        this.onFragmentCallBack = onFragmentCallBack;
    }
}
