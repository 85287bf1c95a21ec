/*
 * Hosts a drawing blackboard made of a background-mode layer and a stroke layer, plus a page
 * status bar, a brush settings panel and a grid of background modes. Every user action is
 * forwarded to an IBlackboardContract presenter created in the constructor. The presenter calls
 * back through the IView methods to redraw, resize and refresh the page counter. Strokes received
 * from outside enter through addLine, and raw remote data enters through recvPcData; both pass
 * straight to the presenter. open and close bracket a session and must be paired so the mode
 * layer's resources are reloaded on the next open.
 */
package com.nd.pptshell.tools.brush.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mylib.viewholder.BaseViewHolder;
import mylib.viewholder.QuickAdapter;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.brush.model.BkItem;
import com.nd.pptshell.tools.brush.model.BkModeType;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.presenter.BlackboardPresenter;
import com.nd.pptshell.tools.brush.presenter.IBlackboardContract;
import com.nd.pptshell.tools.brush.view.draw.BlackboardDrawView;
import com.nd.pptshell.tools.brush.view.draw.BlackboardModeView;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ClickResponseHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.BrushSettingView;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑板视图
 */
public class BlackboardView extends FrameLayout implements View.OnClickListener, IBlackboardContract.IView, AdapterView.OnItemClickListener, BlackboardDrawView.OnLandTouchEventListenter {
    /**
     * Kept for string lookups, animations and getCurContext, which casts it to Activity, so this
     * view must be created with an Activity context.
     */
    private Context mContext;
    protected ClickResponseHelper clickResponseHelper;

    /**
     * Container behind both drawing layers; drawSize gives it the same size as them.
     */
    private View mDrawBkView;
    private BlackboardDrawView mDrawBrushView;//黑板图层
    private BlackboardModeView mDrawModeView;//黑板背景层
    private View mBlackboardStatusBar;//黑板工具箱
    private TextView mIndexView;
    private TextView mTotalView;
    private ImageView mBtnUp;
    private ImageView mBtnDown;
    private ImageView mBtnRemove;
    private ImageView mBtnType;
    private BrushSettingView mBrushSettingView;//画笔样式设置

    /**
     * Holder of the background-mode grid; its visibility toggles with the type button and is
     * forced to GONE by most other actions.
     */
    private View mContainerModeView;
    private GridView mGridView;
    /**
     * Eight background choices built in initGridView; each item's select flag drives which icon
     * the adapter shows.
     */
    private List<BkItem> mItemList;
    private QuickAdapter<BkItem> mQuickAdapter;

    /**
     * Current stroke color as an opaque ARGB int. The COLOR settings case overwrites it with the
     * value the panel reports, and open pushes it back into the presenter.
     */
    private int curveColor = 0xFFFF3E3E;
    /**
     * Current stroke width; the THICKNESS settings case overwrites it with the panel's value, and
     * open restores it.
     */
    private int curveWidth = 5;//当前线条的宽度;

    private IBlackboardContract.IPresenter mPresenter;
    private OnBlackboardListener mOnBlackboardListener;

