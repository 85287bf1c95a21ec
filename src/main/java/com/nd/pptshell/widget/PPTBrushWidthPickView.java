/*
 * Presents three brush-thickness circles, inflated from a layout and joined by two connector
 * lines, and tracks which circle is selected. A tap on a circle or a call to setSelectedPosition
 * deselects the previous CircleView and selects the new one. It then stores that circle's radius
 * (5, 10 or 20) and calls changeConnectLine to re-margin the connectors around the chosen circle.
 * Only taps report the new radius to the registered OnThicknessChangeListener; programmatic
 * selection does not. getPositionByWidthValue maps a radius back to the 0 to 2 position that
 * setSelectedPosition expects.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

public class PPTBrushWidthPickView extends RelativeLayout implements View.OnClickListener {

    /**
     * Connector layout params that are reused rather than recreated. They are built once in initUI
     * and re-margined on each selection, so they must exist before changeConnectLine runs.
     */
    private RelativeLayout.LayoutParams ConnectLineParams1;
    private RelativeLayout.LayoutParams ConnectLineParams2;
    private View connectLine1;
    private View connectLine2;
    /**
     * The currently selected circle, or null before the first selection; it is kept so the next
     * selection can clear its selected state.
     */
    private CircleView mCurCircleView;
    private OnThicknessChangeListener mOnThicknessChangeListener;
    /**
     * Radius of the selected width: 5, 10 or 20, and 0 until something is selected.
     */
    private int mRadius;

    /**
     * Connector thickness in dp, converted to pixels when the params are built.
     */
    private int CONNECT_LINE_HEIGHT = 1;

    public PPTBrushWidthPickView(Context context) {
        this(context, null);
    }

    public PPTBrushWidthPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTBrushWidthPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds connector params anchored between adjacent circles by id. These params are applied
     * only when a selection is made, so until then the connectors keep the params from the layout
     * file.
     */
    private void initUI(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_ppt_brush_width_chose, this, true);

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lParams);

        ConnectLineParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), CONNECT_LINE_HEIGHT));
        ConnectLineParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), CONNECT_LINE_HEIGHT));

        ConnectLineParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        ConnectLineParams1.addRule(RelativeLayout.RIGHT_OF, R.id.ppt_brush_width_chose1);
        ConnectLineParams1.addRule(RelativeLayout.LEFT_OF, R.id.ppt_brush_width_chose2);
        ConnectLineParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        ConnectLineParams2.addRule(RelativeLayout.RIGHT_OF, R.id.ppt_brush_width_chose2);
        ConnectLineParams2.addRule(RelativeLayout.LEFT_OF, R.id.ppt_brush_width_chose3);

        // Each circle's click lands in onClick, which casts the view to CircleView, so these ids
        // must belong to CircleView instances in the layout.
        findViewById(R.id.ppt_brush_width_chose1).setOnClickListener(this);
        findViewById(R.id.ppt_brush_width_chose2).setOnClickListener(this);
        findViewById(R.id.ppt_brush_width_chose3).setOnClickListener(this);

        connectLine1 = findViewById(R.id.ppt_brush_width_divider1);
        connectLine2 = findViewById(R.id.ppt_brush_width_divider2);
    }

    public int getRadius(){
        return mRadius;
    }

    @Override
    public void onClick(View v) {
        if(mCurCircleView != null){
            mCurCircleView.setSelected(false);
        }

        mCurCircleView = (CircleView) v;
        mCurCircleView.setSelected(true);

        // An id outside the three leaves mRadius unchanged, yet the listener below still fires
        // with the old value.
        int viewId = v.getId();
        if(viewId == R.id.ppt_brush_width_chose1){
            mRadius = 5;
            changeConnectLine(1);
        } else if(viewId == R.id.ppt_brush_width_chose2){
            mRadius = 10;
            changeConnectLine(2);
        } else if(viewId == R.id.ppt_brush_width_chose3){
            mRadius = 20;
            changeConnectLine(3);
        }

        // Only user taps reach this notification; setSelectedPosition never calls the listener.
        if(mOnThicknessChangeListener != null){
            mOnThicknessChangeListener.onThicknessChanged(mRadius);
        }
    }

    /**
     * Inverse of the radius table used on selection: 5 gives 0, 10 gives 1, 20 gives 2, anything
     * else gives -1.
     */
    public int getPositionByWidthValue(int widthValue){
        return widthValue == 5 ? 0 : (widthValue == 10 ? 1 : (widthValue == 20 ? 2 : -1));
    }

    public void setSelectedPosition(int position){
        if(mCurCircleView != null){
            mCurCircleView.setSelected(false);
        }

        // A position such as -1 matches no case, so mCurCircleView still points at the old circle
        // and is reselected below, leaving radius and connectors as they were.
        switch (position) {
            case 0:
                mCurCircleView = (CircleView) findViewById(R.id.ppt_brush_width_chose1);
                mRadius = 5;
                changeConnectLine(1);
                break;
            case 1:
                mCurCircleView = (CircleView) findViewById(R.id.ppt_brush_width_chose2);
                mRadius = 10;
                changeConnectLine(2);
                break;
            case 2:
                mCurCircleView = (CircleView) findViewById(R.id.ppt_brush_width_chose3);
                mRadius = 20;
                changeConnectLine(3);
                break;
        }

        if(mCurCircleView != null) {
            mCurCircleView.setSelected(true);
        }
    }

    /**
     * Paints both connectors grey, then sets all four margins of the shared params for the chosen
     * circle, so earlier choices leave no trace. Negative margins stretch a line past its anchors.
     * For circle 1, line1's right edge reaches 28 dp under circle 2, while line2 reaches 28 dp
     * left under circle 2 and 3 dp right under circle 3. Any other value only recolors the lines.
     */
    private void changeConnectLine(int whichIsChoose){
        connectLine1.setBackgroundColor(Color.parseColor("#888888"));
        connectLine2.setBackgroundColor(Color.parseColor("#888888"));
        switch (whichIsChoose){
            case 1:
                ConnectLineParams1.setMargins(0,0,DensityUtil.dip2px(getContext(), -28),0);
                connectLine1.setLayoutParams(ConnectLineParams1);
                ConnectLineParams2.setMargins(DensityUtil.dip2px(getContext(), -28),0,DensityUtil.dip2px(getContext(), -3),0);
                connectLine2.setLayoutParams(ConnectLineParams2);
                break;
            case 2:
                ConnectLineParams1.setMargins(DensityUtil.dip2px(getContext(), -3),0,DensityUtil.dip2px(getContext(), -25),0);
                connectLine1.setLayoutParams(ConnectLineParams1);
                ConnectLineParams2.setMargins(DensityUtil.dip2px(getContext(), -25),0,DensityUtil.dip2px(getContext(), -3),0);
                connectLine2.setLayoutParams(ConnectLineParams2);
                break;
            case 3:
                ConnectLineParams1.setMargins(DensityUtil.dip2px(getContext(), -3),0,DensityUtil.dip2px(getContext(), -28),0);
                connectLine1.setLayoutParams(ConnectLineParams1);
                ConnectLineParams2.setMargins(DensityUtil.dip2px(getContext(), -28),0,0,0);
                connectLine2.setLayoutParams(ConnectLineParams2);
                break;
        }
    }

    public void setOnThicknessChangeListener(OnThicknessChangeListener listener){
        mOnThicknessChangeListener = listener;
    }

    public interface OnThicknessChangeListener{
        void onThicknessChanged(int thickness);
    }
}
