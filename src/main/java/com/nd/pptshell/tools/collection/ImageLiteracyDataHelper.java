package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/** 拍照识字页面数据统计帮助类
 * 
 *
 */
public class ImageLiteracyDataHelper extends BaseDataHelper {
	/**
	 * Every event below reports through the mContext and getCommonDataType() that BaseDataHelper
	 * keeps for this context.
	 */
	public ImageLiteracyDataHelper(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
		// reference to Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
//	OCR_TAKE_PHOTO
	/** 拍照页面发生拍照操作
	 * &形状	矩形
	 * 关联属性	camera_orientation, reference_line_mode, flash_mode, ppt_name, ppt_id, connect_state, show_state
	 * @param cameraOrientation 0：后视；1：前视
	 * @param flashMode 0：关闭；1：打开
	 * @param refLineMode 0：关闭；1：打开
	 * @param startTime 开始拍照时间
	 */
	public void eventOcrTakePhoto(int cameraOrientation, int flashMode, int refLineMode, long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_orientation", cameraOrientation);
		map.put("ppt_id", "");
		// The PPT name is read from the global at call time, so it reflects whatever file is
		// current, not the one open when the photo flow began.
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("flash_mode", flashMode);
		map.put("reference_line_mode", refLineMode);
		// connect_state is 1 when connected and 2 otherwise, never 0, unlike the 0/1 camera, flash
		// and reference line flags. Every event in this class uses the same coding.
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		// show_state uses the same 1/2 coding, taken from the global PPT_PLAY_STATUS flag as it
		// stands when the event is built.
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);

		// endTime is in whole seconds (12,345 ms gives 12), so startTime must be in seconds too,
		// or the recorded span is off by a factor of 1000.
		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_TAKE_PHOTO, mContext, map, startTime, endTime,getCommonDataType());
	}
	
//	OCR_REFERENCE_LINE_MODE_CHANGE
	/** 拍照页面操作参考线开关
	 * &形状	矩形
	 * 关联属性	camera_orientation, reference_line_mode, flash_mode, ppt_name, ppt_id, connect_state, show_state
	 * @param cameraOrientation 0：后视；1：前视
	 * @param flashMode 0：关闭；1：打开
	 * @param refLineMode 0：关闭；1：打开
	 */
	public void eventOcrReferenceLineModeChange(int cameraOrientation, int flashMode, int refLineMode){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_orientation", cameraOrientation);
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("flash_mode", flashMode);
		map.put("reference_line_mode", refLineMode);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);

		// No start or end time: this toggle is recorded as a single moment through the shorter
		// addFlag overload.
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_REFERENCE_LINE_MODE_CHANGE, mContext, map, getCommonDataType());
	}
	
//	OCR_FLASH_MODE_CHANGE
	/** 拍照页面操作闪光灯开关
	 * &形状	矩形
	 * 关联属性	camera_orientation, reference_line_mode, flash_mode, ppt_name, ppt_id, connect_state, show_state
	 * @param cameraOrientation 0：后视；1：前视
	 * @param flashMode 0：关闭；1：打开
	 * @param refLineMode 0：关闭；1：打开
	 */
	public void eventOcrFlashModeChange(int cameraOrientation, int flashMode, int refLineMode){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_orientation", cameraOrientation);
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("flash_mode", flashMode);
		map.put("reference_line_mode", refLineMode);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);

		CollectionManager.addFlag(EnumEvent.EVENT_OCR_FLASH_MODE_CHANGE, mContext, map, getCommonDataType());
	}
	
//	OCR_PICK_FROM_GALLERY
	/** 从系统相册选择图片
	 * &形状	矩形
	 * 关联属性	ppt_name, ppt_id, connect_state, show_state
	 */
	public void eventOcrPickFromGallery(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);

		CollectionManager.addFlag(EnumEvent.EVENT_OCR_PICK_FROM_GALLERY, mContext, map, getCommonDataType());
	}
	