    /**
     * True when the mode layer's resources are already loaded. The constructor sets it, so the
     * first open skips initResource. close clears it, so a later open reloads them.
     */
    private boolean isInitBlackboardModeResource;
    /**
     * Needed by the delete dialog and the shared preferences write, so setActivity must be called
     * before those run.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public BlackboardView(Context context) {
        this(context, null);
    }

    public BlackboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout, creates the presenter and hands it to both
     * drawing layers so their drawing goes through the same presenter state. It then wires every
     * button to onClick. Finally it sets up the brush panel with only color, thickness, hide and
     * clear in use, builds the mode grid, and fills the page counter.
     */
    public BlackboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_blackboard, this);
        mContext = context;
        clickResponseHelper = ClickResponseHelper.getInstance(mContext);
        mPresenter = new BlackboardPresenter(this);
        view.findViewById(R.id.btn_blackboard_close).setOnClickListener(this);
        mDrawBkView = view.findViewById(R.id.view_draw_bk);

        mDrawModeView = (BlackboardModeView) view.findViewById(R.id.view_draw_mode);
        mDrawModeView.setPresenter(mPresenter);
        mDrawBrushView = (BlackboardDrawView) view.findViewById(R.id.view_draw_brush);
        mDrawBrushView.setPresenter(mPresenter);
        mDrawBrushView.setOnLandTouchEventListenter(this);

        view.findViewById(R.id.btn_bk_show_setting_bar).setOnClickListener(this);
        view.findViewById(R.id.btn_bk_show_brush_tool).setOnClickListener(this);
        mBlackboardStatusBar = view.findViewById(R.id.blackboard_status_bar);
        mIndexView = (TextView) view.findViewById(R.id.blackboard_index);
        mTotalView = (TextView) view.findViewById(R.id.blackboard_total);
        view.findViewById(R.id.btn_blackboard_add).setOnClickListener(this);
        view.findViewById(R.id.btn_blackboard_up).setOnClickListener(this);
        mBtnUp = (ImageView) view.findViewById(R.id.btn_blackboard_up);
        mBtnDown = (ImageView) view.findViewById(R.id.btn_blackboard_down);
        mBtnUp.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
        mBtnRemove = (ImageView) view.findViewById(R.id.btn_blackboard_remove);
        mBtnType = (ImageView) view.findViewById(R.id.btn_blackboard_type);
        mBtnRemove.setOnClickListener(this);
        mBtnType.setOnClickListener(this);

        mBrushSettingView = (BrushSettingView) view.findViewById(R.id.bk_view_brush_setting);
        mBrushSettingView.setOnBrushSettingClickListener(mOnBrushSettingClickListener);
        //默认颜色
        mBrushSettingView.setColorPosition(4);
        //默认粗细
        mBrushSettingView.setThicknessPosition(0);
        //可以设置和隐藏一些按钮#
        mBrushSettingView.setEraseVisibility(View.GONE);
        mBrushSettingView.setPenVisibility(View.GONE);
        mBrushSettingView.setBtnStatusVisibility(View.GONE);

        mContainerModeView = view.findViewById(R.id.hsv_container_bk_mode);
        mGridView = (GridView) view.findViewById(R.id.gv_bk_mode);
        initGridView();

        updateStateBar();
        isInitBlackboardModeResource = true;
    }

    /**
     * The presenter is created internally in the constructor, so one passed in here is ignored.
     */
    @Override
    public void setPresenter(IBlackboardContract.IPresenter presenter) {
        //nothing
    }

    /**
     * Starts a session. The presenter must be opened before setColor and setWidth so the stored
     * brush applies to it. The panel selection is moved only when the stored color or width maps
     * to a non-negative position.
     */
    public void open() {
        Log.i("BlackboardView", "isInitBlackboardModeResource " + isInitBlackboardModeResource);
        if (!isInitBlackboardModeResource) mDrawModeView.initResource();
        mPresenter.open();
        int colorPos = mBrushSettingView.getColorPosition(curveColor);
        if (colorPos >= 0) mBrushSettingView.setColorPosition(colorPos);

        int widthPos = mBrushSettingView.getWidthPosition(curveWidth);
        if (widthPos >= 0) mBrushSettingView.setThicknessPosition(widthPos);
        mPresenter.setColor(curveColor, true);
        mPresenter.setWidth(curveWidth, true);
    }

    /**
     * Ends a session and releases the mode layer, marking its resources for reload on the next
     * open.
     */
    public void close() {
        mPresenter.close();
        mDrawModeView.close();
        isInitBlackboardModeResource = false;
    }

    public void setOnBlackboardListener(OnBlackboardListener onBlackboardListener) {
        mOnBlackboardListener = onBlackboardListener;
    }

    /**
     * Does nothing until the presenter exists, and acts only when the click helper returns true.
     * Page actions refresh the background only when the presenter reports a page change. After any
     * button other than the type toggle, an open mode grid is hidden. updateStateBar then
     * refreshes the counter and arrows for every handled click.
     */
    @Override
    public void onClick(View v) {
        if (mPresenter == null) return;
        if (clickResponseHelper.onClick()) {
            int id = v.getId();
            if (id == R.id.btn_bk_show_setting_bar) {
                mBlackboardStatusBar.setVisibility(View.VISIBLE);
                Animation animationDown = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.slide_in_bottom);
                mBlackboardStatusBar.startAnimation(animationDown);
            } else if (id == R.id.btn_bk_show_brush_tool) {
                mBrushSettingView.setVisibility(View.VISIBLE);
                mBlackboardStatusBar.setVisibility(View.GONE);
                Animation animationDown = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.slide_in_bottom);
                mBrushSettingView.startAnimation(animationDown);
            } else if (id == R.id.btn_blackboard_close) {
                // The listener may be null, in which case the close button has no effect.
                if (mOnBlackboardListener != null) {
                    mOnBlackboardListener.clockBlackboard();
                }
            } else if (id == R.id.btn_blackboard_add) {//增加页
                mPresenter.addPage(true);
                updateBackground();
            } else if (id == R.id.btn_blackboard_up) {//上一页
                if (mPresenter.prePage()) {
                    updateBackground();
                }
            } else if (id == R.id.btn_blackboard_down) {//下一页
                if (mPresenter.nextPage()) {
                    updateBackground();
                }
            } else if (id == R.id.btn_blackboard_remove) {//删除页面
                showDeleteConfirmPageDialog();
            } else if (id == R.id.btn_blackboard_type) {//黑板类型
                if (mContainerModeView.getVisibility() == View.VISIBLE) {
                    mContainerModeView.setVisibility(View.GONE);
                } else {
                    mContainerModeView.setVisibility(View.VISIBLE);
                }
            }
            if (v.getId() != R.id.btn_blackboard_type && mContainerModeView.getVisibility() == View.VISIBLE) {
                mContainerModeView.setVisibility(View.GONE);
            }

            updateStateBar();
        }
    }

    /**
     * Implemented by the owner to react to the close button.
     */
    public interface OnBlackboardListener {
        public void clockBlackboard();
    }

    /**
     * Receives brush panel events. COLOR and THICKNESS forward the panel value to the presenter
     * and keep it for the next open. BTN_PEN and BTN_ERASE switch draw mode and show only the
     * opposite toggle button.
     */
    private BrushSettingView.OnBrushSettingClickListener mOnBrushSettingClickListener = new BrushSettingView.OnBrushSettingClickListener() {
        @Override
        public void OnBrushClickListener(BrushSettingView.BrushSettingType type, int position) {
            switch (type) {
                case COLOR://颜色设置
                    mPresenter.setColor(position, true);
                    curveColor = position;
                    break;

                case THICKNESS://设置线条宽度
                    mPresenter.setWidth(position, true);
                    curveWidth = position;
                    break;

                case BTN_HIDE://隐藏面板
                    mBrushSettingView.setVisibility(View.GONE);
                    Animation animationDown = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
                    mBrushSettingView.startAnimation(animationDown);
                    break;

                case BTN_CLEAR://清空
                    mPresenter.clear(true);
                    // Clearing may change page state, so the arrow buttons are refreshed.
                    updatePageBtn();
                    break;

                case BTN_PEN://设置为笔
                    mPresenter.setDrawMode(DrawMode.MODE_BRUSH);
                    mBrushSettingView.setEraseVisibility(View.VISIBLE);
                    mBrushSettingView.setPenVisibility(View.GONE);
                    break;

                case BTN_ERASE://设置为橡皮
                    mPresenter.setDrawMode(DrawMode.MODE_ERASER);
                    mBrushSettingView.setEraseVisibility(View.GONE);
                    mBrushSettingView.setPenVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Asks for confirmation before removing the current page; only the default "yes" button calls
     * removePage, after dismissing the dialog.
     */
    private void showDeleteConfirmPageDialog() {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(mContext.getString(R.string.dlg_blackboard_confirm_delete)).setContent(mContext.getString(R.string.dlg_cannot_recover_ensure)).addButton(new IButton() {
            @Override
            public String getLabel() {
                return mContext.getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }


            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).addButton(new IButton() {
            @Override
            public String getLabel() {
                return mContext.getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                mPresenter.removePage();
            }
        }).show();
    }

    /**
     * 更新当前黑板所在的页数
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void updateStateBar() {
        // Redraws the stroke layer first, then writes the 1-based page index and total, for
        // example "2" and "/5", and updates the arrow backgrounds.
        updateScreen();
        if (mPresenter != null) {
            mIndexView.setText("" + mPresenter.getCurrentPage());
            mTotalView.setText("/" + mPresenter.getTotalPage());
        }
        updatePageBtn();
    }

    @Override
    public void updateScreen() {
        mDrawBrushView.invalidate();
    }

    /**
     * Redraws the mode layer and re-highlights the grid item whose id matches the presenter's
     * current mode, so paging to a page with another background moves the highlight.
     */
    @Override
    public void updateBackground() {
        mDrawModeView.updateScreen();
        updateMenu(mPresenter.getBkMode().getFlag());
    }

    @Override
    public int width() {
        return mDrawBrushView.getWidth();
    }

    @Override
    public int height() {
        return mDrawBrushView.getHeight();
    }

    /**
     * Throws ClassCastException if the view was built with a non-Activity context.
     */
    @Override
    public Activity getCurContext() {
        return (Activity) mContext;
    }

    /**
     * Gives the container and both drawing layers identical width and height so strokes and
     * background stay aligned; the presenter supplies the size.
     */
    @Override
    public void drawSize(int width, int height) {
        ViewGroup.LayoutParams l1 = mDrawBkView.getLayoutParams();
        l1.width = width;
        l1.height = height;
        mDrawBkView.setLayoutParams(l1);

        ViewGroup.LayoutParams l2 = mDrawBrushView.getLayoutParams();
        l2.width = width;
        l2.height = height;
        mDrawBrushView.setLayoutParams(l2);

        ViewGroup.LayoutParams l3 = mDrawModeView.getLayoutParams();
        l3.width = width;
        l3.height = height;
        mDrawModeView.setLayoutParams(l3);
    }

    /**
     * Only a switch to landscape asks the presenter to recompute the drawing size; portrait
     * changes are ignored.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.redrawSize();
        }
    }

    /**
     * Chooses arrow backgrounds from the page position. With 0 or 1 pages both are disabled. For
     * total 3, page 1 enables only next, page 3 only previous, and page 2 both.
     */
    private void updatePageBtn() {
        if (mPresenter.getTotalPage() <= 1) {
            setPageButtonBg(false, false);
        } else {
            if (mPresenter.getCurrentPage() == 1) {
                setPageButtonBg(false, true);
            } else if (mPresenter.getCurrentPage() == mPresenter.getTotalPage()) {
                setPageButtonBg(true, false);
            } else {
                setPageButtonBg(true, true);
            }
        }

    }

    /**
     * Swaps the arrow backgrounds only; click handling stays attached, and the presenter's prePage
     * or nextPage result decides whether paging happens.
     */
    private void setPageButtonBg(boolean preEnable, boolean nextEnable) {
        if (preEnable) {
            mBtnUp.setBackgroundResource(R.drawable.new_btn_pre_page);
        } else {
            mBtnUp.setBackgroundResource(R.drawable.new_btn_pre_page_unenable);
        }

        if (nextEnable) {
            mBtnDown.setBackgroundResource(R.drawable.new_btn_next_page);
        } else {
            mBtnDown.setBackgroundResource(R.drawable.new_btn_next_page_unenable);
        }
    }

    /**
     * Same pattern as setPageButtonBg for the remove button.
     */
    private void setDeleteButtonBg(boolean enable) {
        if (enable) {
            mBtnRemove.setBackgroundResource(R.drawable.btn_remove_normal);
        } else {
            mBtnRemove.setBackgroundResource(R.drawable.btn_remove_disabled);
        }

    }

    /**
     * Called by the stroke layer when it is touched. It slides away whichever of the mode grid,
     * status bar and brush panel is still visible so they do not cover the drawing.
     */
    @Override
    public void landOnTouchEvent() {
        if (mContainerModeView.getVisibility() != View.GONE) {
            mContainerModeView.setVisibility(View.GONE);
            Animation animationDown = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
            mContainerModeView.startAnimation(animationDown);
        }

        if (mBlackboardStatusBar.getVisibility() != View.GONE) {
            mBlackboardStatusBar.setVisibility(View.GONE);
            Animation animationDown = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
            mBlackboardStatusBar.startAnimation(animationDown);
        }

        if (mBrushSettingView.getVisibility() != View.GONE) {
            mBrushSettingView.setVisibility(View.GONE);
            Animation animationDown = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
            mBrushSettingView.startAnimation(animationDown);
        }
    }

    /**
     * Builds the eight mode items, each with normal and highlighted icons. It sizes the grid as
     * one row of fixed-width columns so the row scrolls inside its container. At a density of 2,
     * each column is 140 px and the grid is 8 × 140 = 1120 px wide.
     */
    private void initGridView() {
        mItemList = new ArrayList<>();
        mItemList.add(new BkItem(BkModeType.BK_TYPE_TZG, R.drawable.bk_tzg_normal, (R.drawable.bk_tzg_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_PYTZG, R.drawable.bk_pytzg_normal, (R.drawable.bk_pytzg_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_HXG, R.drawable.bk_hxg_normal, (R.drawable.bk_hxg_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_YWG, (R.drawable.bk_ywg_normal), (R.drawable.bk_ywg_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_ZGDT, (R.drawable.bk_zgdt_normal), (R.drawable.bk_zgdt_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_SJDT, (R.drawable.bk_sjdt_normal), (R.drawable.bk_sjdt_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_ZQC, (R.drawable.bk_zqc_normal), (R.drawable.bk_zqc_hot)));
        mItemList.add(new BkItem(BkModeType.BK_TYPE_LQC, (R.drawable.bk_lqc_normal), (R.drawable.bk_lqc_hot)));
        mQuickAdapter = new QuickAdapter<BkItem>(mContext, R.layout.item_blackboard, mItemList) {
            @Override
            public void convert(BaseViewHolder helper, BkItem item) {
                if (item.getSelect()) {
                    helper.setImageResource(R.id.iv_bk_select_item, item.getSelectRid());
                } else {
                    helper.setImageResource(R.id.iv_bk_select_item, item.getNormalRid());
                }
            }
        };

        //设置间距和居中
        int mItemWidth = DensityUtil.dip2px(mContext, 70);
        int mGridViewWidth = mItemList.size() * mItemWidth;
        mGridView.setColumnWidth(mItemWidth);//设置每个Item的宽度
        mGridView.setNumColumns(mItemList.size());
        // This spacing is in pixels, unlike the column width, which is converted from dp.
        mGridView.setHorizontalSpacing(70);//设置列间距
        mGridView.setCacheColorHint(0);
        mGridView.setPadding(0, 0, 0, 0);//设置内边距
        mGridView.setBackgroundColor(0);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setLayoutParams(new LinearLayout.LayoutParams(mGridViewWidth, DensityUtil.dip2px(mContext, 60)));
        mGridView.setGravity(Gravity.CENTER);

        mGridView.setAdapter(mQuickAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Tapping the already selected mode does nothing. Otherwise the mode id is saved under
     * "last_bk_id", applied through the presenter, and the grid is closed and re-highlighted. An
     * out-of-range position is caught and only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            BkItem bkItem = mItemList.get(position);
            if (bkItem.getSelect()) {
                return;
            }
            SharedPreferencesUtil mSystem = new SharedPreferencesUtil(activity);
            mSystem.putInt("last_bk_id", bkItem.getItemId().getValue());

            mPresenter.setBkMode(bkItem.getItemId());
            mContainerModeView.setVisibility(GONE);

            updateMenu(bkItem.getItemId().getValue());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks exactly the items whose mode value equals id as selected and clears the rest, then
     * makes the adapter rebind icons.
     */
    private void updateMenu(int id) {
        for (BkItem bkItem : mItemList) {
            if (bkItem.getItemId().getValue() == id) {
                bkItem.setSelect(true);
            } else {
                bkItem.setSelect(false);
            }
        }
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Maps incoming points from full-screen landscape coordinates onto the stroke layer. It
     * assumes the layer is centered, removes half the size difference on each axis, and clamps
     * into [0, w] and [0, h]. Example: screen 1920×1080, layer 1600×900, so sw=160 and sh=90.
     * Point (100, 1000) becomes (-60→0, 910→900). The points in list are modified in place before
     * being handed to the presenter.
     */
    public void addLine(int color, int width, List<Point> list) {
        // Taking max and min makes the reference size landscape whatever order the stored screen
        // dimensions are in.
        int fullWidth = Math.max(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_HEIGHT);
        int fullHeight = Math.min(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_HEIGHT);

        int w = mDrawBrushView.getWidth();
        int h = mDrawBrushView.getHeight();

        int sw = Math.abs(fullWidth - w) / 2;
        int sh = Math.abs(fullHeight - h) / 2;

        for (Point point : list) {
            point.x = validValue(point.x - sw, w);
            point.y = validValue(point.y - sh, h);
        }
        mPresenter.addLine(color, width, list);
    }

    /**
     * Clamps value into [0, maxValue]; the upper bound is inclusive, so a point can land exactly
     * on the right or bottom edge.
     */
    private int validValue(int value, int maxValue) {
        if (value < 0) {
            value = 0;
        } else if (value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    /**
     * Passes remote data unchanged to the presenter, which decides how to apply it.
     */
    public void recvPcData(Object data) {
        mPresenter.sycnData(data);
    }
}
