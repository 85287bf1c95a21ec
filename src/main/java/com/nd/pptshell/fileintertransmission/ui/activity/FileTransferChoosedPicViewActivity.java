/*
 * Shows the chosen images full screen in a ViewPager backed by the same static
 * Constant.choosedImageList as the browse screen's strip, so it needs no Intent extras. The title
 * reads "current/total" and is updated as pages change. The back button and a switch to
 * unconnected mode both close the screen.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferPicViewAdapter;
import com.nd.pptshell.titlebar.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description : 文件传输内部预览界面
 */

public class FileTransferChoosedPicViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TitleBar titleBar;
    private ViewPager viewPager;
    private FileTransferPicViewAdapter pictureViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer_choosed_pic_view);

        initView();
        initData();
    }

    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_file_transfer_title_bar);
        viewPager = (ViewPager) findViewById(R.id.vp_file_transfer_pic_viewpager);
        titleBar.showLeftButton(true);
        titleBar.showBackButton(true);
        titleBar.showBackground(true);
        titleBar.showRightButton(false);

        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(this);
    }

    private void initData() {
        // Set before the adapter because onPageSelected does not fire for the first page; an empty
        // list reads "1/0".
        titleBar.setTitle("1/" + Constant.choosedImageList.size());
        pictureViewAdapter = new FileTransferPicViewAdapter(this,Constant.choosedImageList);
        viewPager.setAdapter(pictureViewAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Left-to-right evaluation adds the numbers before concatenating, so position 2 of 5
        // images reads "3/5".
        titleBar.setTitle(position + 1 + "/" + Constant.choosedImageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Closes the preview when the app switches to unconnected mode, as the browse screen does.
        FileTransferChoosedPicViewActivity.this.finish();
    }
}
