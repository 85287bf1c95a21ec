/*
 * Base for fragments whose whole view is one layout: subclasses return a layout id, onCreateView
 * inflates it into mContentView, and findViewById searches inside that view.
 */
package com.nd.pptshell.ocr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 内容视图。
     */
    protected View mContentView;

    /**
     * Final, so each subclass gets its view only through getLayoutResId; 0 is rejected because it
     * names no layout.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        //获取子类返回内容视图资源id
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            throw new IllegalArgumentException("getLayoutResId method must return real content view id.");
        }
        //保存内容视图
        mContentView = inflater.inflate(layoutResId, container, false);
        return mContentView;
    }

    protected abstract int getLayoutResId();

    /**
     * The cast is unchecked, to whatever type the caller assigns; it returns null when called
     * before onCreateView has set mContentView.
     */
    protected <T> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

}
