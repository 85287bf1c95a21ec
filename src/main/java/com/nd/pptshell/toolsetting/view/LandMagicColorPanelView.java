/*
 * Presents a three-column grid of color swatches whose drawables come in as resource ids, and
 * reports each tap either as a color or as a magic-brush type. Each entry is a ColorBean holding a
 * resource id and a selected flag. colorBeans is the only data the inner ColorAdapter reads, and
 * selectedPos remembers which bean is flagged. initColorData, setSelect and the grid's click
 * handler each change the flags and then call notifyDataSetChanged, so getView redraws every cell
 * with its swatch and, for the flagged one, the selection overlay. The adapter is created before
 * initView so the grid can be given it at once.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class LandMagicColorPanelView extends LinearLayout {

    private GridView gridView;
    private SettingAttrClickListener listener;
    private BrushModeType brushModeType;

    private List<ColorBean> colorBeans = new ArrayList<>();
    private Context context;
    private ColorAdapter colorAdapter;

    /**
     * Index of the flagged bean; after initColorData loads a shorter list it can point past the
     * end, and setSelect checks for this.
     */
    private int selectedPos = 0;

    public LandMagicColorPanelView(Context context) {
        this(context, null);
    }

    public LandMagicColorPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        colorAdapter = new ColorAdapter(context);
        initView(context);
    }

    /**
     * Replaces every entry, starting them all unselected, and then selects selectedPos. If
     * selectedPos is out of range, setSelect returns early, so no entry is marked. The adapter
     * is refreshed either way.
     */
    public void initColorData(List<Integer> colorResId, int selectedPos) {
        colorBeans.clear();
        for (Integer resId : colorResId) {
            ColorBean bean = new ColorBean();
            bean.resId = resId;
            bean.selected = false;
            colorBeans.add(bean);
        }
        setSelect(selectedPos);
        colorAdapter.notifyDataSetChanged();
    }

    public void setSelect(int pos) {
        int size = colorBeans.size();
        if (pos >= size || pos < 0) {
            return;
        }
        // The old index is cleared only if it still fits the current list. For example, with
        // selectedPos 4 and a new list of three beans, index 4 is skipped and only the new
        // position is flagged.
        if (selectedPos < size) {
            colorBeans.get(selectedPos).selected = false;
        }
        colorBeans.get(pos).selected = true;
        selectedPos = pos;
        colorAdapter.notifyDataSetChanged();
    }

    protected void initView(Context context) {
        gridView = new GridView(context);
        // The grid is fixed at three columns, 8dp between rows and 44dp per column, each converted
        // to pixels for the screen density.
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(dpToPx(8));
        gridView.setColumnWidth(dpToPx(44));
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The mode set through setBrushModeType picks the reported setting. Magic or
                    // smile report SETTING_MAGIC_TYPE; any other mode, including none set yet,
                    // reports SETTING_COLOR. In both cases the grid position is the value.
                    if (brushModeType == BrushModeType.BrushModeMagic || brushModeType == BrushModeType.BrushModeSmile) {
                        listener.onItemClick(SettingType.SETTING_MAGIC_TYPE, position);
                    } else {
                        listener.onItemClick(SettingType.SETTING_COLOR, position);
                    }
                }
                // Unlike setSelect, this rewrites every flag, so only the clicked cell ends up
                // selected whatever selectedPos held.
                for (int i = 0; i < colorBeans.size(); i++) {
                    if (i == position) {
                        colorBeans.get(i).selected = true;
                    } else {
                        colorBeans.get(i).selected = false;
                    }
                }
                selectedPos = position;
                colorAdapter.notifyDataSetChanged();
            }

        });
        addView(gridView);
    }

    protected void setImage(ImageView imageView, String color, boolean isSelected) {
        // The name has no _port suffix, e.g. pptshell_toolsetting_color_blue; a missing drawable
        // yields id 0.
        String drawableStr = "pptshell_toolsetting_color_" + color;
        int id = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
        imageView.setBackgroundResource(id);
        setImageSelect(imageView, isSelected);
    }

    protected void setImageSelect(View imageView, boolean isSelected) {
        // Deselecting sets a null bitmap, so only the background swatch stays visible.
        if (isSelected) {
            ((ImageView) imageView).setImageResource(R.drawable.pptshell_toolsetting_color_selected_land);
        } else {
            ((ImageView) imageView).setImageBitmap(null);
        }
    }

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }

    public void setBrushModeType(BrushModeType brushModeType) {
        this.brushModeType = brushModeType;
    }

    class ColorAdapter extends BaseAdapter {

        private Context mContext;

        public ColorAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return colorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return colorBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell already holds its ImageView in the tagged ViewHolder; only a new
            // cell builds the FrameLayout wrapper and its single ImageView.
            if (convertView == null) {
                FrameLayout container = new FrameLayout(mContext);
                convertView = container;
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);

                viewHolder.mImageView = new ImageView(mContext);
                container.addView(viewHolder.mImageView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ColorBean colorBean = colorBeans.get(position);

            // Both the background and the overlay are set on every bind, so a recycled cell drops
            // the swatch or mark it showed before.
            viewHolder.mImageView.setBackgroundResource(colorBean.resId);
            setImageSelect(viewHolder.mImageView, colorBean.selected);
            return convertView;
        }

        class ViewHolder {
            ImageView mImageView;
        }
    }

    class ColorBean {
        int resId;
        boolean selected;
    }

    private int dpToPx(float dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }
}
