/*
 * Shows a short-lived, non-interactive popup with a preview image of the currently chosen brush.
 * showPreviewDialog turns the MagicCustomData (brush mode, colour or magic type, size) into one of
 * the string keys. It then builds a new PreviewBrushView, whose constructor fills a
 * key-to-drawable map and inflates the layout, and preview sets the matching image. The view is
 * wrapped in an untouchable, unfocusable PopupWindow shown over the activity's decor view and
 * dismissed 2000 ms later through a main-looper handler. A static weak reference holds the latest
 * popup, and every show first calls dismissPreviewDialog, so a new preview replaces the previous
 * one instead of stacking on it.
 */
package com.nd.pptshell.toolsetting.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.sdp.android.toolsetting.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 *预览模式的画笔信息
 *
 */
 public class PreviewBrushView extends LinearLayout{

	/**
	 * Assigned by initView from the inflated layout, so preview can only run after construction
	 * has finished.
	 */
	private ImageView mPreviewImg;

	//自动消失时间(毫秒)
	private long autoDissTime = 2000;

	/**
	 * Most recently shown popup, or null when nothing has been recorded or dismissPreviewDialog
	 * has cleared it. Being weak, it does not by itself keep the popup, and through its content
	 * view the Activity context, from being garbage collected, so get() may also return null.
	 */
	private static WeakReference<PopupWindow> showingDialog = null;
	
	/**
	 * Per-instance map from the key constants below to drawable ids, filled in initData. Because
	 * every preview constructs a new view, the map is rebuilt each time.
	 */
	private HashMap<String, Integer> mBrushs = new HashMap<String, Integer>();

	/**
	 * Each constant's value equals its name and serves only as a lookup key: showPreviewDialog
	 * picks one and initData maps it to a drawable. The MAGIC group is indexed by MagicType and
	 * the HANDWRITING and PENCIL groups by ColorType, each with small, middle and large sizes.
	 */
	public static final String MAGIC_RED_SMALL = "MAGIC_RED_SMALL"; // 魔法笔红色小圆点
	public static final String MAGIC_RED_MIDDLE = "MAGIC_RED_MIDDLE";// 魔法笔红色中圆点
	public static final String MAGIC_RED_LARGE = "MAGIC_RED_LARGE";// 魔法笔红色大圆点

	public static final String MAGIC_GREEN_SMALL = "MAGIC_GREEN_SMALL";// 魔法笔绿色小圆点
	public static final String MAGIC_GREEN_MIDDLE = "MAGIC_GREEN_MIDDLE";// 魔法笔绿色中圆点
	public static final String MAGIC_GREEN_LARGE = "MAGIC_GREEN_LARGE";// 魔法笔绿色大圆点

	public static final String MAGIC_YELLOW_SMALL = "MAGIC_YELLOW_SMALL";// 魔法笔黄色小圆点
	public static final String MAGIC_YELLOW_MIDDLE = "MAGIC_YELLOW_MIDDLE";// 魔法笔黄色中圆点
	public static final String MAGIC_YELLOW_LARGE = "MAGIC_YELLOW_LARGE";// 魔法笔黄色大圆点

	public static final String MAGIC_SMAIL_SMALL = "MAGIC_SMAIL_SMALL";// 魔法笔笑脸小圆点
	public static final String MAGIC_SMAIL_MIDDLE = "MAGIC_SMAIL_MIDDLE";// 魔法笔笑脸中圆点
	public static final String MAGIC_SMAIL_LARGE = "MAGIC_SMAIL_LARGE";// 魔法笔笑脸大圆点

	/**
	 * Chosen when the brush mode is BrushModeHandWriting.
	 */
	public static final String HANDWRITING_RED_SMALL = "HANDWRITING_RED_SMALL"; // 毛笔红色小
	public static final String HANDWRITING_RED_MIDDLE = "HANDWRITING_RED_MIDDLE";// 毛笔红色中
	public static final String HANDWRITING_RED_LARGE = "HANDWRITING_RED_LARGE";// 毛笔红色大

	public static final String HANDWRITING_YELLOW_SMALL = "HANDWRITING_YELLOW_SMALL";// 毛笔黄色小
	public static final String HANDWRITING_YELLOW_MIDDLE = "HANDWRITING_YELLOW_MIDDLE";// 毛笔黄色中
	public static final String HANDWRITING_YELLOW_LARGE = "HANDWRITING_YELLOW_LARGE";// 毛笔黄色大

	public static final String HANDWRITING_BLUE_SMALL = "HANDWRITING_BLUE_SMALL";// 毛笔蓝色小
	public static final String HANDWRITING_BLUE_MIDDLE = "HANDWRITING_BLUE_MIDDLE";// 毛笔蓝色中
	public static final String HANDWRITING_BLUE_LARGE = "HANDWRITING_BLUE_LARGE";// 毛笔蓝色大

	public static final String HANDWRITING_BLACK_SMALL = "HANDWRITING_BLACK_SMALL";// 毛笔黑色小
	public static final String HANDWRITING_BLACK_MIDDLE = "HANDWRITING_BLACK_MIDDLE";// 毛笔黑色中
	public static final String HANDWRITING_BLACK_LARGE = "HANDWRITING_BLACK_LARGE";// 毛笔黑色大

	public static final String HANDWRITING_WHITE_SMALL = "HANDWRITING_WHITE_SMALL";// 毛笔白色小
	public static final String HANDWRITING_WHITE_MIDDLE = "HANDWRITING_WHITE_MIDDLE";// 毛笔白色中
	public static final String HANDWRITING_WHITE_LARGE = "HANDWRITING_WHITE_LARGE";// 毛笔白色大

	public static final String HANDWRITING_GREEN_SMALL = "HANDWRITING_GREEN_SMALL";// 毛笔绿色小
	public static final String HANDWRITING_GREEN_MIDDLE = "HANDWRITING_GREEN_MIDDLE";// 毛笔绿色中
	public static final String HANDWRITING_GREEN_LARGE = "HANDWRITING_GREEN_LARGE";// 毛笔绿色大

	/**
	 * Chosen when the brush mode is BrushModeNormal.
	 */
	public static final String PENCIL_RED_SMALL = "PENCIL_RED_SMALL"; // 铅笔红色小
	public static final String PENCIL_RED_MIDDLE = "PENCIL_RED_MIDDLE";// 铅笔红色中
	public static final String PENCIL_RED_LARGE = "PENCIL_RED_LARGE";// 铅笔红色大

	public static final String PENCIL_YELLOW_SMALL = "PENCIL_YELLOW_SMALL";// 铅笔黄色小
	public static final String PENCIL_YELLOW_MIDDLE = "PENCIL_YELLOW_MIDDLE";// 铅笔黄色中
	public static final String PENCIL_YELLOW_LARGE = "PENCIL_YELLOW_LARGE";// 铅笔黄色大

	public static final String PENCIL_BLUE_SMALL = "PENCIL_BLUE_SMALL";// 铅笔蓝色小
	public static final String PENCIL_BLUE_MIDDLE = "PENCIL_BLUE_MIDDLE";// 铅笔蓝色中
	public static final String PENCIL_BLUE_LARGE = "PENCIL_BLUE_LARGE";// 铅笔蓝色大

	public static final String PENCIL_BLACK_SMALL = "PENCIL_BLACK_SMALL";// 铅笔黑色小
	public static final String PENCIL_BLACK_MIDDLE = "PENCIL_BLACK_MIDDLE";// 铅笔黑色中
	public static final String PENCIL_BLACK_LARGE = "PENCIL_BLACK_LARGE";// 铅笔黑色大

	public static final String PENCIL_WHITE_SMALL = "PENCIL_WHITE_SMALL";// 铅笔白色小
	public static final String PENCIL_WHITE_MIDDLE = "PENCIL_WHITE_MIDDLE";// 铅笔白色中
	public static final String PENCIL_WHITE_LARGE = "PENCIL_WHITE_LARGE";// 铅笔白色大

	public static final String PENCIL_GREEN_SMALL = "PENCIL_GREEN_SMALL";// 铅笔绿色小
	public static final String PENCIL_GREEN_MIDDLE = "PENCIL_GREEN_MIDDLE";// 铅笔绿色中
	public static final String PENCIL_GREEN_LARGE = "PENCIL_GREEN_LARGE";// 铅笔绿色大

	/**
	 * Private, so instances come only from showPreviewDialog; the map is filled before the layout
	 * is inflated.
	 */
	private PreviewBrushView(Context context){
		super(context);
		init(context);
	}

	/**
	 * Bound to the main looper, so the delayed dismiss runs on the UI thread.
	 */
	private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());

	/**
	 * Used by showPreviewDialog to schedule the auto-dismiss of the popup that holds this view.
	 */
	private Handler getPostHandler() {
		return mHandler;
	}
	
	/**
	 * preview needs both the filled map and mPreviewImg, so both steps must finish before preview
	 * is called.
	 */
	private void init(Context context) {
		initData();
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's views as children of this
		// LinearLayout, which is why findViewById on this finds img_preview.
		inflater.inflate(R.layout.pptshell_toolsetting_preview, this);
		mPreviewImg = (ImageView) findViewById(R.id.img_preview);
	}
	
	/**
	 * Registers all 48 keys: 12 magic, 18 handwriting and 18 pencil.
	 */
	private void initData() {
		mBrushs.put(MAGIC_RED_SMALL, R.drawable.pptshell_toolsetting_magicbrush_red_preview_samll);
		mBrushs.put(MAGIC_RED_MIDDLE, R.drawable.pptshell_toolsetting_magicbrush_red_preview_middle);
		mBrushs.put(MAGIC_RED_LARGE, R.drawable.pptshell_toolsetting_magicbrush_red_preview_large);
		mBrushs.put(MAGIC_GREEN_SMALL, R.drawable.pptshell_toolsetting_magicbrush_green_preview_samll);
		mBrushs.put(MAGIC_GREEN_MIDDLE, R.drawable.pptshell_toolsetting_magicbrush_green_preview_middle);
		mBrushs.put(MAGIC_GREEN_LARGE, R.drawable.pptshell_toolsetting_magicbrush_green_preview_large);
		mBrushs.put(MAGIC_YELLOW_SMALL, R.drawable.pptshell_toolsetting_magicbrush_yellow_preview_samll);
		mBrushs.put(MAGIC_YELLOW_MIDDLE, R.drawable.pptshell_toolsetting_magicbrush_yellow_preview_middle);
		mBrushs.put(MAGIC_YELLOW_LARGE, R.drawable.pptshell_toolsetting_magicbrush_yellow_preview_large);
		mBrushs.put(MAGIC_SMAIL_SMALL, R.drawable.pptshell_toolsetting_magicbrush_smile_preview_samll);
		mBrushs.put(MAGIC_SMAIL_MIDDLE, R.drawable.pptshell_toolsetting_magicbrush_smile_preview_middle);
		mBrushs.put(MAGIC_SMAIL_LARGE, R.drawable.pptshell_toolsetting_magicbrush_smile_preview_large);

		// When this GlobalData flag is set, the three smile entries are overwritten with the
		// Christmas drawables, because put replaces an existing value. This block must stay after
		// the smile puts above, or the normal smile images would win.
		if (GlobalData.isChristmas2018) {
            mBrushs.put(MAGIC_SMAIL_SMALL, R.drawable.pptshell_toolsetting_magicbrush_christmas_preview_samll);
            mBrushs.put(MAGIC_SMAIL_MIDDLE, R.drawable.pptshell_toolsetting_magicbrush_christmas_preview_middle);
            mBrushs.put(MAGIC_SMAIL_LARGE, R.drawable.pptshell_toolsetting_magicbrush_christmas_preview_large);
        }

		mBrushs.put(HANDWRITING_RED_SMALL, R.drawable.pptshell_toolsetting_handwriting_red_preview_samll);
		mBrushs.put(HANDWRITING_RED_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_red_preview_middle);
		mBrushs.put(HANDWRITING_RED_LARGE, R.drawable.pptshell_toolsetting_handwriting_red_preview_large);
		mBrushs.put(HANDWRITING_YELLOW_SMALL, R.drawable.pptshell_toolsetting_handwriting_yellow_preview_samll);
		mBrushs.put(HANDWRITING_YELLOW_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_yellow_preview_middle);
		mBrushs.put(HANDWRITING_YELLOW_LARGE, R.drawable.pptshell_toolsetting_handwriting_yellow_preview_large);
		mBrushs.put(HANDWRITING_BLUE_SMALL, R.drawable.pptshell_toolsetting_handwriting_blue_preview_samll);
		mBrushs.put(HANDWRITING_BLUE_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_blue_preview_middle);
		mBrushs.put(HANDWRITING_BLUE_LARGE, R.drawable.pptshell_toolsetting_handwriting_blue_preview_large);	
		mBrushs.put(HANDWRITING_BLACK_SMALL, R.drawable.pptshell_toolsetting_handwriting_black_preview_samll);
		mBrushs.put(HANDWRITING_BLACK_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_black_preview_middle);
		mBrushs.put(HANDWRITING_BLACK_LARGE, R.drawable.pptshell_toolsetting_handwriting_black_preview_large);
		mBrushs.put(HANDWRITING_WHITE_SMALL, R.drawable.pptshell_toolsetting_handwriting_white_preview_samll);
		mBrushs.put(HANDWRITING_WHITE_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_white_preview_middle);
		mBrushs.put(HANDWRITING_WHITE_LARGE, R.drawable.pptshell_toolsetting_handwriting_white_preview_large);	
		mBrushs.put(HANDWRITING_GREEN_SMALL, R.drawable.pptshell_toolsetting_handwriting_green_preview_samll);
		mBrushs.put(HANDWRITING_GREEN_MIDDLE, R.drawable.pptshell_toolsetting_handwriting_green_preview_middle);
		mBrushs.put(HANDWRITING_GREEN_LARGE, R.drawable.pptshell_toolsetting_handwriting_green_preview_large);	

		mBrushs.put(PENCIL_RED_SMALL, R.drawable.pptshell_toolsetting_pencil_red_preview_samll);
		mBrushs.put(PENCIL_RED_MIDDLE, R.drawable.pptshell_toolsetting_pencil_red_preview_middle);
		mBrushs.put(PENCIL_RED_LARGE, R.drawable.pptshell_toolsetting_pencil_red_preview_large);
		mBrushs.put(PENCIL_YELLOW_SMALL, R.drawable.pptshell_toolsetting_pencil_yellow_preview_samll);
		mBrushs.put(PENCIL_YELLOW_MIDDLE, R.drawable.pptshell_toolsetting_pencil_yellow_preview_middle);
		mBrushs.put(PENCIL_YELLOW_LARGE, R.drawable.pptshell_toolsetting_pencil_yellow_preview_large);
		mBrushs.put(PENCIL_BLUE_SMALL, R.drawable.pptshell_toolsetting_pencil_blue_preview_samll);
		mBrushs.put(PENCIL_BLUE_MIDDLE, R.drawable.pptshell_toolsetting_pencil_blue_preview_middle);
		mBrushs.put(PENCIL_BLUE_LARGE, R.drawable.pptshell_toolsetting_pencil_blue_preview_large);
		mBrushs.put(PENCIL_BLACK_SMALL, R.drawable.pptshell_toolsetting_pencil_black_preview_samll);
		mBrushs.put(PENCIL_BLACK_MIDDLE, R.drawable.pptshell_toolsetting_pencil_black_preview_middle);
		mBrushs.put(PENCIL_BLACK_LARGE, R.drawable.pptshell_toolsetting_pencil_black_preview_large);	
		mBrushs.put(PENCIL_WHITE_SMALL, R.drawable.pptshell_toolsetting_pencil_white_preview_samll);
		mBrushs.put(PENCIL_WHITE_MIDDLE, R.drawable.pptshell_toolsetting_pencil_white_preview_middle);
		mBrushs.put(PENCIL_WHITE_LARGE, R.drawable.pptshell_toolsetting_pencil_white_preview_large);	
		mBrushs.put(PENCIL_GREEN_SMALL, R.drawable.pptshell_toolsetting_pencil_green_preview_samll);
		mBrushs.put(PENCIL_GREEN_MIDDLE, R.drawable.pptshell_toolsetting_pencil_green_preview_middle);
		mBrushs.put(PENCIL_GREEN_LARGE, R.drawable.pptshell_toolsetting_pencil_green_preview_large);
	}

	/**
	 * Returning false means the view consumes no touches; together with setTouchable(false), the
	 * preview never takes input from the user.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * An unknown key leaves the layout's default image unchanged. Every key that showPreviewDialog
	 * can produce is present in the map.
	 */
	private void preview(String key) {
		Integer resId = mBrushs.get(key);
		if (resId != null) {
			mPreviewImg.setImageResource(resId);
		}
	}
	
	/**
	 * Returns without any effect for null data or the laser-colour setting. The context must be an
	 * Activity, because it is cast further down. When port is true the popup sits horizontally
	 * centred near the top, otherwise it is centred on the screen.
	 */
	public static void showPreviewDialog(Context context, SettingType settingType, MagicCustomData data, Boolean port) {
		if (data == null || settingType == SettingType.SETTING_LASER_COLOR) {
			return;
		}
		
		// Runs before the key is worked out, so the previous preview closes even when this call
		// ends up showing nothing.
		dismissPreviewDialog();

		// Stays null when the mode, colour, magic type or size matches no branch, for example a
		// size other than the three handled. In that case no popup is created.
		String brushkey = null;
		BrushModeType brushModekType = data.brushModeType;
		SizeType sizeType = data.sizeType;
		// Handwriting reads data.colorType. For example, BrushModeHandWriting with COLOR_BLUE and
		// SIZE_MIDDLE gives HANDWRITING_BLUE_MIDDLE, which initData maps to the handwriting blue
		// middle drawable.
		if (brushModekType == BrushModeType.BrushModeHandWriting) {
			ColorType colorType = data.colorType;
			if (colorType == ColorType.COLOR_RED) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_RED_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_RED_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_RED_LARGE;
				}
			} else if (colorType == ColorType.COLOR_WHITE) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_WHITE_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_WHITE_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_WHITE_LARGE;
				}
			} else if (colorType == ColorType.COLOR_BLACK) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_BLACK_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_BLACK_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_BLACK_LARGE;
				}
			} else if (colorType == ColorType.COLOR_BLUE) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_BLUE_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_BLUE_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_BLUE_LARGE;
				}
			} else if (colorType == ColorType.COLOR_GREEN) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_GREEN_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_GREEN_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_GREEN_LARGE;
				}
			} else if (colorType == ColorType.COLOR_YELLOW) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = HANDWRITING_YELLOW_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = HANDWRITING_YELLOW_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = HANDWRITING_YELLOW_LARGE;
				}
			}
		} else if (brushModekType == BrushModeType.BrushModeNormal) {
			// The normal mode uses the same colour and size ladder as handwriting but selects the
			// PENCIL keys.
			ColorType colorType = data.colorType;
			if (colorType == ColorType.COLOR_RED) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_RED_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_RED_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_RED_LARGE;
				}
			} else if (colorType == ColorType.COLOR_WHITE) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_WHITE_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_WHITE_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_WHITE_LARGE;
				}
			} else if (colorType == ColorType.COLOR_BLACK) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_BLACK_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_BLACK_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_BLACK_LARGE;
				}
			} else if (colorType == ColorType.COLOR_BLUE) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_BLUE_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_BLUE_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_BLUE_LARGE;
				}
			} else if (colorType == ColorType.COLOR_GREEN) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_GREEN_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_GREEN_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_GREEN_LARGE;
				}
			} else if (colorType == ColorType.COLOR_YELLOW) {
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = PENCIL_YELLOW_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = PENCIL_YELLOW_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = PENCIL_YELLOW_LARGE;
				}
			}
		} else if (brushModekType == BrushModeType.BrushModeMagic
				||brushModekType == BrushModeType.BrushModeSmile) {
			// The magic and smile modes both read data.magicType instead of colorType. For
			// example, BrushModeSmile with MagicType.SMILE and SIZE_LARGE gives MAGIC_SMAIL_LARGE,
			// which becomes the Christmas large drawable when the holiday flag is set.
			MagicType magicType = data.magicType;
			if(magicType == MagicType.RED){
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = MAGIC_RED_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = MAGIC_RED_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = MAGIC_RED_LARGE;
				}
			}else if(magicType == MagicType.GREEN){
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = MAGIC_GREEN_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = MAGIC_GREEN_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = MAGIC_GREEN_LARGE;
				}
			}else if(magicType == MagicType.YELLOW){
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = MAGIC_YELLOW_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = MAGIC_YELLOW_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = MAGIC_YELLOW_LARGE;
				}
			}else if(magicType == MagicType.SMILE){
				if(sizeType == SizeType.SIZE_SMALL){
					brushkey = MAGIC_SMAIL_SMALL;
				}else if(sizeType == SizeType.SIZE_MIDDLE){
					brushkey = MAGIC_SMAIL_MIDDLE;
				}else if(sizeType == SizeType.SIZE_LARGE){
					brushkey = MAGIC_SMAIL_LARGE;
				}
			}
		}
		
		if (brushkey != null) {
			// A new view is built on every call, so its map reflects the holiday flag as it stands
			// at this moment.
			PreviewBrushView previewView = new PreviewBrushView(context);
			previewView.preview(brushkey);
			// The false argument and the two setters below keep the popup from taking focus or
			// touches, so input goes to the window behind it.
			final PopupWindow popupWindow = new PopupWindow(previewView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			popupWindow.setTouchable(false);
			popupWindow.setFocusable(false);
			// Throws ClassCastException if the context is not an Activity; the decor view is used
			// only as the anchor for showAtLocation.
			Activity activityContext = (Activity) context;
			View parent = activityContext.getWindow().getDecorView();
			if(port){
				// With TOP gravity, the y offset is measured down from the top of the decor view,
				// and DensityUtil.dip2px turns the 400 passed here into the pixel offset used.
				int  height = DensityUtil.dip2px(context, 400.0f);
				popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, height);
			}else{
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
			// Recorded only after the popup is shown, so the next showPreviewDialog, or any caller
			// of dismissPreviewDialog, can close it early.
			showingDialog = new WeakReference<PopupWindow>(popupWindow);
			// The delayed task captures this specific popup rather than reading showingDialog, so
			// each popup still closes itself after 2000 ms even when a newer one has replaced it
			// in the static field.
			previewView.getPostHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Any exception from dismiss is printed and swallowed, so the delayed task
					// does not propagate it on the main thread.
					try {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		}
	}
	/**
	 * Does nothing when no popup has been recorded or the referenced popup has already been
	 * collected. The reference is cleared only after a dismiss attempt on a live popup, and
	 * showPreviewDialog calls this before every new preview.
	 */
	public static void dismissPreviewDialog() {
		if (showingDialog != null) {
			PopupWindow ppw = showingDialog.get();
			if (ppw != null) {
				try {
					ppw.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared even if dismiss threw, so a later call does not try to dismiss the same
				// popup again.
				showingDialog = null;
			}
		}
	}
}
