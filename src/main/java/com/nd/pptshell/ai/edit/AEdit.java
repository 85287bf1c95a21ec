/*
 * Defines the editing-session contract and a factory that picks an implementation from
 * EditChannel. Callers begin a session, parse sentences, save question-answer lists and exit, each
 * keyed by uid, with results reported asynchronously through Callback.
 */
package com.nd.pptshell.ai.edit;

import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.bean.Qas;
import com.nd.pptshell.ai.edit.smartpig.SmartPigEdit;

import java.util.List;

/**
 * 选择产品
 */
public abstract class AEdit {
    /**
     * 产品选择类型
     *
     */
    public enum EditChannel {
        SMART_PIG,// 天晴猪
    }

    /**
     * 输入回调
     *
     */
    public interface Callback {
        void onSuccess(JSONObject jsonObject);

        void onError();
    }

    /**
     * 获取AEdit实例
     */
    public static AEdit getInstance(EditChannel editChannel){
        AEdit aEdit = null;
        // Each call builds a new instance; a channel with no matching case leaves the result null,
        // and a null channel makes the switch throw NullPointerException.
        switch (editChannel){
            case SMART_PIG:
                aEdit = new SmartPigEdit();
                break;
        }
        return aEdit;
    }

    /**
     * 开始编辑
     */
    public abstract void begin(String uid);


    /**
     * 解析句子
     */
    public abstract void parseSentence(String uid, String sentence, Callback callback);

    /**
     * 保存结果
     */
    public abstract void saveResult(String uid, List<Qas> qasList, Callback callback);


    /**
     * 退出编辑模式
     */
    public abstract void exit(String uid, Callback callback);
}
