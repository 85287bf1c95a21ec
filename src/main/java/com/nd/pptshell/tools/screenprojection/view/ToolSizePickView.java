/*
 * Abstract picker bar with a label and three size buttons, where subclasses supply the label text
 * and the size values. Checking a button uses its enum ordinal to pick a value from the size
 * array. That value becomes the current size, and the position and value go to an optional
 * listener. onLayout watches the orientation flag and, when it flips, moves the label and group
 * inward by the landscape side space or restores the other spacing. A dash line view can be shown
 * or hidden from outside.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.screenprojection.interfaces.OnChildItemChangeListener;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;

public abstract class ToolSizePickView extends RelativeLayout
{
    /**
     * Bar height in dp, converted to pixels for the layout params in initView.
     */
    private final static int SIZE_VALUE_HEIGHT = 44;

    /**
     * Filled once from getToolSizeRes; it needs at least three entries, one per SIZE_RADIO_ID
     * ordinal.
     */
    private int[] toolSizes;

    private int currentSize;

    private RadioGroup rgSizeGroup;

    private TextView tvToolName;

    private View dashLine;

    private OnChildItemChangeListener onChangeSizeListener;

    private boolean isPort;

    /**
     * Ordinal order S, M, L is the index into toolSizes, so SIZE_S reads toolSizes[0].
     */
    private enum SIZE_RADIO_ID
    {
        SIZE_S(R.id.rb_tool_size_s),
        SIZE_M(R.id.rb_tool_size_m),
        SIZE_L(R.id.rb_tool_size_l);

        private int id;

        SIZE_RADIO_ID(int id)
        {
            this.id = id;
        }

        public int getId()
        {
            return id;
        }

        public static SIZE_RADIO_ID getEnumById(int id)
        {
            for (SIZE_RADIO_ID value : SIZE_RADIO_ID.values())
            {
                if (value.getId() == id)
                    return value;
            }
            return null;
        }
    }

    public ToolSizePickView(Context context)
    {
        this(context, null);
    }

    public ToolSizePickView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ToolSizePickView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        isPort = ScreenUtils.getScreenOrientation(context);
        // Both abstract methods run inside this superclass constructor, before a subclass's own
        // field initializers have run, so implementations must not rely on subclass instance
        // fields.
        toolSizes = getToolSizeRes();
        initView(context);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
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
        // The group was inflated into this RelativeLayout, so its params are RelativeLayout
        // params; the margins below change that object in place.
        RelativeLayout.LayoutParams rgParams = (LayoutParams) rgSizeGroup.getLayoutParams();
        if (!isPort)
        {
            int screenWidth = DeviceUtil.getWidth(getContext());
            // Same landscape math as the color picker: width 1280 gives settingViewWidth 838 and
            // sideSpace (1280 - 838)/2 = 221 px. That is left padding on the label and right
            // padding on the group.
            int settingViewWidth = (screenWidth * 838) / 1280;
            int sideSpace = (screenWidth - settingViewWidth) / 2;

            tvToolName.setPadding(sideSpace, 0, 0, 0);
            rgSizeGroup.setPadding(0, 0, sideSpace, 0);
            rgParams.setMargins(0, 0, 0, 0);
        } else
        {
            tvToolName.setPadding(0, 0, 0, 0);
            rgSizeGroup.setPadding(0, 0, 0, 0);
            // When isPort is true there is no padding, only a 9 dp right margin on the group.
            rgParams.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 9), 0);
        }
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_put_screen_tool_size, this, true);
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, SIZE_VALUE_HEIGHT)));
        this.setBackgroundResource(R.drawable.bg_put_screen_tool_attribute);
        dashLine = findViewById(R.id.tv_tool_size_value_line);
        tvToolName = (TextView) findViewById(R.id.tv_tool_size_name);
        rgSizeGroup = (RadioGroup) findViewById(R.id.rg_tool_size_group);
        tvToolName.setText(getToolLabel());
        rgSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button's ordinal selects both the reported position and the size
                // value.
                int pos = SIZE_RADIO_ID.getEnumById(checkedId).ordinal();
                currentSize = toolSizes[pos];
                if (onChangeSizeListener != null)
                    onChangeSizeListener.onChangeValue(pos, currentSize);
            }
        });
        // Called last because it reads rgSizeGroup and tvToolName, which are null until the
        // findViewById calls above.
        screenSwitchAdaptation();
    }

    /**
     * 获取尺寸标签文字
     */
    public abstract String getToolLabel();

    /**
     * 获取工具尺寸资源
     */
    public abstract int[] getToolSizeRes();

    public int getCurrentSizeValue()
    {
        return currentSize;
    }

    /**
     * 设置尺寸的选中项
     *
     * @param position 位置
     */
    public void setSelectPosition(int position)
    {
        // check notifies the listener only when the id changes, so currentSize is set directly to
        // cover reselecting the same position.
        rgSizeGroup.check(SIZE_RADIO_ID.values()[position].getId());
        currentSize = toolSizes[position];
    }

    public void setOnChangeSizeListener(OnChildItemChangeListener onChangeSizeListener)
    {
        this.onChangeSizeListener = onChangeSizeListener;
    }

    public void setDashLineVisiable(boolean isVisiable)
    {
        dashLine.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    public boolean isDashLineVisiable()
    {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return dashLine.getVisibility() == VISIBLE ? true : false;
    }
}
