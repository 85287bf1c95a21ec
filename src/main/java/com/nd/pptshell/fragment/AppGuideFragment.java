/*
 * Shows a guide screen made of a ViewPager of drawable pages, a next button that moves forward one
 * page, and a start button that reports the end of the guide to a registered MyListener. The page
 * list is built in onCreate and passed to GuideViewPagerAdapter in onViewCreated, so the list must
 * exist before the view is set up. Clicks go through the inherited clickResponseHelper before
 * either button acts.
 */
package com.nd.pptshell.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.nd.pptshell.R;
import com.nd.pptshell.adapter.GuideViewPagerAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用引导Fragment
 */
public class AppGuideFragment extends BaseFragment implements View.OnClickListener{

    private GuideViewPagerAdapter mAdapter;    // viewpager适配器
    private ViewPager mViewPager;
    /**
     * Drawable resource IDs, one per guide page. initData fills the list and the adapter reads it.
     */
    private List<Integer> resIds;
    private ImageButton btn_next;
    private Button btn_start;

    /**
     * May stay null, because setListener is optional. onClick checks for null before calling it.
     */
    private MyListener mListener;

    public AppGuideFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setListener(MyListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化viewpager
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mAdapter = new GuideViewPagerAdapter(getActivity(), resIds);
        mViewPager.setAdapter(mAdapter);

        btn_next = (ImageButton) view.findViewById(R.id.btn_next);
        btn_start = (Button) view.findViewById(R.id.btn_start);

        btn_next.setOnClickListener(this);
        btn_start.setOnClickListener(this);
    }

    private void initData() {
        // Holds a single page, guide_page_1, so the adapter gets a list of one item.
        resIds = new ArrayList<>(1);
        resIds.add(R.drawable.guide_page_1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the private mChildFragmentManager field of the support Fragment through
        // reflection. If the field is missing or can't be accessed, the exception is swallowed and
        // detach still completes.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void nextPage() {
        // Asks for the item after the current one. ViewPager clamps an index past the end, so with
        // the single page here the pager stays on page 0.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when clickResponseHelper.onClick() returns true. Otherwise it
        // is dropped without reaching either button.
        if(clickResponseHelper.onClick()) {
            int viewId = view.getId();
            if (viewId == R.id.btn_start) {
                if (mListener != null) {
                    mListener.onEnd();
                }
            } else if (viewId == R.id.btn_next) {
                nextPage();
            }
        }
    }

    public interface MyListener {
        void onEnd();
        void onPageChanged(int position);
    }
}
