/*
 * Shows a transferred office file inside the app's own preview screen. onCreate builds the UI from
 * the launching intent, then asks the presenter to start the preview: the NDPX_PATH and FILE_TYPE
 * extras configure a PPTPreviewPresenter, a PPTRootView built from the same intent is embedded
 * under a TitleBar, and the intent's data Uri feeds both the view contract and the share path. Key
 * events go to the embedded root view first. Every exit route through finish() stops the
 * presenter's converter and clears the office-format caches, and a Switch2UnConnectModeEvent
 * closes the screen.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.transferppt.presenter.IPPTPreviewContact;
import com.nd.pptshell.tools.transferppt.presenter.impl.PPTPreviewPresenter;
import com.nd.pptshell.tools.transferppt.view.PPTRootView;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微传功能：文件预览功能页
 */
public class FileTransferPreviewActivity extends BaseActivity implements IPPTPreviewContact.IView {


    private static final String TAG = "PPTPreviewActivity";

    //View
    private View rootView;

    private TitleBar titleBar;
    protected RootView mRootview;
    private LinearLayout llTopPanel;
    private LinearLayout llBottomPanel;
    private FrameLayout officeHolder;

    private IPPTPreviewContact.IPresenter mPresenter;
    private String sharePath;       //分享时使用的文件路径

    /**
     * Used as the FILE_TYPE default when the intent carries no such extra.
     */
    private static final int PPTX = 0x5;
    private static final int NDPX = 0x4;

    /**
     * Boolean.FALSE unboxes to false, so the guarded print never runs; the block only references
     * Hack.class.
     */
    public FileTransferPreviewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first: it creates rootView, which setContentView needs, and assigns
        // mPresenter, which previewPPT is called on.
        initUI();
        setContentView(rootView);
        mPresenter.previewPPT();
    }

    private void initUI() {
        String path = getIntent().getStringExtra("NDPX_PATH");
        final String sourceShareLink = getUri().getPath();
        // NDPX_PATH wins when it is non-empty; otherwise the decoded path of the intent's data Uri
        // is shared. The data Uri is read in both cases.
        sharePath = !TextUtils.isEmpty(path) ? path : sourceShareLink;

        // The presenter is configured before the title bar is set up, because the title comes from
        // mPresenter.getFileName(), which may depend on the file type and path set here.
        mPresenter = new PPTPreviewPresenter(this);
        mPresenter.setFileType(getIntent().getIntExtra("FILE_TYPE", PPTX ));
        mPresenter.setNdpxPath(path);
        mPresenter.setView(this);

        //动态添加控件
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_file_transfer_preview, null);
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar_preview_ppt);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Shares whichever path initUI chose, with a fixed MIME type whatever the actual
                // file type is.
                PageCtrl.startSingleShareActivity(FileTransferPreviewActivity.this, "application/msword", sharePath);
            }
        });
        titleBar.showLogo(false);
        titleBar.showBackground(true);
        titleBar.setTitle(mPresenter.getFileName());
        titleBar.getRightButton().setText(R.string.local_ppt_share);

        // The root view gets the same intent as this activity; its own top bar and bottom panel
        // are hidden below so that only this activity's TitleBar shows.
        mRootview = new PPTRootView(this, getIntent());

        //这里gone掉mRootview的topBar
        llTopPanel = (LinearLayout) mRootview.findViewById(R.id.topbar);
        llBottomPanel = (LinearLayout) mRootview.findViewById(R.id.panelHolder);
        llTopPanel.setVisibility(View.GONE);
        llBottomPanel.setVisibility(View.GONE);

        officeHolder = (FrameLayout) rootView.findViewById(R.id.fl_office_holder);
        officeHolder.addView(mRootview);
    }

    @Override
    public Uri getUri() {
        return getIntent().getData();
    }

    /**
     * No progress bar is handed to the presenter through the view contract.
     */
    @Override
    public ProgressBar getProgressBar() {
        return null;
    }

    @Override
    public RootView getWordRootView() {
        return mRootview;
    }

    /**
     * The embedded viewer gets the key first; if it consumes the key, nothing else happens.
     * Otherwise the running converter is finished before default handling, which for Back closes
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mRootview.onKeyDown(keyCode, event)) {
            return true;
        } else {
            if (mPresenter.getAbsConverter() != null) {
                mPresenter.getAbsConverter().finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * super.finish() runs first, then the converter is stopped and the cached output for six
     * office extensions is deleted. A Back press can therefore reach the converter's finish twice,
     * once from onKeyDown and once here.
     */
    @Override
    public void finish() {
        super.finish();
        if (mPresenter.getAbsConverter() != null) {
            mPresenter.getAbsConverter().finish();
        }
        Utils.deleteCache("ppt");
        Utils.deleteCache("pptx");
        Utils.deleteCache("doc");
        Utils.deleteCache("docx");
        Utils.deleteCache("xls");
        Utils.deleteCache("xlsx");
    }

    /**
     * Leaving connected mode closes the preview through finish(), so the converter cleanup and
     * cache cleanup above also run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against mPresenter never having been assigned before destruction.
        if (mPresenter != null) {
            mPresenter.stopPreviewPPT();
        }
    }

    /**
     * Left empty because initUI creates and wires the presenter itself.
     */
    @Override
    public void setPresenter(IPPTPreviewContact.IPresenter presenter) {

    }
}