//	OCR_ROTATE_IMAGE
	/** 旋转图片操作
	 * &形状	矩形
	 * 关联属性	rotation_angle, ppt_name, ppt_id, connect_state, show_state
	 * @param ccw 旋转角度
	 */
	public void eventOcrRotateImage(float ccw){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);
		// The angle is stored as the float given, so its unit and sign are whatever the caller
		// passes.
		map.put("rotation_angle", ccw);

		CollectionManager.addFlag(EnumEvent.EVENT_OCR_ROTATE_IMAGE, mContext, map, getCommonDataType());
	}
	
//	OCR_SCRAWL_IMAGE
	/** 图片涂抹操作
	 * &形状	矩形
	 * 关联属性	scrawl_percent, ppt_name, ppt_id, connect_state, show_state
	 * @param scrawlPercent 涂抹百分比
	 * @param startTime 开始涂抹时间
	 */
	public void eventOcrScrawlImage(float scrawlPercent, long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);
		map.put("scrawl_percent", scrawlPercent);

		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_SCRAWL_IMAGE, mContext, map, startTime, endTime,getCommonDataType());
	}

//	OCR_RECOGNISE_IMAGE
	/** 图片识字操作
	 * &形状	矩形
	 * 关联属性	op_mode, op_toast, ppt_name, ppt_id, connect_state, show_state
	 * @param opMode 0:成功; 1:失败
	 * @param opToast toast
	 * @param startTime 开始识字时间
	 */
	public void eventOcrRecognizeImage(int opMode, String opToast, long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);
		map.put("op_mode", opMode);
		// opToast goes in as given; HashMap accepts null, so a null toast still reaches addFlag as
		// a null value.
		map.put("op_toast", opToast);

		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_RECOGNISE_IMAGE, mContext, map, startTime, endTime,getCommonDataType());
	}

	
//	OCR_EDIT_TEXT
	/** 识字页面，编辑文字过程
	 * &形状	起止节点
	 * 关联属性	ppt_name, ppt_id, connect_state, show_state
	 */
	public void eventOcrEditText(long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);

		// This event is a start-to-end span, so call it once, when editing ends, passing the
		// second editing began.
		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_EDIT_TEXT, mContext, map, startTime, endTime,getCommonDataType());
	}
	
//	OCR_INSERT_TEXT_TO_PPT
	/** 识别文字插入PPT操作
	 * &形状	矩形
	 * 关联属性	op_mode, op_toast, ppt_name, ppt_id, connect_state, show_state
	 * @param opMode 0:成功; 1:失败
	 * @param opToast toast
	 * @param startTime 开始插入时间
	 */
	public void eventOcrInsertTextToPPT(int opMode, String opToast, long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);
		map.put("op_mode", opMode);
		map.put("op_toast", opToast);

		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_INSERT_TEXT_TO_PPT, mContext, map, startTime, endTime,getCommonDataType());
	}
	
//	OCR_UPLOAD_TEXT_TO_NET_DISK
	/** 识别文字上传网盘操作
	 * &形状	矩形
	 * 关联属性	op_mode, op_toast, ppt_name, ppt_id, connect_state, show_state
	 * @param opMode 0:成功; 1:失败
	 * @param opToast toast
	 * @param startTime 开始上传时间
	 */
	public void eventOcrUploadTextToNetDisk(int opMode, String opToast, long startTime){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ppt_id", "");
		map.put("ppt_name", GlobalParams.pptFileName);
		map.put("connect_state", GlobalParams.isConnected()?1:2);
		map.put("show_state", ConstantUtils.PPT_PLAY_STATUS?1:2);
		map.put("op_mode", opMode);
		map.put("op_toast", opToast);

		long endTime = System.currentTimeMillis() / 1000 ;
		CollectionManager.addFlag(EnumEvent.EVENT_OCR_UPLOAD_TEXT_TO_NET_DISK, mContext, map, startTime, endTime,getCommonDataType());
	}
}
