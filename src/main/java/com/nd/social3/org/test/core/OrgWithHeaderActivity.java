/*
 * Adds an optional header bar to activities. A subclass calls bindHeader with the header
 * container's id after setContentView. That call looks up the title and right-hand text views,
 * hides the right view and sends its clicks to onRightClick. Until bindHeader has found the
 * container, the title setters do nothing, so calling them too early or without a header layout is
 * silently ignored.
 */
package com.nd.social3.org.test.core;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.social3.org.internal.R;

public abstract class OrgWithHeaderActivity extends OrgBasicActivity {

    /**
     * Stays null until bindHeader finds the container, and every setter checks it first, so it
     * also serves as the "header is bound" flag.
     */
    private ViewGroup mHeaderLayout;

    private TextView mTitleView;
    private TextView mRightView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void bindHeader(@IdRes int headResId){
        mHeaderLayout = (ViewGroup) findViewById(headResId);
        if(mHeaderLayout !=  null){
            // The title and right views are looked up in the whole activity content, not inside
            // mHeaderLayout.
            mTitleView = (TextView) findViewById(R.id.title);
            mRightView = (TextView) findViewById(R.id.right_view);
            mRightView.setOnClickListener(mOnClickListener);
            // The right view starts hidden and becomes visible only once setHeaderRightTitle gives
            // it text.
            mRightView.setVisibility(View.GONE);
        }
    }

    protected void setHeaderTitle(@StringRes int titleResId){
        // Resolves the resource and then delegates, so the null check on the header lives only in
        // the String overload.
        String title = getResources().getString(titleResId);
        setHeaderTitle(title);
    }

    protected void setHeaderTitle(String title){
        if(mHeaderLayout !=  null){
            mTitleView.setText(title);
        }
    }

    protected void setHeaderRightTitle(@StringRes int titleResId){
        String title = getResources().getString(titleResId);
        setHeaderRightTitle(title);
    }

    protected void setHeaderRightTitle(String title){
        if(mHeaderLayout !=  null){
            mRightView.setText(title);
            // Nothing in this class hides the right view again once it has been shown.
            mRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to taps on the right view.
     */
    protected void onRightClick(View v) {

    }

    /**
     * Checks the view id, so only the right view's clicks reach onRightClick.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.right_view){
                onRightClick(v);
            }
        }
    };


}
