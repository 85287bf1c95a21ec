/*
 * Runs the floating screen-projection overlay: it inflates a drawing surface with a whiteboard
 * title and close button, and sends clicks from a separately supplied PutScreenSettingView to a
 * map of BaseCommand objects keyed by Command. The constructor inflates the views, loads the icon
 * arrays, configures the ScreenSync singleton and its callbacks, then builds and creates every
 * command before registering with EventBus. setPsPutScreenSettingView must be called before
 * clicks, listeners or configuration changes arrive, because those paths dereference the settings
 * view and the shared SPWindowSizeChangeEvent it creates. Visibility changes go out by mutating
 * that one event and posting it on EventBus. Detaching undoes all of this.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.adhoc.interfaces.IScreenSyncCallback;
import com.nd.pptshell.adhoc.interfaces.OnDlgBtnCallBack;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.SPWindowExitEvent;
import com.nd.pptshell.event.SPWindowSizeChangeEvent;
import com.nd.pptshell.event.ScreenSyncTimeoutEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.pptshell.tools.screenprojection.command.SPEraserCommand;
import com.nd.pptshell.tools.screenprojection.command.SPLaserCommand;
import com.nd.pptshell.tools.screenprojection.command.SPMagnifyingCommand;
import com.nd.pptshell.tools.screenprojection.command.ScreenShotCommand;
import com.nd.pptshell.tools.screenprojection.command.ScreenSyncCommand;
import com.nd.pptshell.tools.screenprojection.command.SpBrushCommand;
import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.pptshell.tools.screenprojection.interfaces.OnChildItemChangeListener;
import com.nd.pptshell.tools.screenprojection.service.FloatWindowsService;
import com.nd.pptshell.tools.screenprojection.util.DialogUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬浮窗口画布视图
 *
 */
