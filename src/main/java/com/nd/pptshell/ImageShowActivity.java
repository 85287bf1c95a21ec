/*
 * Shows a quick-transfer image full screen and lets the user pan it, pinch-zoom it, and switch
 * brush, laser and spotlight tools whose state is mirrored on the PC. Touches on the container
 * become presenter calls for drag, zoom and rebound, except while the brush is on. The presenter
 * scales the image, handles PC events, and calls back into setLayoutSize, closeDisplay and
 * setToolPosition. Commands are kept in a map: they are created in onCreate, toggled by taps, and
 * destroyed in onDestroy. The tool icons read their on/off state from the brush view and from
 * shared ConstantUtils flags, and are redrawn after every click, orientation change or
 * UpdateQTBtnStateEvent.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.command.QuickTransferLaserCommand;
import com.nd.pptshell.command.QuickTransferNewCommand;
import com.nd.pptshell.command.QuickTransferSpotlightCommand;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.event.CloseMutexToolsForQTEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.event.UpdateQTBtnStateEvent;
import com.nd.pptshell.tools.quicktransfer.presenter.ImageShowContract;
import com.nd.pptshell.tools.quicktransfer.presenter.ImageShowPresenter;
import com.nd.pptshell.tools.quicktransfer.presenter.QuickTransferBrushContract;
import com.nd.pptshell.tools.quicktransfer.view.BrushImageView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快传展示图片的Activity
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        ImageShowContract.IView {
    private final String TAG = getClass().getSimpleName();
    private String mImagePath = "";
    private BrushImageView ivImage;
    private ImageView ivBrush;
    private TextView tvClose;
    private TextView tvCamera;
    private LinearLayout llToolBottom;
    private ImageView ivLaser;
    private ImageView ivSpotLight;
    private FrameLayout.LayoutParams params;
    private FrameLayout mImageContainer;
    /**
     * The gesture state is set when a finger goes down and read on move and up. DRAG pans with one
     * finger, ZOOM follows two fingers, and NONE means no gesture is in progress.
     */
    private int mStatus = NONE;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;


    ImageShowContract.IPresenter mPresenter;   //实现类持有对接口的引用
    /**
     * Holds one command per Command key. It is filled by initCommands and emptied in onDestroy, so
     * lookups after that find nothing.
     */
    private Map<Command, BaseCommand> commandMap = new HashMap<>();

    private FrameLayout flLayout;
    /**
     * These two points are reused to hold the starting position of each finger and are passed to
     * the presenter when a gesture starts.
     */
    private PointF lastMultiPoint0 = new PointF();

    private PointF lastMultiPoint1 = new PointF();
    private FrameLayout mBrushContainer;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // initUI must run first, because it finds flLayout, which becomes the host view of the
        // laser and spotlight commands.
        initUI();
        initCommands(flLayout);
    }

    @Override
    public ImageView getImageView() {
        return ivImage;
    }

    private void initUI() {
        setContentView( R.layout.activity_image_show_port);
        //创建Presenter实现类
        mPresenter = new ImageShowPresenter( this);
        mImagePath = getIntent().getStringExtra("quick_transfer_choose_img_path");
        mBrushContainer = (FrameLayout) findViewById( R.id.fl_image_container);
        flLayout = (FrameLayout) findViewById( R.id.fl_container_view);
        // The callback field is an instance initializer, so it is already set before onCreate runs
        // and the view gets a non-null callback.
        ivImage = new BrushImageView(this, callback);
        mBrushContainer.addView(ivImage);
        ivImage.setScaleType(ImageView.ScaleType.MATRIX);
        // getFileName reads mImagePath, which is why the intent extra is read above first.
        ivImage.setFileName(getFileName());
        mBrushContainer.setOnTouchListener(this);
        llToolBottom = (LinearLayout) findViewById( R.id.ll_image_show_bottom);
        ivBrush = (ImageView) findViewById( R.id.iv_crop_brush);
        ivLaser = (ImageView) findViewById( R.id.iv_crop_laser);
        ivSpotLight = (ImageView) findViewById( R.id.iv_crop_spotlight);
        tvClose = (TextView) findViewById( R.id.tv_close_play);
        tvCamera = (TextView) findViewById( R.id.tv_camera);

        ivBrush.setOnClickListener(this);
        ivLaser.setOnClickListener(this);
        ivSpotLight.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        // Must come after all the findViewById calls, because it lays out llToolBottom and the
        // three tool icons.
        setToolPosition( getResources().getConfiguration());
        mPresenter.initScale(mImagePath, false);
        // Type 1 labels the button for the camera, and any other value labels it for the gallery.
        // onClick uses the same test to either take a picture or pick a local photo.
        if (ConstantUtils.QUICK_TRANSFER_CHOOSE_TYPE == 1) {
            tvCamera.setCompoundDrawablesWithIntrinsicBounds( R.drawable.icon_camera, 0, 0, 0);
            tvCamera.setText( R.string.quick_image_camera);
        } else {
            tvCamera.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_gallery, 0, 0, 0);
            tvCamera.setText( R.string.quick_image_gallery);
        }
        ConstantUtils.GESTURE_STATUS = true;
    }

    /**
     * Gives all three tool icons the same layout params and picks each one's on or off drawable.
     * The brush state comes from the image view, and the spotlight and laser states come from
     * global flags.
     */
    private void toolStatus(LinearLayout.LayoutParams params) {
        ivBrush.setLayoutParams(params);
        if (ivImage.isBrushOn()) {
            ivBrush.setImageResource( R.drawable.control_pen_on);
        } else {
            ivBrush.setImageResource( R.drawable.control_pen_tool);
        }
        ivSpotLight.setLayoutParams(params);
        if (ConstantUtils.SPOTLIGHT_STATUS) {
            ivSpotLight.setImageResource( R.drawable.control_spotlight_on);
        } else {
            ivSpotLight.setImageResource( R.drawable.control_spotlight_tool);
        }
        ivLaser.setLayoutParams(params);
        if (ConstantUtils.LASER_POINTER_STATUS) {
            ivLaser.setImageResource( R.drawable.control_laser_on);
        } else {
            ivLaser.setImageResource( R.drawable.control_laser_tool);
        }
    }

    /**
     * The quick-transfer command gets a null host view, while laser and spotlight draw into
     * fragmentHostView. HashMap iteration order is unspecified, so the create calls are not
     * ordered. initCrop runs after all of them.
     */
    private void initCommands(View fragmentHostView) {
        commandMap.put(com.nd.pptshell.command.Command.QUICK_TRANSFER, new QuickTransferNewCommand(this, null));
        commandMap.put(com.nd.pptshell.command.Command.LASER, new QuickTransferLaserCommand(this, fragmentHostView));
        commandMap.put(com.nd.pptshell.command.Command.SPOTLIGHT, new QuickTransferSpotlightCommand(this, fragmentHostView));
        for (BaseCommand command : commandMap.values()) {
            command.create();
        }
        ( (QuickTransferNewCommand) commandMap.get(com.nd.pptshell.command.Command.QUICK_TRANSFER)).initCrop();
    }

    /**
     * A missing key is logged rather than thrown, which also covers any call made after onDestroy
     * has cleared the map.
     */
    private void executeCommand(Command commannd) {
        BaseCommand command = commandMap.get(commannd);
        if (command != null) {
            command.execute();
        } else {
            Log.e(TAG, "executeCommand() commandMap中没有这个Command");
        }
    }


    /**
     * After a rotation the tools are laid out again and the image is rescaled, with true passed to
     * initScale where the first call in initUI passes false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged( newConfig);
        setToolPosition( newConfig);
        // 横竖屏切换时重新刷新图片
        mPresenter.initScale(mImagePath, true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the brush is on, the touch is not consumed here, so no pan or zoom happens.
        if (ivImage.isBrushOn()) {
            return false;
        }
        // ACTION_MASK removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMultiPoint0.set(event.getX(), event.getY());
                mPresenter.actionDown(lastMultiPoint0);
                mStatus = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger records both positions as the starting pair for zooming.
                lastMultiPoint0.set(event.getX(0), event.getY(0));
                lastMultiPoint1.set(event.getX(1), event.getY(1));
                mPresenter.multiActionDown(lastMultiPoint0, lastMultiPoint1);
                mStatus = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == DRAG) {
                    PointF currPoint = new PointF(event.getX(0), event.getY(0));
                    mPresenter.moveLocalCurrent(currPoint);
                } else if (mStatus == ZOOM) {
                    // getX(1) needs a second pointer, so move events with one finger left are
                    // ignored while zooming.
                    if (event.getPointerCount() != 1) {
                        PointF currPoint0 = new PointF(event.getX(0), event.getY(0));
                        PointF currPoint1 = new PointF(event.getX(1), event.getY(1));
                        mPresenter.zoomAction(currPoint0, currPoint1);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger keeps the ZOOM state, so the remaining finger does not start
                // a drag. For example, in a pinch where one finger lifts and then the other, the
                // single-finger moves are ignored and the final ACTION_UP calls scaleRebounce.
                mStatus = ZOOM;
                break;
            case MotionEvent.ACTION_UP:
                if (mStatus == ZOOM) {
                    mPresenter.scaleRebounce();
                }
                mStatus = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close_play) {
            mPresenter.sendCloseCommand();
            finish();
        } else if (id == R.id.tv_camera) {
            if (ConstantUtils.QUICK_TRANSFER_CHOOSE_TYPE == 1) {
                (( QuickTransferNewCommand) commandMap.get(com.nd.pptshell.command.Command.QUICK_TRANSFER)).takePicture();
            } else {
                (( QuickTransferNewCommand) commandMap.get(com.nd.pptshell.command.Command.QUICK_TRANSFER)).pickLocalPhoto();
            }
        } else if (id == R.id.iv_crop_brush) {
            executeBrushCommand();
        } else if (id == R.id.iv_crop_laser) {
            executeCommand(Command.LASER);
        } else if (id == R.id.iv_crop_spotlight) {
            executeCommand(Command.SPOTLIGHT);
        }
        // Runs after every click, so the icons show whatever state the click has just changed.
        setToolPosition( getResources().getConfiguration());
    }

    /**
     * Toggles the brush. Turning it off first clears the strokes on the PC and locally, then
     * closes the brush remotely. Turning it on tells the PC and posts a mutex event so the other
     * tools switch themselves off.
     */
    private void executeBrushCommand() {
        if (ivImage.isBrushOn()) {
            mPresenter.sendBrushClear();
            ivImage.clear();
            mPresenter.sendBrushClose();
            ivImage.setBrushOn( false);
        } else {
            ConstantUtils.GESTURE_STATUS = true;
            ivImage.setBrushOn( true);
            mPresenter.sendBrushOpen();
            EventBus.getDefault().post(new CloseMutexToolsForQTEvent( Command.BRUSH));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( CloseMutexToolsForQTEvent event) {
        // Events from other tools switch the brush off through the same toggle. The brush's own
        // event is ignored, so the post in executeBrushCommand does not close the brush again
        // straight away.
        if ( event.command != Command.BRUSH) {
            if ( ivImage.isBrushOn()) {
                executeBrushCommand();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( DisconnectEvent event) {
        Log.w(TAG, "连接断开关闭快传图片展示图片页面");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Laser and spotlight are toggled commands, so running them again while their flags are
        // set turns them off before every command is destroyed.
        if ( ConstantUtils.LASER_POINTER_STATUS) {
            executeCommand( Command.LASER);
        }
        if ( ConstantUtils.SPOTLIGHT_STATUS) {
            executeCommand( Command.SPOTLIGHT);
        }
        for ( BaseCommand command : commandMap.values()) {
            command.destroy();
        }
        // Clearing the map means any later executeCommand only logs a message instead of using a
        // destroyed command.
        commandMap.clear();
    }

    /**
     * Only bringToFront acts. The lock methods do nothing and report that nothing is locked, since
     * this activity adds a single BrushImageView.
     */
    QuickTransferBrushContract.IView.Callback callback = new QuickTransferBrushContract.IView.Callback() {
        @Override
        public void bringToFront(BrushImageView imageView) {
            imageView.bringToFront();
        }

        @Override
        public void addControlLock(BrushImageView brushImageView) {
            // do nothing here
        }

        @Override
        public void releaseControlLock() {
            // do nothing here
        }

        @Override
        public boolean hasAnyBrushViewLocked() {
            // do nothing here
            return false;
        }

        @Override
        public boolean isLocked(BrushImageView brushImageView) {
            // do nothing here
            return false;
        }
    };


    /**
     * 获取图片名称
     *
     * @return 图片名称
     */
    @Override
    public String getFileName() {
        String filePath = mImagePath;
        // Takes the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg". With no slash,
        // lastIndexOf returns -1, so the whole path is returned.
        int splitIndex = filePath.lastIndexOf("/");
        String fileName = filePath.substring(splitIndex + 1, filePath.length());
        return fileName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickTransferEvent event) {
        //将事件交给Presenter处理
        mPresenter.handlePcEvent( event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only capture results that end with RESULT_OK go on to the image-operation screen; every
        // other result is ignored.
        if ((requestCode == CroperHelper.REQUEST_CODE_CAPTURE_RECT || requestCode == CroperHelper.REQUEST_CODE_CAPTURE_CYCLE) && resultCode == RESULT_OK) {
            // 获取图像后进入图片操作页面
            (( QuickTransferNewCommand) commandMap.get(com.nd.pptshell.command.Command.QUICK_TRANSFER)).startImageOperateActivity(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( UpdateQTBtnStateEvent mUpdateQTBtnStateEvent) {
        setToolPosition( getResources().getConfiguration());
    }

    @Override
    public void setPresenter(Object presenter) {

    }


    /**
     * Applies the size worked out by the presenter. The cast drops the fraction, so 719.8 becomes
     * 719. The image is centred in its container on a white background.
     */
    @Override
    public void setLayoutSize(float width, float height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.width = (int) width;
        params.height = (int) height;
        params.gravity = Gravity.CENTER;
        ivImage.setLayoutParams(params);
        ivImage.setBackgroundColor(Color.WHITE);
    }

    /**
     * 关闭
     */
    @Override
    public void closeDisplay() {
        finish();
    }

    /**
     * 设置工具位置
     *
     * @param config 当前的config
     */
    @Override
    public void setToolPosition(Configuration config) {
        // In landscape, the icons keep their natural width with 20-pixel side margins and are
        // grouped at the end. In portrait, each icon gets weight 1 out of a weight sum of 3, so
        // the three share the width equally.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llToolBottom.setGravity(Gravity.END | Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 0;
            params.setMargins(20, 0, 20, 0);
            toolStatus(params);
        } else {
            llToolBottom.setGravity(Gravity.CENTER_VERTICAL);
            llToolBottom.setWeightSum(3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            toolStatus(params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, but this line still runs afterwards, so the
        // PC is told to close the display.
        mPresenter.sendCloseCommand();
    }
}
