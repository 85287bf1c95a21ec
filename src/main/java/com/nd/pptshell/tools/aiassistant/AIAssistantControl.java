/*
 * Groups the View and Presenter contracts of the AI assistant chat screen; AIAssistantPresenter
 * implements Presenter and is built with a View.
 */
package com.nd.pptshell.tools.aiassistant;

import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class AIAssistantControl {

    public AIAssistantControl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View {

        /**
         * 点击标题栏
         */
        void subTitleClick(String subTitle);
    }

    /**
     * In sendEditText, type is compared against IMMessageUIType values to pick the message side.
     */
    public interface Presenter {

        /**
         * 初始化界面数据
         */
        ArrayList<IMMessage> initRecyclerData();

        /**
         * 发送一条信息
         *
         * @param text     信息
         */
        void sendEditText(String text, int type);

    }
}
