/*
 * Shows every entry of the shared Constant.recordImageList in a grid with sticky section headers.
 * onCreate sets the layout, binds the title bar and grid, then attaches an adapter built from that
 * list with separate header and item layouts. The back button and a Switch2UnConnectModeEvent both
 * close the screen.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.os.Bundle;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferRecordPicListAdapter;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.sdp.imapp.fix.Hack;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileTransferRecordPicListViewActivity extends BaseActivity {

    private TitleBar titleBar;
    private StickyGridHeadersGridView sgbvPicGirdview;

    private FileTransferRecordPicListAdapter pictureViewAdapter;

    public FileTransferRecordPicListViewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up, and initView must run before
        // initData, which needs the grid view.
        setContentView(R.layout.activity_file_transfer_record_pic_list_view);
        initView();
        initData();
    }

    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_file_transfer_title_bar);
        sgbvPicGirdview = (StickyGridHeadersGridView) findViewById(R.id.sgv_file_transfer_pic_gridview);

        titleBar.showLeftButton(true);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.file_transfer_all_image));
        titleBar.showBackground(true);
        // Only the left back button is shown; no right-side action is offered.
        titleBar.showRightButton(false);
        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void initData() {
        // The adapter receives the static list itself, so its contents are whatever other screens
        // last put in Constant.recordImageList; the two layout ids are the section header and the
        // per-picture cell.
        pictureViewAdapter = new FileTransferRecordPicListAdapter(this, Constant.recordImageList, R.layout.item_file_transfer_pic_list_header, R.layout.item_file_transfer_pic);
        sgbvPicGirdview.setAdapter(pictureViewAdapter);
    }

    /**
     * Leaving connected mode closes this grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }
}
