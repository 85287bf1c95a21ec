/*
 * Guide overlay for the wireless mouse button: it inflates a layout with a tip, a ring image and a
 * MattingImageView set to cut circular holes. reLayoutDependentGuideView reads the target icon's
 * screen position, moves the ring there and cuts a 30 dp circle at the same spot. The got-it
 * button dismisses the guide through ViewGuide, using the ViewGroup given to setDependView.
 */
package com.nd.ppt.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ppt.guide.R;
import com.nd.ppt.guide.ViewGuide;
import com.nd.ppt.guide.bean.ViewLayoutInfo;

/**
 * 描述：无线鼠标引导View
 */

public class WirelessMouseGuideView extends RelativeLayout {

    private Context mContext;
    private View contentView;
    private TextView vibrateTips;
    private ImageView circleRing;
    private MattingImageView imvView;
    private ViewGroup dependView;


    public WirelessMouseGuideView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WirelessMouseGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WirelessMouseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_wireless_mouse, this, true);
        vibrateTips = (TextView) contentView.findViewById(R.id.tv_vibrate_tips);
        circleRing = (ImageView) contentView.findViewById(R.id.iv_circle_ring);
        imvView = (MattingImageView) contentView.findViewById(R.id.iv_matting_view);

        imvView.setCutType(MattingImageView.CutType.CIRCLE);
        // roundRadius only affects ROUND_RECT cuts, so it has no effect with CIRCLE.
        imvView.setRoundRadius(60);
        // With no arguments the list is empty, so no hole is cut until reLayoutDependentGuideView
        // runs.
        imvView.startMattingShape();

        Button btnGotIt = (Button) contentView.findViewById(R.id.btn_known);
        btnGotIt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setDependView has supplied a ViewGroup.
                if (dependView != null) {
                    ViewGuide.dismissWirelessMouseGuide(dependView);
                }
            }
        });
    }

    /**
     * @param dependView 承载本引导View的View Group
     */
    public void setDependView(ViewGroup dependView) {
        this.dependView = dependView;
    }

    /**
     * 只有当你需要根据其他view的位置重新放置本View的位置的时候才需要调用
     * @param targetView 无线鼠标icon所在view
     */
    public void reLayoutDependentGuideView(View targetView) {
        int[] locations1 = new int[2];
        // Screen coordinates are used directly as positions inside this view and as mask
        // coordinates, so they line up when this view starts at the screen's origin.
        targetView.getLocationOnScreen(locations1);

        ViewLayoutInfo viewLayoutInfo1 = new ViewLayoutInfo(targetView);
        viewLayoutInfo1.setX(locations1[0] + dp2px(mContext, 0));
        viewLayoutInfo1.setY(locations1[1] + dp2px(mContext, 0));
        // The ring is placed 3 dp above and to the left of the hole's box.
        circleRing.setX(locations1[0] - dp2px(mContext, 3));
        circleRing.setY(locations1[1] - dp2px(mContext, 3));
        // A 30 dp square gives a circle of radius 15 dp whose centre is 15 dp right of and below
        // the box's top-left corner.
        viewLayoutInfo1.setWidth(dp2px(mContext, 30));
        viewLayoutInfo1.setHeight(dp2px(mContext, 30));

        //按目标view的位置开始抠图
        imvView.startMattingShape(viewLayoutInfo1);
    }


    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 30 dp at
        // density 3.0 gives 90.5, which is cast to 90.
        return (int) (dpValue * scale + 0.5f);
    }
}
