/*
 * Pages through the recorded images held in the shared Constant.recordImageList. The pager opens
 * on the entry whose task id matches the long extra "image_path". Tapping the list icon swaps this
 * pager for the grid view of the same list. A Switch2UnConnectModeEvent closes the screen.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferRecordPicViewAdapter;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微传记录模块的文件-预览-viewpager
 */
public class FileTransferRecordPicViewActivity extends BaseActivity {

    private ViewPager viewPager;

    private ImageView ivRecordImgList;

    private FileTransferRecordPicViewAdapter pictureViewAdapter;

    public FileTransferRecordPicViewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer_record_pic_view);
        initView();
        initData();
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_file_transfer_pic_viewpager);
        ivRecordImgList = (ImageView) findViewById(R.id.iv_file_transfer_record_img_list);

        ivRecordImgList.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // finish() follows startActivity so the grid replaces the pager rather than
                // stacking above it; Back from the grid does not return here.
                Intent intent = new Intent(FileTransferRecordPicViewActivity.this, FileTransferRecordPicListViewActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initData() {
        pictureViewAdapter = new FileTransferRecordPicViewAdapter(this, Constant.recordImageList);
        viewPager.setAdapter(pictureViewAdapter);
        // Despite its name, the "image_path" extra is read as a long task id, defaulting to 0 when
        // absent.
        viewPager.setCurrentItem(searchMatchPosition(getIntent().getLongExtra("image_path", 0)));
    }

    /**
     * Linear scan that returns the index of the first record whose task id equals taskId, or 0
     * when none matches or the list is empty. For example, ids [11, 42, 42] with taskId 42 give 1,
     * and taskId 7 gives 0.
     */
    private int searchMatchPosition(long taskId) {
        int result = 0;
        for (int i = 0; i < Constant.recordImageList.size(); i++) {
            TransferRecordInfo tInfo = Constant.recordImageList.get(i);
            if (taskId == tInfo.getTTaskId()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Leaving connected mode closes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }

}
