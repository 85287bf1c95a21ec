/*
 * Activity base class that puts every setContentView call inside a template layout holding a
 * TitleBar and a FrameLayout, and adds the caller's content to that FrameLayout. Subclasses reach
 * the bar through mTitleBar, which stays null until one of the setContentView overloads has run.
 */
package com.nd.pptshell.titlebar;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TitleBarTemplateActivity extends AppCompatActivity{

    protected TitleBar mTitleBar;
    private FrameLayout mContentContainer;

    public TitleBarTemplateActivity(){
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_titlebar_template);
        // Inflated without a root, so layout_ attributes on the inflated root are ignored and
        // FrameLayout's default params apply.
        View view = getLayoutInflater().inflate(layoutResID, null);
        initViews(view, null);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_titlebar_template);
        initViews(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.activity_titlebar_template);
        initViews(view, params);
    }

    /**
     * Must run after the template is set, since both views are looked up in it; null params add
     * the view without explicit params.
     */
    private void initViews(View view, ViewGroup.LayoutParams params){
        mContentContainer = (FrameLayout) findViewById(R.id.content);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        if(params == null){
            mContentContainer.addView(view);
        }else{
            mContentContainer.addView(view, params);
        }
    }
}
