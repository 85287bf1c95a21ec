/*
 * Full-screen overlay that points out three parts of the main page: two areas taken from views the
 * caller passes in, and a fixed tools-box area at the bottom left. Construction inflates the
 * overlay layout and places the fixed area at once. setGuideViewLocations then waits 300 ms and
 * positions borders and tips around the two caller views. It then shows the layout and hands all
 * three regions to the MattingImageView. Rotating to landscape hides the overlay, and any other
 * orientation shows it again.
 */
package com.nd.ppt.guide.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.ppt.guide.R;
import com.nd.ppt.guide.bean.ViewLayoutInfo;
import com.nd.ppt.guide.util.ScreenUtils;

public class MainPageGuideView extends RelativeLayout {

    /**
     * initView reads this field, so it must be assigned before initView runs; the three-argument
     * constructor does so before calling it.
     */
    private Context mContext;

    private View guideView1Border;
    private View guideView1Tip;
    private View guideView2;
    private View guideView2Border;
    private View guideView2Tip;
    private View guideView3;
    private View guideView3Border;
    private View guideView3Tip;
    private MattingImageView ivMattingView;
    private RelativeLayout rlViewsLayout;

    /**
     * Changed only through setGuideShow; nothing in this class reads it for layout.
     */
    private boolean isGuideShow = false;

    public MainPageGuideView(Context context) {
        this(context, null);
        mContext = context;
    }

    public MainPageGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * All constructors end here, so the layout is inflated and view3 is placed during
     * construction, before any public method can run.
     */
    public MainPageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot true adds the inflated content as children of this view, which is why
        // findViewById on this finds the views below.
        LayoutInflater.from(mContext).inflate(R.layout.layout_guide_main_page, this, true);

        guideView1Border = findViewById(R.id.v_guide_main_view1_border);
        guideView1Tip = findViewById(R.id.tv_guide_main_view1_tip);
        guideView2 = findViewById(R.id.iv_guide_main_view2);
        guideView2Border = findViewById(R.id.v_guide_main_view2_border);
        guideView2Tip = findViewById(R.id.tv_guide_main_view2_tip);
        guideView3 = findViewById(R.id.iv_guide_main_view3);
        guideView3Border = findViewById(R.id.v_guide_main_view3_border);
        guideView3Tip = findViewById(R.id.tv_guide_main_view3_tip);
        ivMattingView = (MattingImageView) findViewById(R.id.iv_matting_view);
        rlViewsLayout = (RelativeLayout) findViewById(R.id.rl_guide_main_views_layout);