public class SPCanvasFloatView extends RelativeLayout implements
		PutScreenSettingView.OnItemClickListener {
	/**
	 * Taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * The one- and two-argument constructors delegate to the three-argument one, which already
	 * assigns this before init runs; their later assignment stores the same value again.
	 */
	private Context context;
	private TextView tvWhiteBoardTitle;
	private ImageView ivCloseBoardBtn;
	/**
	 * Not created here; injected through setPsPutScreenSettingView and null until then. Only
	 * recoveryScreenInitState checks it for null.
	 */
	private PutScreenSettingView psPutScreenSettingView;
	private ScreenSync screenSync;
	private BrushDrawView dvPutScreenShowView;
	/**
	 * A single instance, created in initToolsView, that is mutated in place and re-posted on every
	 * visibility change instead of being rebuilt.
	 */
	private SPWindowSizeChangeEvent spWindowSizeChangeEvent;
    /**
     * Indexed by the colour position picked in the settings panel to choose the brush button icon;
     * recycled in onDetachedFromWindow.
     */
    TypedArray brushIconResIds;
    TypedArray eraserIconResIds;
    
    /** 投屏场景全部命令 */
	private Map<Command, BaseCommand> commandMap = new HashMap<Command, BaseCommand>();
	
	/** 白板界面是否打开 */
	private boolean isOpenWritingBoard;
	
	public SPCanvasFloatView(Context context) {
		this(context, null);
		this.context = context;
	}

	public SPCanvasFloatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}
	
	/**
	 * Order matters: initCommands hands screenSync to ScreenSyncCommand and ScreenShotCommand, so
	 * initScreenSync must run first, and EventBus registration comes last, once every field is
	 * ready.
	 */
	public SPCanvasFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
		initData();
		initScreenSync();
		initCommands();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.activity_put_screen,
				this, true);
		dvPutScreenShowView = (BrushDrawView) findViewById(R.id.dv_put_screen_show_view);
		//设置橡皮擦为真实效果
		dvPutScreenShowView.setSetupEraser(true);
		// 白板标题
		tvWhiteBoardTitle = (TextView) findViewById(R.id.tv_put_screen_write_board_title);
		// 关闭白板按钮
		ivCloseBoardBtn = (ImageView) findViewById(R.id.iv_put_screen_close_board);
		// Closing the whiteboard goes through the settings view's selection state, not straight to
		// hideWritingBoard.
		ivCloseBoardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				psPutScreenSettingView.cancelSelectWriteBoard();
			}
		});
		// On the first finger down while any drawing mode other than MODE_DEFAULT is active, the
		// open settings panel is hidden and flagged as manually hidden; returning false lets
		// BrushDrawView still receive the event and draw.
		dvPutScreenShowView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (dvPutScreenShowView.getMode() != DrawMode.MODE_DEFAULT
						&& action == MotionEvent.ACTION_DOWN) {
					if (psPutScreenSettingView.isSettingViewVisible()) {
						psPutScreenSettingView.setViewManualHide(true);
						psPutScreenSettingView.hideSettingView();
					}
				}
				return false;
			}
		});
	}

	private void initData() {
		// Both TypedArrays hold resources until recycled, which happens only on detach, so they
		// stay readable for the whole life of the view.
		brushIconResIds = getResources().obtainTypedArray(R.array.screen_projection_brush_icon_resid);
		eraserIconResIds = getResources().obtainTypedArray(R.array.screen_projection_eraser_icon_resid);
	}
	
	/**
	 * 初始化工具视图
	 */
	public void initToolsView() {
		psPutScreenSettingView.setOnItemClickListener(this);
		psPutScreenSettingView.setOnChangeCursorPointerListener(onChangeCursorPointerListener);
		psPutScreenSettingView.setOnChangeBrushColorListener(onChangeBrushColorListener);
		psPutScreenSettingView.setOnChangeBrushSizeListener(onChangeBrushSizeListener);
		psPutScreenSettingView.setOnChangeEraserSizeListener(onChangeEraserSizeListener);
		psPutScreenSettingView.setOnChangeMagnifyTimesListener(onChangeMagnifyTimesListener);
		// Seeded with the panel's current visibility flags; later code overwrites those flags
		// before each post.
		spWindowSizeChangeEvent = new SPWindowSizeChangeEvent(false, psPutScreenSettingView.isSettingViewVisible(), psPutScreenSettingView.isSettingSizeViewVisible(), psPutScreenSettingView.isSettingColorViewVisible());
		
	}
	
	/**初始化投屏控制模块*/
	private void initScreenSync() {
		// Singleton, so this configuration and the callbacks below replace whatever an earlier
		// user of ScreenSync set.
		screenSync = ScreenSync.getInstance();
		screenSync.setParms(context, MenuOrder.MENU_PUT_SCREEN
				.getValue(), context
				.getString(R.string.tools_put_screen));
		// 设置投屏悬浮框模式	
		screenSync.setFloatDialog(true);
		screenSync.register();
		screenSync.setScreenSyncCallback(new IScreenSyncCallback() {
			// A failed sync returns the panel to its pre-start state and stops the PUT_SCREEN
			// command.
			@Override
			public void onSyncResult(boolean isSuccess) {
				// 同步失败则退出投屏模式
				if (!isSuccess) {
					// The PUT_SCREEN command is closed while the flag still says so, the buttons are reset and the global flag is cleared.
					recoveryScreenInitState(true);
					ConstantUtils.isPutScreenModel = false;
				}
			}
			
			@Override
			public void onStopFromPC() {
				// Acts only while the global projection flag is set; stopping FloatWindowsService
				// is the same exit path exitScreenProjection uses.
				if (ConstantUtils.isPutScreenModel) {
					context.stopService(new Intent(context, FloatWindowsService.class));
					ToastHelper.showShortToast(context, context.getString(R.string.put_screen_stop_putting));
				}
			}

			@Override
			public void onLowVideoQuality() {
			}

			@Override
			public void onScreencastStart() {
			}

			@Override
			public void onScreencastStop() {
			}
		});
		//初始化移动网络提醒弹框回调
		screenSync.setMonetDialogCallBack(new OnDlgBtnCallBack() {
			// Last state of the dialog's checkbox, reported with the confirm analytics event;
			// false until the user toggles it.
			private boolean isShowMobileNetTips;
			@Override
			public void onConfirmBtn() {
				// PPT_PLAY_STATUS chooses between the during-slideshow and normal variants of each
				// analytics event here and in the click handlers.
				if (ConstantUtils.PPT_PLAY_STATUS) {
					DataAnalysisHelper.getInstance().eventScreenSyncPlayPptMonetTipsConfirm(isShowMobileNetTips);
				} else {
					DataAnalysisHelper.getInstance().eventScreenSyncMonetTipsConfirm(isShowMobileNetTips);
				}
			}
			
			@Override
			public void onCancelBtn() {
				if (ConstantUtils.PPT_PLAY_STATUS) {
					DataAnalysisHelper.getInstance().eventScreenSyncPlayPptMonetTipsCancel();
				} else {
					DataAnalysisHelper.getInstance().eventScreenSyncMonetTipsCancel();
				}
				
				// Passing false resets the buttons without closing PUT_SCREEN.
				recoveryScreenInitState(false);
			}

			@Override
            public void onCheckedChanged(boolean isChecked) {
                this.isShowMobileNetTips = isChecked;
            }

		});
	}
	
	 /***
     * 在横竖屏切换时会走该方法
     */
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title height is re-read from dimension resources so that a value from
        // orientation-specific resources takes effect after rotation.
        ViewGroup.LayoutParams params = tvWhiteBoardTitle.getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(R.dimen.put_screen_writeboard_title_height);
        tvWhiteBoardTitle.setLayoutParams(params);
        // 显示清除笔迹的Dialog
        if (dvPutScreenShowView.getDrawLinesCount() > 0) {
        	showClearHandwritingDialog();
        } else {
        	DialogUtil.hideClearHandwritingDialog();
        }
        // 或取屏幕宽度
        ((ScreenShotCommand)getCommand(Command.SCREENSHOT)).initScreenShotSize(context);
        ((ScreenSyncCommand)getCommand(Command.PUT_SCREEN)).changeScreenOrientation();
        // The magnifier is closed on rotation, and the visibility flags are refreshed before the
        // shared event is posted so listeners see the panel's state after rotation.
        closeCommand(Command.MAGNIFYING);
        spWindowSizeChangeEvent.setVisibleSettingView(psPutScreenSettingView.isSettingViewVisible());
        spWindowSizeChangeEvent.setVisibleSizeValueView(psPutScreenSettingView.isSettingSizeViewVisible());
        spWindowSizeChangeEvent.setVisibleColorValueView(psPutScreenSettingView.isSettingColorViewVisible());
        EventBus.getDefault().post(spWindowSizeChangeEvent);
        // Reapplies the app language, which a configuration change can reset.
        SwitchLanguageUtil.changeLanguage(context);
    }
	
	/**初始化投屏命令*/
	private void initCommands() {
		// The projection and screenshot commands share the same ScreenSync instance configured
		// above.
		commandMap.put(Command.PUT_SCREEN, new ScreenSyncCommand(context, screenSync));
		final SpBrushCommand spBrushCommand = new SpBrushCommand(context, this);
		spBrushCommand.setOnLandTouchEventListenter(new BrushDrawView.OnLandTouchEventListenter() {
			
			@Override
			public void landOnTouchEvent() {
				// A drawing-line count of zero when a brush touch lands means the first stroke is
				// starting; for example, after a clear disables the eraser tab, the next brush
				// stroke re-enables it.
				if (spBrushCommand.getDrawLinesCount() == 0 && spBrushCommand.getMode().equals(DrawMode.MODE_BRUSH)) {
					psPutScreenSettingView.setEraserTabEnabled(true);
				}
			}
		});
		commandMap.put(Command.BRUSH, spBrushCommand);
		commandMap.put(Command.LASER, new SPLaserCommand(context, this));
		commandMap.put(Command.ERASER, new SPEraserCommand(context, this));
		
		
		ScreenShotCommand screenShotCommand = new ScreenShotCommand(context, screenSync);
		// The screenshot click hides the settings panel before capturing; this callback shows it
		// again once the bitmap is ready.
		screenShotCommand.setOnScreenShotCallBack(new ScreenShotCommand.OnScreenShotCallBack() {
			
			@Override
			public void onStartScreenShot() {
			}
			
			@Override
			public void onEndScreenShot(Bitmap bitmap) {
				psPutScreenSettingView.showSettingView();
			}
		});
		commandMap.put(Command.SCREENSHOT, screenShotCommand);
		SPMagnifyingCommand spMagnifyingCommand = new SPMagnifyingCommand(context, this);
		// The magnifier is handed the screenshot command rather than making its own.
		spMagnifyingCommand.setScreenShotCommand(screenShotCommand);
		commandMap.put(Command.MAGNIFYING, spMagnifyingCommand);
		// create() is called on every registered command once, after all are in the map;
		// destoryCommand is its counterpart.
		for (BaseCommand command : commandMap.values()) {
			command.create();
		}
	}
	
	/**
	 * 触发命令
	 * @param command
	 */
	private void executeCommand(Command command) {
		// Unknown commands, and every command after destoryCommand has cleared the map, resolve to
		// null and are skipped here and in openCommand and closeCommand.
		BaseCommand baseCommand = getCommand(command);
		if (baseCommand != null) {
			baseCommand.execute();
		}
	}
	
	private BaseCommand getCommand(Command command) {
		return commandMap != null ? commandMap.get(command) : null;
	}
	
	
	/**
	 * 启动命令
	 * @param command
	 */
	private void openCommand(Command command) {
		BaseCommand cmd = getCommand(command);
		if (cmd != null) {
			cmd.open();
		}
	}
	
	/**关闭命令
	 * @param command
	 */
	private void closeCommand(Command command) {
		BaseCommand cmd = getCommand(command);
		if (cmd != null) {
			cmd.close();
		}
	}
	
	private void destoryCommand() {
		// Destroys each command, then empties the map so later lookups return null.
		for (BaseCommand command : commandMap.values()) {
			command.destroy();
		}
		commandMap.clear();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		Log.i(TAG, "ScreenSync onDetachedFromWindow ");
		super.onDetachedFromWindow();
		// Unregistering before the commands are destroyed keeps EventBus events from reaching this
		// view while it tears down.
		EventBus.getDefault().unregister(this);
		destoryCommand();
		DialogUtil.destoryClearHandwritingDialog();
		DialogUtil.destroyExitSPDialog();
		DialogUtil.destroyTwiceComfirmTipsDialog();
		// Pairs with obtainTypedArray in initData; the arrays must not be read after this.
		brushIconResIds.recycle();
		eraserIconResIds.recycle();
	}

	@Override
	public void onClick(View v, boolean isCheck) {
		Object passiveCancelTag = v.getTag(R.id.sp_passive_cancel_tag_key);
		// A missing tag counts as a passive cancel; only an explicit Boolean false marks a
		// user-driven change, which is required before strokes are cleared or the canvas
		// visibility is updated below.
		boolean isPassiveCancel = passiveCancelTag == null ? true : (Boolean)passiveCancelTag;
		// 点击开始按钮
		if (v.getId() == R.id.btn_put_screen_start) {
			// 如果获取ResultData成功,则开始投屏
			if (ScreenShotCommand.getResultData() != null) {
				if (ConstantUtils.PPT_PLAY_STATUS) {
					DataAnalysisHelper.getInstance().eventScreenSyncPlayPptBegin();
				} else {
					DataAnalysisHelper.getInstance().eventScreenSyncBegin();
				}
				// Projection does not start here; it starts only if the user confirms the second
				// dialog.
				showTwiceComfirmTipsDialog();	
			} else {
				// 无权限截图,弹Toast
				ToastHelper.showShortToast(context, context.getString(R.string.put_screen_toast_not_permission));
			}
		// 点击取消按钮 
		} else if (v.getId() == R.id.btn_put_screen_stop) {
			if (ConstantUtils.PPT_PLAY_STATUS) {
				DataAnalysisHelper.getInstance().eventScreenSyncPlayPptExit();
			} else {
				DataAnalysisHelper.getInstance().eventScreenSyncExit();
			}
			showExitSPDialog();
		// 点击激光笔按钮
		} else if (v.getId() == R.id.cv_put_screen_cursor_choice) {
			executeCommand(Command.LASER);
			// Switching to the laser while strokes exist wipes them and disables the eraser tab,
			// since nothing would be left to erase.
			if (isCheck && dvPutScreenShowView.getDrawLinesCount() > 0) {
				dvPutScreenShowView.clear(false);
				psPutScreenSettingView.setEraserTabEnabled(false);
			}
		// 点击画笔按钮
		} else if (v.getId() == R.id.cv_put_screen_brush_choice) {
			executeCommand(Command.BRUSH);
			// A user-driven brush deselect clears all strokes; a passive one keeps them.
			if (!isCheck && !isPassiveCancel) {
				dvPutScreenShowView.clear(false);
				psPutScreenSettingView.setEraserTabEnabled(false);
			}
		// 点击放大镜按钮
		} else if (v.getId() == R.id.cv_put_screen_zoom_choice) {
			// Checking the zoom button only opens the panel; the magnifier runs once a factor is
			// chosen in onChangeMagnifyTimesListener.
			if (isCheck) {
				psPutScreenSettingView.showSettingView();
			} else {
				closeCommand(Command.MAGNIFYING);
			}
		// 点击橡皮擦按钮
		} else if (v.getId() == R.id.cv_put_screen_eraser_choice) {
			executeCommand(Command.ERASER);
			// A user-driven eraser deselect falls back to the brush, and marking the cancel
			// passive skips the canvas visibility update at the end.
			if (!isCheck && !isPassiveCancel) {
				psPutScreenSettingView.openBrushButton();
				isPassiveCancel = true;
			}
		// 点击屏幕截图按钮
		} else if (v.getId() == R.id.tv_put_screen_capture_screen_choice) {
			// Hidden first so the panel is not captured; onEndScreenShot shows it again.
			psPutScreenSettingView.hideSettingView();
			executeCommand(Command.SCREENSHOT);
		// 点击白板按钮
		} else if (v.getId() == R.id.cv_put_screen_writing_pad_choice) {
			// Stored before setDrawCanvasVisiable runs, because that method reads it.
			isOpenWritingBoard = isCheck;
			int whiteBoardBtnResId;
			if (isCheck) {
				showWritingBoard();
				psPutScreenSettingView.openBrushButton();
				whiteBoardBtnResId = R.drawable.put_screen_write_board_on;
			} else {
				hideWritingBoard();
				// On close, the canvas stays visible only if a tool was selected before the
				// whiteboard: a previous tool of NONE gives false, any other gives true.
				isCheck = psPutScreenSettingView.getPreviousSelectTools() == SPToolsEnum.NONE ? false : true;
				whiteBoardBtnResId = R.drawable.put_screen_write_board_enabled;
			}
			psPutScreenSettingView.setWhiteBoardBtnIconRes(whiteBoardBtnResId);
		}
		
		// Visibility is posted only for user-driven changes, so passive or programmatic toggles
		// leave the canvas as it is.
		if (!isPassiveCancel) {
			setDrawCanvasVisiable(isCheck);
		}
	}
	/**显示白板界面*/
	private void showWritingBoard() {
		tvWhiteBoardTitle.setVisibility(View.VISIBLE);
		ivCloseBoardBtn.setVisibility(View.VISIBLE);
		// Opaque white hides the projected screen behind the board; the full-screen flag also
		// hides the status bar while the board is open.
		setBackgroundColor(0xffffffff);
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
	
	/**隐藏白板界面*/
	private void hideWritingBoard() {
		tvWhiteBoardTitle.setVisibility(View.GONE);
		ivCloseBoardBtn.setVisibility(View.GONE);
		setBackgroundColor(0x00000000);
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
	
	/**
	 * 退出投屏
	 */
	private void exitScreenProjection() {
		Log.i(TAG, "ScreenSync exitScreenProjection");
		// Stopping the service is the exit path here; the mobile-network tips dialog is destroyed
		// as well so it does not outlive the projection.
		context.stopService(new Intent(context, FloatWindowsService.class));
		DialogUtil.destroyMoNetTipsDialog();
	}
	
	/**
	 * 设置画布层可视
	 */
	private void setDrawCanvasVisiable(boolean visiable) {
		spWindowSizeChangeEvent.setVisibleSettingView(psPutScreenSettingView.isSettingViewVisible());
		spWindowSizeChangeEvent.setVisibleSizeValueView(psPutScreenSettingView.isSettingSizeViewVisible());
		spWindowSizeChangeEvent.setVisibleColorValueView(psPutScreenSettingView.isSettingColorViewVisible());
		// While the whiteboard is open the canvas is forced visible whatever the argument says;
		// for example, deselecting the brush on an open board still posts visible=true.
		if (!isOpenWritingBoard) { // 如果白板层打开,则画板层不响应隐藏该view的命令
			
			spWindowSizeChangeEvent.setVisibleCanvasView(visiable);
			EventBus.getDefault().post(spWindowSizeChangeEvent);
		} else {
			spWindowSizeChangeEvent.setVisibleCanvasView(isOpenWritingBoard);
			EventBus.getDefault().post(spWindowSizeChangeEvent);
		}
	}
	
	/**
	 * 显示清屏dialog,以确定是否清屏
	 */
	public void showClearHandwritingDialog() {
		// Only the confirm button clears strokes; cancel leaves them.
		DialogUtil.showClearHandwritingDialog(context, new OnDlgBtnCallBack() {
			
			@Override
			public void onConfirmBtn() {
				dvPutScreenShowView.clear(false);
			}
			
			@Override
			public void onCancelBtn() {
				
			}
		});
	}

	/**
	 * Wires every listener and creates the shared size event, so it must run before the panel can
	 * deliver clicks or value changes.
	 */
	public void setPsPutScreenSettingView(PutScreenSettingView psPutScreenSettingView) {
		this.psPutScreenSettingView = psPutScreenSettingView;
		initToolsView();
	}
	/**
	 * 显示退出投屏对话框
	 */
	public void showExitSPDialog() {
		DialogUtil.showExitSPDialog(context, new OnDlgBtnCallBack() {
			
			@Override
			public void onConfirmBtn() {
				// Analytics are logged and a toast is shown before the service is stopped.
				if (ConstantUtils.PPT_PLAY_STATUS) {
					DataAnalysisHelper.getInstance().eventScreenSyncPlayPptQuit();
				} else {
					DataAnalysisHelper.getInstance().eventScreenSyncQuit();
				}
				ToastHelper.showShortToast(context, context.getString(R.string.put_screen_stop_putting));
				exitScreenProjection();
			}
			
			@Override
			public void onCancelBtn() {
				
			}
		});
	}
	
	/**显示二次确认对话框*/
	private void showTwiceComfirmTipsDialog() {
		DialogUtil.showTwiceComfirmTipsDialog(context, new OnDlgBtnCallBack() {
			
			@Override
			public void onConfirmBtn() {
				// Confirmation opens PUT_SCREEN, disables the start button and enables the tool
				// tabs; recoveryScreenInitState reverses both button changes.
				openCommand(Command.PUT_SCREEN);
				psPutScreenSettingView.setStartBtnEnabled(false);
				psPutScreenSettingView.setToolsTabEnabled(true);
			}
			
			@Override
			public void onCancelBtn() {
			}
		});
	}
	
	/**复位投屏界面初始状态*/
	private void recoveryScreenInitState(boolean isStopScreenSync) {
		// True closes the projection command as well; the mobile-network cancel passes false and
		// only resets the buttons.
		if (isStopScreenSync) {
			closeCommand(Command.PUT_SCREEN);
		}
		if (psPutScreenSettingView != null) {
			psPutScreenSettingView.setStartBtnEnabled(true);
			psPutScreenSettingView.setToolsTabEnabled(false);
		}
	}
	
	/**
	 * 激光笔大小改变监听
	 */
	private OnChildItemChangeListener onChangeCursorPointerListener = new OnChildItemChangeListener() {
		
		// The slider value becomes the laser size; position is ignored.
		@Override
		public void onChangeValue(int position, int value) {
			((SPLaserCommand) getCommand(Command.LASER)).setSize(value);;
		}
	};
	/**
	 * 画笔颜色改变监听
	 */
	private OnChildItemChangeListener onChangeBrushColorListener = new OnChildItemChangeListener() {
		
		// The same position indexes brushIconResIds, so the button icon matches the chosen colour;
		// a missing entry yields resource id 0.
		@Override
		public void onChangeValue(int position, int value) {
			((SpBrushCommand)getCommand(Command.BRUSH)).setColor(value);
			psPutScreenSettingView.setBrushBtnIconRes(brushIconResIds.
					getResourceId(position, 0));
		}
	};
	/**
	 * 画笔大小改变监听
	 */
	private OnChildItemChangeListener onChangeBrushSizeListener = new OnChildItemChangeListener() {
		
		// The value becomes the brush stroke width.
		@Override
		public void onChangeValue(int position, int value) {
			((SpBrushCommand)getCommand(Command.BRUSH)).setWidth(value);;
		}
	};
	/**
	 * 橡皮擦大小改变监听
	 */
	private OnChildItemChangeListener onChangeEraserSizeListener = new OnChildItemChangeListener() {
		
		// Size goes to the eraser command and the button icon comes from eraserIconResIds at the
		// same position.
		@Override
		public void onChangeValue(int position, int value) {
			((SPEraserCommand)getCommand(Command.ERASER)).setSize(value);;
			psPutScreenSettingView.setEraserBtnIconRes(eraserIconResIds.
					getResourceId(position, 0));
		}
	};
	/**
	 * 放大镜倍数改变监听
	 */
	private OnChildItemChangeListener onChangeMagnifyTimesListener = new OnChildItemChangeListener() {
		
		// Choosing a factor both sets it and runs the magnifier, then hides the panel; this is the
		// only place the magnifier is executed.
		@Override
		public void onChangeValue(int position, int value) {
			((SPMagnifyingCommand)getCommand(Command.MAGNIFYING)).setFactor(value);
			executeCommand(Command.MAGNIFYING);
			psPutScreenSettingView.hideSettingView();
		}
	};

    /**
     * 退出SP投屏
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SPWindowExitEvent event) {
		// The event decides whether the user is asked to confirm or the projection stops at once.
		if (event.isShowTips()) {
			showExitSPDialog();
		} else {
			exitScreenProjection();
		}	
	}
    
    /**
     * 接收投屏timeout事件,复位界面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ScreenSyncTimeoutEvent event) {
		// Same reset as a failed sync, except that ConstantUtils.isPutScreenModel is left
		// unchanged.
		recoveryScreenInitState(true);
    }
}
