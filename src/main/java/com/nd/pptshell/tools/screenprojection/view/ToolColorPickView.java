/*
 * Shows six color choices in a horizontal radio group and keeps the chosen color. Each checked
 * button's enum ordinal is used as an index into the color array resource. That color is stored as
 * the current color, and the position and color go to an optional listener. The constructor reads
 * the orientation flag and the padding, loads the colors, and inflates the buttons in that order.
 * onLayout reads the flag again and redoes the side padding when it flips. setSelectPosition
 * selects a color by index from code.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.nd.pptshell.R;
import com.nd.pptshell.experience.util.CollectionUtils;
import com.nd.pptshell.tools.screenprojection.interfaces.OnChildItemChangeListener;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolColorPickView extends RadioGroup
{
    /**
     * Height of the group in dp; it is turned into pixels when the layout params are built in
     * initView.
     */
    private final int COLOR_VALUE_HEIGHT = 57;

    /**
     * Side padding in dp, converted to pixels once in the constructor and added on both sides in
     * every orientation.
     */
    private final int LAYOUT_PADDING = 22;

    private int[] colors;

    /**
     * Boxed copy of colors; index i holds the color for the radio button whose enum ordinal is i.
     */
    private List<Integer> mColorList = new ArrayList<>();

    /**
     * Last color chosen by the user or by setSelectPosition; 0 until either happens.
     */
    private int currentColorValue;

    /**
     * Orientation flag as last read from ScreenUtils; onLayout compares the current reading
     * against it so the padding is recomputed only when it changes.
     */
    private boolean isPort;

    private int padding;

    private OnChildItemChangeListener onChangeColorListener;

    /**
     * Declaration order matters: the ordinal indexes mColorList, so RED maps to colors[0] and
     * WHITE to colors[5].
     */
    private enum COLOR_RADIO_ID
    {
        RED(R.id.rb_put_screen_color_1),
        BLUE(R.id.rb_put_screen_color_2),
        YELLOW(R.id.rb_put_screen_color_3),
        GREEN(R.id.rb_put_screen_color_4),
        BLACK(R.id.rb_put_screen_color_5),
        WHITE(R.id.rb_put_screen_color_6);

        private int id;

        COLOR_RADIO_ID(int id)
        {
            this.id = id;
        }

        public int getId()
        {
            return id;
        }

        /**
         * Linear scan over the six entries; returns null when no entry has the given id.
         */
        public static COLOR_RADIO_ID getEnumById(int id)
        {
            for (COLOR_RADIO_ID value : COLOR_RADIO_ID.values())
            {
                if (value.getId() == id)
                    return value;
            }
            return null;
        }
    }

    public ToolColorPickView(Context context)
    {
        this(context, null);
    }

    public ToolColorPickView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Must be read before initView, because screenSwitchAdaptation, called from initView,
        // picks the padding from it.
        isPort = ScreenUtils.getScreenOrientation(context);
        padding = ScreenUtils.dip2px(getContext(), LAYOUT_PADDING);
        initColorResource();
        initView(context);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass; the comparison keeps setPadding, which requests another
        // layout, from running when nothing changed.
        boolean status = ScreenUtils.getScreenOrientation(getContext());
        if (isPort != status)
        {
            isPort = status;
            screenSwitchAdaptation();
        }

    }

    /**
     * 横竖屏自适应
     */
    private void screenSwitchAdaptation()
    {
        if (!isPort)
        {
            int screenWidth = DeviceUtil.getWidth(getContext());
            // When isPort is false the content is narrowed to 838/1280 of the screen width and
            // centered. Example: width 1920 gives 1608960/1280 = 1257, so sideSpace = (1920 -
            // 1257)/2 = 331 and each side gets padding plus 331 px.
            int settingViewWidth = (screenWidth * 838) / 1280;
            int sideSpace = (screenWidth - settingViewWidth) / 2;
            this.setPadding(padding + sideSpace, 0, padding + sideSpace, 0);
        }
        else
        {
            this.setPadding(padding, 0, padding, 0);
        }

    }

    private void initColorResource()
    {
        if (mColorList.size() > 0)
            mColorList.clear();

        colors = getResources().getIntArray(R.array.screen_projection_tool_colors);
        for (int i : colors)
        {
            mColorList.add(i);
        }
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_put_screen_tool_color_pick, this, true);
        // The group sets its own params: full parent width, fixed pixel height, vertically
        // centered when placed in a FrameLayout.
        FrameLayout.LayoutParams rgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, COLOR_VALUE_HEIGHT));
        rgParams.gravity = Gravity.CENTER_VERTICAL;
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(rgParams);
        screenSwitchAdaptation();
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundResource(R.drawable.bg_put_screen_tool_attribute);
        this.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button's enum ordinal is its position in the color list, which is
                // what the listener receives.
                int pos = COLOR_RADIO_ID.getEnumById(checkedId).ordinal();
                currentColorValue = mColorList.get(pos);
                if (onChangeColorListener != null)
                    onChangeColorListener.onChangeValue(pos, currentColorValue);
            }
        });
    }

    /**
     * 根据位置获取颜色值
     *
     * @param position 位置
     */
    public int getPositionByColorValue(int position)
    {
        // Returns -1 only when the list is empty; a position outside the list throws from
        // List.get.
        if (!CollectionUtils.isEmpty(mColorList))
            return mColorList.get(position);

        return -1;
    }

    public int getCurrentColorValue()
    {
        return currentColorValue;
    }

    /**
     * 设置选中项
     *
     * @param position 位置
     */
    public void setSelectPosition(int position)
    {
        // RadioGroup.check notifies the listener only when the checked id changes, so the color is
        // also assigned here to stay current when the same position is selected again.
        this.check(COLOR_RADIO_ID.values()[position].getId());
        currentColorValue = mColorList.get(position);
    }

    public void setOnChangeColorListener(OnChildItemChangeListener onChangeColorListener)
    {
        this.onChangeColorListener = onChangeColorListener;
    }

}