        initGuideView3Layout();
    }

    /**
     * The 300 ms delay gives the caller's views time to be laid out before their positions are
     * read. rlViewsLayout is made visible only after the relayout. The listener, if given, runs
     * afterwards on the UI thread, because the runnable is posted through a view.
     */
    public void setGuideViewLocations(final View dependView1, final View dependView2,
                                      final ViewStateListener viewStateListener) {
        guideView2.postDelayed(new Runnable() {
            @Override
            public void run() {
                reLayoutDependentGuideView(dependView1, dependView2);
                rlViewsLayout.setVisibility(VISIBLE);
                if (viewStateListener != null) {
                    viewStateListener.reLayoutComplate();
                }
            }
        }, 300);
    }

    //重新布局，使tip view和border view根据传进来的view动态调整位置，达到和引导布局中间留出空隙效果
    private void reLayoutDependentGuideView(View dependView1, View dependView2) {
        //布局view1
        final ViewLayoutInfo viewLayoutInfo1 = new ViewLayoutInfo(dependView1);
        // Shadow offsets move the origin past the drop shadow around dependView1. Its size is then
        // replaced with fixed dimensions rather than taken from the measured view.
        viewLayoutInfo1.setX(viewLayoutInfo1.getX() + (int) getResources().getDimension(R.dimen.guide_main_page_view1_shadow_left)); //去除View的阴影部分
        viewLayoutInfo1.setY(viewLayoutInfo1.getY() + (int) getResources().getDimension(R.dimen.guide_main_page_view1_shadow_top));
        viewLayoutInfo1.setWidth((int) getResources().getDimension(R.dimen.guide_main_page_view1_width));
        viewLayoutInfo1.setHeight((int) getResources().getDimension(R.dimen.guide_main_page_view1_height));

        // The border is the target grown by one border width on each side and shifted back by that
        // width, so it frames the target. Example: with a border width of 4 px and a 100 x 60
        // target at (20, 30), the border is 108 x 68 with margins 16 and 26.
        RelativeLayout.LayoutParams borderViewLp1 = new RelativeLayout.LayoutParams(
                viewLayoutInfo1.getWidth() + (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width) * 2,
                viewLayoutInfo1.getHeight() + (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width) * 2);
        borderViewLp1.setMargins(
                viewLayoutInfo1.getX() - (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                viewLayoutInfo1.getY() - (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                0, 0);
        guideView1Border.setLayoutParams(borderViewLp1);

        // The tip sits below the border with its left edge aligned, one border width lower.
        RelativeLayout.LayoutParams tipViewLp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.
                WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipViewLp1.addRule(RelativeLayout.ALIGN_LEFT, R.id.v_guide_main_view1_border);
        tipViewLp1.addRule(RelativeLayout.BELOW, R.id.v_guide_main_view1_border);
        tipViewLp1.setMargins(0, (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width), 0, 0);
        guideView1Tip.setLayoutParams(tipViewLp1);

        //布局view2
        int[] locations2 = new int[2];
        // Screen coordinates are used directly as margins, so they line up only when this
        // overlay's top-left is at the screen origin.
        dependView2.getLocationOnScreen(locations2);
        RelativeLayout.LayoutParams borderViewLp2 = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.guide_main_page_view2_border_width),
                (int) getResources().getDimension(R.dimen.guide_main_page_view2_border_height));
        // Unlike view1, the border size comes from fixed dimensions rather than from dependView2,
        // and it also carries a right margin.
        borderViewLp2.setMargins(
                locations2[0] - (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                locations2[1] - (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                (int) getResources().getDimension(R.dimen.guide_main_page_view2_margin_right), 0);
        guideView2Border.setLayoutParams(borderViewLp2);

        RelativeLayout.LayoutParams tipViewLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.
                WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tip hangs below this border, aligned on the border's right edge, one border width
        // lower.
        tipViewLp2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.v_guide_main_view2_border);
        tipViewLp2.addRule(RelativeLayout.BELOW, R.id.v_guide_main_view2_border);
        tipViewLp2.setMargins(0, (int) getResources().getDimension(R.dimen.guide_main_page_view_border_width), 0, 0);
        guideView2Tip.setLayoutParams(tipViewLp2);

        //布局view3的圆角
        ivMattingView.setCutType(MattingImageView.CutType.ROUND_RECT);
        ivMattingView.setRoundRadius(60);
        // The three regions are passed only inside the getViewSize callback, after guideView3
        // reports a size; dependView2 is wrapped again at that moment, not read from locations2.
        ScreenUtils.getViewSize(guideView3, new ScreenUtils.OnLayoutCallback() {
            @Override
            public void onLayout(int width, int height) {
                ViewLayoutInfo view3ViewLayoutInfo = new ViewLayoutInfo(guideView3);
                ivMattingView.startMattingShape(viewLayoutInfo1, new ViewLayoutInfo(dependView2), view3ViewLayoutInfo);
            }
        });
    }

    /**
     * view3 does not depend on caller views, so it is placed once during construction: a fixed
     * size, pinned to the bottom and moved in from the left by margins.
     */
    private void initGuideView3Layout() {
        RelativeLayout.LayoutParams guideView3Lp = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.guide_main_page_view3_width),
                getResources().getDimensionPixelSize(R.dimen.guide_main_page_view3_height));
        guideView3Lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        guideView3Lp.setMargins(getResources().getDimensionPixelSize(R.dimen.guide_main_page_view3_margin_left), 0, 0,
                getResources().getDimensionPixelSize(R.dimen.guide_main_page_view3_margin_bottom));
        guideView3.setLayoutParams(guideView3Lp);

        RelativeLayout.LayoutParams borderViewLp = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.guide_main_page_view3_border_width),
                (int) getResources().getDimension(R.dimen.guide_main_page_view3_border_height));
        borderViewLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_guide_main_view3);
        borderViewLp.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_guide_main_view3);
        // Negative margins pull the border one border width up and left of view3's corner, framing
        // view3 the same way view1 is framed.
        borderViewLp.setMargins((int) -getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                (int) -getResources().getDimension(R.dimen.guide_main_page_view_border_width),
                0, 0);
        guideView3Border.setLayoutParams(borderViewLp);

        // The tip sits above view3, left-aligned, with a border-width gap below it and on the
        // right.
        RelativeLayout.LayoutParams tipViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.
                WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipViewLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_guide_main_view3);
        tipViewLp.addRule(RelativeLayout.ABOVE, R.id.iv_guide_main_view3);
        tipViewLp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.guide_main_page_view_border_width),
                getResources().getDimensionPixelSize(R.dimen.guide_main_page_view_border_width));
        guideView3Tip.setLayoutParams(tipViewLp);
    }

    /**
     * isPlay true hides view3, its border and its tip as GONE, so they take no layout space; false
     * shows all three.
     */
    public void setToolsBoxGuideVisibility(boolean isPlay) {
        int visibility = !isPlay ? View.VISIBLE : View.GONE;
        guideView3.setVisibility(visibility);
        guideView3Border.setVisibility(visibility);
        guideView3Tip.setVisibility(visibility);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时隐藏引导，其他方向显示
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setVisibility(View.GONE);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by callers of setGuideViewLocations to learn when the borders and tips have been
     * placed and the layout shown.
     */
    public interface ViewStateListener{
        void reLayoutComplate();
    }

    public boolean isGuideShow() {
        return isGuideShow;
    }

    public void setGuideShow(boolean guideShow) {
        isGuideShow = guideShow;
    }
}
