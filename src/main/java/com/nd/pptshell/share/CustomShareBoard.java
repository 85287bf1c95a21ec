/*
 * Builds the grid of share-platform buttons for the share screen from the platform list in the
 * current locale config, and passes button clicks on to one outside listener. The constructor
 * inflates the board layout, then initViews reads the list, opens a new horizontal row through
 * addLayout every four entries, and fills rows through setItem, which always adds to the row at
 * the shared index. Each item reports clicks to the inner relay listener, which forwards them to
 * whatever setShareBoardItemClickListener stored. The hosting context must be a ShareAppActivity,
 * which is closed when the config has no platform list.
 */
package com.nd.pptshell.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.ToastHelper;

import java.util.ArrayList;

/**
 * 自定义的分享面板，布局可调整
 *
 */
public class CustomShareBoard extends RelativeLayout {
    private static final String TAG = CustomShareBoard.class.getSimpleName();

    /**
     * 上下文
     */
    private ShareAppActivity activity;

    /**
     * 分享平台外层容器
     */
    private LinearLayout shareContainer;
    /**
     * 平台容器
     */
    private ArrayList<LinearLayout> subLayout;

    /**
     * 当前平台index
     */
    private int index = 0;

    /**
     * 外部点击监听
     */
    private ShareBoardItemView.OnShareBoardItemClickListener mOutShareBoardItemClickListener;
    /**
     * 内部点击监听
     */
    private ShareBoardItemView.OnShareBoardItemClickListener mInShareBoardItemClickListener = new ShareBoardItemView.OnShareBoardItemClickListener() {
        @Override
        public void onShareBoardItemClick(ThirdConstants.ShareType shareMedia) {
            // Items are wired to this relay when they are built, before any outside listener may
            // be set, so a click while none is set is dropped.
            if(mOutShareBoardItemClickListener != null){
                mOutShareBoardItemClickListener.onShareBoardItemClick(shareMedia);
            }
        }
    };

    /**
     * 初始化
     */
    public CustomShareBoard(Context context) {
        this(context, null);
    }

    public CustomShareBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShareBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException unless the view is inflated with a ShareAppActivity
        // context; that activity builds the child views and is finished when the config is
        // missing.
        activity = (ShareAppActivity) context;
        View.inflate(context, R.layout.layout_shareboard, this);
        // initViews looks up the container by id, so it must run after the layout is inflated.
        initViews();
    }

    /**
     * 添加新的容器
     */
    private void addLayout(int index) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, 0, 0, DensityUtil.dip2px(activity, 10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        shareContainer.addView(linearLayout, lp);
        // Inserting at index keeps list position equal to row number; callers pass the next unused
        // index (0, then 1, 2 and so on), which equals the list size, so the insert never throws.
        subLayout.add(index, linearLayout);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        shareContainer = (LinearLayout) findViewById(R.id.ll_shareboard_content);
        subLayout = new ArrayList<LinearLayout>();
        EnvConfigDetail e = LocaleAnalysis.getInstance().getCurrentState();
        if (e != null && e.Support_Share != null) {
            index = 0;
            addLayout(index);

            for (int i = 0; i < e.Support_Share.size(); i++) {
                if (i % 4 == 0) {
                    // A new row opens before entries 0, 4, 8 and so on; because row 0 was already
                    // added above, entry 0 moves index to 1, so six entries fill rows 1 and 2.
                    addLayout(++index);
                }
                // Config names must match exactly, case included; an unknown name adds no item but
                // still counts toward the four-per-row step.
                switch (e.Support_Share.get(i)) {
                    case "Sina":
                        setItem(ThirdConstants.ShareType.WEIBO, R.string.thirdlogin_platform_sina_weibo, R.drawable.new_icon_wb);
                        break;
                    case "Wechat":
                        setItem(ThirdConstants.ShareType.WEIXIN, R.string.thirdlogin_platform_wei_xin, R.drawable.new_icon_weixin);
                        break;
                    case "TimeLine":
                        setItem(ThirdConstants.ShareType.WEIXIN_CIRCLE, R.string.thirdlogin_platform_wei_xin_circle, R.drawable.new_icon_weixin_circle);
                        break;
                    case "QQ":
                        setItem(ThirdConstants.ShareType.QQ, R.string.thirdlogin_platform_tencent_qq, R.drawable.new_icon_qq);
                        break;
                    case "Qzone":
                        setItem(ThirdConstants.ShareType.QZONE, R.string.thirdlogin_platform_tencent_qq_zone, R.drawable.new_icon_qq_zone);
                        break;
                    case "Facebook":
                        setItem(ThirdConstants.ShareType.Facebook, R.string.thirdlogin_platform_facebook, R.drawable.img_logo_facebook);
                        break;
                    case "Google":
                        setItem(ThirdConstants.ShareType.Google, R.string.thirdlogin_platform_google, R.drawable.img_logo_google);
                        break;
                    default:
                        break;
                }
                //每行有四个平台，不足四个选项使用隐藏的view填充，以保整个布局的规整
                if (i == e.Support_Share.size() - 1 && i % 4 != 3) {
                    // Worked example: five entries end at i = 4, so i % 4 = 0 and s = 3 invisible
                    // weighted views follow, giving each of the four slots a quarter of the row;
                    // when i % 4 == 3 the row is already full and no filler is added.
                    int s = 3 - (i % 4);
                    for (int j = 0; j < s; j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        lp.weight = 1f;
                        View view = new View(activity);
                        view.setVisibility(INVISIBLE);
                        subLayout.get(index).addView(view, lp);
                    }
                }
            }
        } else {
            //分享平台配置缺失
            ToastHelper.showShortToast(activity, R.string.share_failed);
            // No rows are created on this path, so setItem is never reached with an empty
            // subLayout.
            activity.finish();
        }
    }

    /**
     * 根据建分享平台信息填充ui
     */
    private void setItem(ThirdConstants.ShareType shareMedia, int platformStrResId, int platformIconResId) {
        String platformName = getResources().getString(platformStrResId);
        setItem(shareMedia, platformName, platformIconResId);
    }

    /**
     * 根据建分享平台信息填充ui
     */
    private void setItem(ThirdConstants.ShareType shareMedia, String platformName, int platformIconResId) {
        ShareBoardItemView itemView = new ShareBoardItemView(activity);
        itemView.setPlatformIcon(platformIconResId);
        itemView.setPlatFormName(platformName);
        itemView.setPlatFormType(shareMedia);
        itemView.setOnShareBoardItemClickListener(mInShareBoardItemClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        // Weight 1 makes all views in a row share its width equally; index must already name a row
        // created by addLayout.
        subLayout.get(index).addView(itemView, lp);
    }

    /**
     * 分享面板点击监听
     */
    public void setShareBoardItemClickListener(ShareBoardItemView.OnShareBoardItemClickListener shareBoardItemClickListener) {
        // The relay reads this field at click time, so items added earlier also reach a listener
        // set later.
        mOutShareBoardItemClickListener = shareBoardItemClickListener;
    }
}
