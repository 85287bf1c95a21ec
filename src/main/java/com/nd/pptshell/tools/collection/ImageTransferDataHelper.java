/*
 * Records analytics events for the image-transfer feature. Each public method builds a map of
 * event properties and passes it to CollectionManager.addFlag, together with the matching
 * EnumEvent, the context and the base class's common data type. Most methods start from the
 * inherited getPptInfoShowState map, add their own fields, call getCoursewareInfoMap on that same
 * map, and then append per-image fields through the two private helpers. getImageListMap walks a
 * list of paths and calls getImageInfoMap with one-based indexes, giving keys such as pic1_title
 * and pic2_title, while single-image events pass index -1 to get unnumbered pic_title keys.
 * eventImageTransferUploadImage routes one upload report to one of four upload events, chosen by
 * page.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;
import android.text.TextUtils;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @description：投图助手数据埋点
 */
public class ImageTransferDataHelper extends BaseDataHelper {

    /**
     * The context is handed to the base-class constructor; every event below sends the inherited
     * mContext along with its map.
     */
    public ImageTransferDataHelper(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
        // reference to Hack.class in the code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 进入拍照
     */
    public void eventImageTransferInterPhotograph() {
        // This returned map is the one that is filled and sent. The return value of
        // getCoursewareInfoMap is ignored, so whatever it contributes has to be written into this
        // same map.
        Map<String, Object> map = getPptInfoShowState();
        getCoursewareInfoMap(map);
        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_INTER_PHOTOGRAPH,
                mContext, map, getCommonDataType());
    }

    /**
     * 拍照操作
     *
     * @param flashState  闪光灯状态:1-打开；2-关闭
     * @param operateFlag 操作失败/成功:1-失败；2-成功
     */
    public void eventImageTransferPhotoOperation(int flashState, int operateFlag) {
        Map<String, Object> map = getPptInfoShowState();
        // Both codes are recorded as passed in: flash 1 means on and 2 means off, and
        // operate_function 1 means failure and 2 means success, with no checking of the range.
        map.put("flash_mode", flashState);
        map.put("operate_function", operateFlag);
        getCoursewareInfoMap(map);
        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_PHOTO_OPERATION,
                mContext, map, getCommonDataType());
    }

    /**
     * 拍照后操作
     *
     * @param optionFlag 操作取消/确认:1-取消；2-确认
     */
    public void eventImageTransferAfterPhotoOperation(int optionFlag) {
        Map<String, Object> map = getPptInfoShowState();
        // optionFlag is stored under operate_function as given, 1 for cancel and 2 for confirm.
        map.put("operate_function", optionFlag);
        getCoursewareInfoMap(map);
        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_AFTER_PHOTO_OPERATION,
                mContext, map, getCommonDataType());
    }

    /**
     * 拍摄界面上传图片
     *
     * @param timeConsumed 耗时
     * @param uploadState  上传状态:1-上传成功；2-上传失败
     * @param uploadResult 上传失败提示
     * @param resultList   图片列表
     */
    public void eventImageTransferUploadInPhoto(float timeConsumed, boolean uploadState,
                                                String uploadResult, List<String> resultList) {
        Map<String, Object> map = getPptInfoShowState();
        // The elapsed time is stored as the float the caller passes, with no unit conversion.
        map.put("duration", timeConsumed);
        // Maps true to 1 and false to 2, which matches the documented codes 1 for success and 2
        // for failure.
        map.put("upload_state", uploadState ? 1 : 2);
        // The failure text is stored as given; a null uploadResult is put into the map as a null
        // value.
        map.put("upload_tips", uploadResult);

        // Each path in resultList adds numbered pic1_, pic2_ and later fields; a null or empty
        // list adds none. The reassignment keeps the map the helper returns.
        map = getImageListMap(map, resultList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_UPLOAD_IN_PHOTO,
                mContext, map, getCommonDataType());
    }

    /**
     * 拍摄界面图片编辑
     *
     * @param operateType 操作类型
     * @param sourceType  功能来源:1-投屏模式；2-非同步模式
     * @param imagePath   图片路径
     */
    public void eventImageTransferImageEditInPhoto(int operateType, int sourceType, String imagePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("operate_function", operateType);
        // function_module records the source mode, 1 for screen-cast mode and 2 for non-sync mode.
        map.put("function_module", sourceType);
        getCoursewareInfoMap(map);
        // Index -1 produces the unnumbered keys pic_id, pic_title, pic_type and pic_size for the
        // single image being edited.
        map = getImageInfoMap(map, imagePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_IMAGE_EDIT_IN_PHOTO,
                mContext, map, getCommonDataType());
    }

    /**
     * 图片编辑界面操作
     *
     * @param operateType 操作类型:1-取消；2-确认
     * @param sourceType  功能来源:1-投屏模式；2-非同步模式
     */
    public void eventImageTransferImageEditOperate(int operateType, int sourceType, String imagePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("operate_function", operateType);
        map.put("function_module", sourceType);
        getCoursewareInfoMap(map);
        // Same layout as the edit-in-photo event; only the EnumEvent differs, so the two are told
        // apart by event type alone.
        map = getImageInfoMap(map, imagePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_IMAGE_EDIT_OPERATE,
                mContext, map, getCommonDataType());
    }

    /**
     * 图片编辑界面裁剪操作
     *
     * @param shearPercent 操作内容:裁减百分比
     * @param sourceType   操作功能:1-取消；2-确认
     * @param functionType 功能来源:1-投屏模式；2-非同步模式
     */
    public void eventImageTransferImageCropOperate(double shearPercent, int sourceType,
                                                   int functionType, String imagePath) {
        Map<String, Object> map = getPptInfoShowState();

        // Turns a crop fraction into a percent string. Only an exact zero, including -0.0, gives
        // "0%" with no decimal part; every other value goes through rounding and ends in ".0%".
        String shearPercentStrings = "";
        if(shearPercent == 0){
            shearPercentStrings = "0%";
        }else {
            // Locale.US fixes the decimal separator as a dot, so Double.parseDouble can read the
            // formatted text back whatever the device locale is. The "#.##" pattern keeps at most
            // two decimals.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Example: 0.1234 formats to "0.12" and parses to 0.12. Times 100 that is about
            // 12.000000000000002, Math.round gives 12, the cast gives 12.0, and the result is
            // "12.0%". An input of 1 gives "100.0%".
            shearPercentStrings = ((double) Math.round(Double.parseDouble(df.format(shearPercent)) * 100)) + "%";
        }


        map.put("operate_content", shearPercentStrings);
        // operate_function takes sourceType, documented as 1 for cancel and 2 for confirm.
        // function_module takes functionType, documented as the source mode.
        map.put("operate_function", sourceType);
        map.put("function_module", functionType);
        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imagePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_IMAGE_CROP_OPERATE,
                mContext, map, getCommonDataType());
    }

    /**
     * 进入预览
     *
     * @param previewCount 被选中图片数量
     */
    public void eventImageTransferInterPreview(int previewCount) {
        Map<String, Object> map = getPptInfoShowState();
        // The count is the caller's number of selected images, not taken from any list.
        map.put("resource_count", previewCount);
        getCoursewareInfoMap(map);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_INTER_PREVIEW,
                mContext, map, getCommonDataType());
    }

    /**
     * 退出预览
     *
     * @param imageFilePathList 图片列表
     */
    public void eventImageTransferExitPreview(List<String> imageFilePathList) {
        Map<String, Object> map = getPptInfoShowState();
        // A null or empty list counts as 0, which avoids calling size() on null.
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePathList) ? 0 : imageFilePathList.size());

        // The per-image fields follow the same numbering as getImageListMap: the first path
        // becomes pic1_.
        map = getImageListMap(map, imageFilePathList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_PREVIEW,
                mContext, map, getCommonDataType());
    }

    /**
     * 预览界面图片编辑
     *
     * @param fromIndex  操作前图片位置
     * @param toIndex    操作后图片位置
     * @param optionFlag 操作类别:1-删除图片；2-排序图片
     */
    public void eventImageTransferPreviewEdit(int fromIndex, int toIndex, int optionFlag, String imagePath) {
        Map<String, Object> map = getPptInfoShowState();
        // The before and after indexes are recorded exactly as passed, with no +1 shift, unlike
        // select_index in the choose and delete events.
        map.put("index_before", fromIndex);
        map.put("index_after", toIndex);
        // operate_content holds the operation kind, 1 for deleting an image and 2 for reordering.
        map.put("operate_content", optionFlag);
        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imagePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_PREVIEW_EDIT,
                mContext, map, getCommonDataType());
    }

    /**
     * 预览界面上传图片
     *
     * @param timeConsumed    耗时
     * @param uploadState     上传状态:1-上传成功；2-上传失败
     * @param originPicture   是否上传原图:1-上传原图；2-上传的非原图
     * @param uploadResult    上传失败提示
     * @param imageFilePathList 上传图片列表
     */
    public void eventImageTransferUploadInPreview(float timeConsumed, boolean uploadState,
                                                  boolean originPicture, String uploadResult, List<String> imageFilePathList) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("duration", timeConsumed);
        // Each boolean becomes 1 for true and 2 for false: upload_state is 1 on success and
        // upload_origin_image is 1 when originals are sent.
        map.put("upload_state", uploadState ? 1 : 2);
        map.put("upload_tips", uploadResult);
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePathList) ? 0 : imageFilePathList.size());
        map.put("upload_origin_image", originPicture ? 1 : 2);

        // resource_count above and the numbered pic fields both come from the same list, so the
        // count equals the highest pic index.
        map = getImageListMap(map, imageFilePathList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_UPLOAD_IN_PREVIEW,
                mContext, map, getCommonDataType());
    }

    /**
     * 图片界面图片选择操作
     *
     * @param selectPosition 被选中的图片位置
     * @param operatePage    操作页面:1-拍摄界面；2-查看图片；3-投稿浏览图
     * @param optionFlag 执行操作:1-选中图片；2-取消选择
     */
    public void eventImageTransferImageChoose(int selectPosition, int operatePage,
                                              String imagePath, boolean optionFlag) {
        Map<String, Object> map = getPptInfoShowState();
        // Adding 1 turns the zero-based position into the one-based index that is recorded, so
        // position 0 is sent as 1.
        map.put("select_index", selectPosition + 1);
        map.put("content", operatePage);
        // A true optionFlag means the image was selected and is sent as 1; false means the
        // selection was cancelled and is sent as 2.
        map.put("operate_content", optionFlag ? 1 : 2);

        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imagePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_IMAGE_CHOOSE,
                mContext, map, getCommonDataType());
    }

    /**
     * 查看图片
     *
     * @param operatePage  操作页面:1-浏览投稿图；2-拍摄界面
     * @param optionFlag   操作类型:1-放大；2-缩小：3-左移；4-右移；5-旋转
     * @param imageFilePath 图片路径
     */
    public void eventImageTransferCheckPic(int operatePage, int optionFlag, String imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("content", operatePage);
        // optionFlag is recorded as the raw action code: 1 zoom in, 2 zoom out, 3 move left, 4
        // move right, 5 rotate.
        map.put("operate_content", optionFlag);

        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imageFilePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_CHECK_PICTURE,
                mContext, map, getCommonDataType());
    }

    /**
     * 查看图片界面图片操作
     *
     * @param selectState 是否选中:1-选中；2-未选中
     * @param selectCount 选中图片数量
     * @param selectIndex 选中图片位置
     * @param optionFlag  操作类别
     */
    public void eventImageTransferCheckPicOperate(boolean selectState, int selectCount,
                                                  int selectIndex, int optionFlag, String imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("select_state", selectState ? 1 : 2);
        map.put("select_count", selectCount);
        // selectIndex is stored unchanged, with no +1, so the caller decides whether it is zero-
        // or one-based.
        map.put("select_index", selectIndex);
        map.put("operate_content", optionFlag);

        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imageFilePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_CHECK_PICTURE_OPERATE,
                mContext, map, getCommonDataType());
    }

    /**
     * 查看图片界面上传图片
     *
     * @param timeConsumed    耗时
     * @param uploadState     上传状态:1-上传成功；2-上传失败
     * @param originPicture   是否上传原图
     * @param selectAllFlag   状态是否为全选:1-全选；2-非全选
     * @param uploadResult    上传失败提示
     * @param imageFilePathList 上传图片列表
     */
    public void eventImageTransferUploadInCheckPicture(float timeConsumed, boolean uploadState,
                                                       boolean originPicture, boolean selectAllFlag,
                                                       String uploadResult, List<String> imageFilePathList) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("duration", timeConsumed);
        map.put("upload_state", uploadState ? 1 : 2);
        map.put("upload_tips", uploadResult);
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePathList) ? 0 : imageFilePathList.size());
        map.put("upload_origin_image", originPicture ? 1 : 2);
        // selected_state is 1 when everything is selected and 2 otherwise; of the four upload
        // events reached through eventImageTransferUploadImage, only this one records the
        // select-all flag.
        map.put("selected_state", selectAllFlag ? 1 : 2);

        // getCoursewareInfoMap runs before the image fields are added, so the pic keys are written
        // after whatever it adds.
        getCoursewareInfoMap(map);
        map = getImageListMap(map, imageFilePathList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_UPLOAD_IN_CHECK_PICTURE,
                mContext, map, getCommonDataType());
    }

    /**
     * 删除图片
     *
     * @param position 删除位置
     */
    public void eventImageTransferDeleteImage(int position, String imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        // These puts run after getPptInfoShowState, so if its map already holds ppt_id or
        // ppt_pagesize they are replaced. ppt_id becomes empty, and the page count is read from
        // GlobalParams.pptTotalPageNum at the time of the call.
        map.put("ppt_id", "");
        map.put("ppt_pagesize", GlobalParams.pptTotalPageNum);
        // The position is shifted to one-based before recording, so deleting the first image
        // reports 1.
        map.put("select_index", position + 1);

        getCoursewareInfoMap(map);
        // The deleted image is described under unnumbered pic_ keys, since index -1 adds no
        // number.
        map = getImageInfoMap(map, imageFilePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_DELETE_IMAGE,
                mContext, map, getCommonDataType());
    }

    /**
     * 浏览图界面上传图片
     *
     * @param timeConsumed    耗时
     * @param uploadState     上传状态:1-上传成功；2-上传失败
     * @param originPicture   是否上传原图
     * @param uploadResult    上传失败提示
     * @param imageFilePathList 上传图片列表
     */
    public void eventImageTransferUploadImageInBrower(float timeConsumed, boolean uploadState,
                                                      boolean originPicture, String uploadResult,
                                                      List<String> imageFilePathList) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("duration", timeConsumed);
        map.put("upload_state", uploadState ? 1 : 2);
        map.put("upload_tips", uploadResult);
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePathList) ? 0 : imageFilePathList.size());
        // 1 means the original images were uploaded and 2 means they were not.
        map.put("upload_origin_image", originPicture ? 1 : 2);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, imageFilePathList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_UPLOAD,
                mContext, map, getCommonDataType());
    }

    /**
     * 退出言刀展示
     *
     * @param imageFilePathList 图片列表
     * @param optionFlag        操作类别:1-退出言刀；2-点击关闭按钮
     */
    public void eventImageTransferExitShow(List<String> imageFilePathList, int optionFlag) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePathList) ? 0 : imageFilePathList.size());
        // operate_from tells how the screen was left: 1 for exiting and 2 for the close button.
        map.put("operate_from", optionFlag);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, imageFilePathList);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_SHOW,
                mContext, map, getCommonDataType());
    }

    /**
     * 调整图片顺序
     *
     * @param timeConsumed 耗时
     * @param imageSize    图片数量
     * @param optionFlag   操作类别:1-拍照；2-投稿
     */
    public void eventImageTransferPicSequenceChange(int timeConsumed, int imageSize,
                                                    boolean uploadState, int optionFlag) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("ppt_id", "");
        // As in the delete event, ppt_id is blanked and the page count is taken from the global
        // value, replacing any value from the base map.
        map.put("ppt_pagesize", GlobalParams.pptTotalPageNum);
        map.put("duration", timeConsumed);
        // imageSize is the caller's count and no image list is passed, so this event carries no
        // pic fields.
        map.put("resource_count", imageSize);
        map.put("operate_from", optionFlag);

        getCoursewareInfoMap(map);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_PICTURE_SEQUENCE_CHANGE,
                mContext, map, getCommonDataType());
    }

    /**
     * 点击言刀界面工具栏
     *
     * @param optionFlag      操作类别
     * @param previewNumbers  预览图片数量
     * @param fromFlag        操作来源:1-非同步模式投屏；2-查看图片
     */
    public void eventImageTransferToolSetup(int optionFlag, List<String> previewNumbers,
                                            int fromFlag) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("operate_content", optionFlag);
        // The list is only counted and described; the method name suggests a number, but the
        // argument is a list of paths.
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        map.put("operate_from", fromFlag);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_TOOL_SETUP,
                mContext, map, getCommonDataType());
    }

    /**
     * 勋章相关操作
     *
     * @param optionFlag    操作内容
     * @param operateResult 操作结果
     * @param selectIndex   图片串烧里被选中图片的顺序
     * @param medalGrade    勋章等级
     * @param imageFilePath 图片路径
     */
    public void eventImageTransferMedalsOperation(int optionFlag, int operateResult,
                                                  int selectIndex, int medalGrade, String imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("operate_content", optionFlag);
        map.put("operate_result", operateResult);
        map.put("select_index", selectIndex);
        // selectIndex and medalGrade are recorded as passed, with no offset.
        map.put("medal_grade", medalGrade);

        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imageFilePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_MEDALS_OPERATION,
                mContext, map, getCommonDataType());
    }

    /**
     * @param stayDuration     驻留时长
     * @param awardCount       勋章总数
     * @param awardedFileNames 颁发勋章的文件名称
     * @param previewNumbers   预览图片数量
     */
    public void eventImageTransferExitMedals(int stayDuration, int awardCount,
                                             String awardedFileNames, List<String> previewNumbers) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("duration", stayDuration);
        map.put("medal_count", awardCount);
        // The awarded file names arrive as a single string and are stored as it is.
        map.put("medal_award_result", awardedFileNames);

        getCoursewareInfoMap(map);
        // previewNumbers is a list of paths; each one adds a numbered pic block.
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_MEDALS,
                mContext, map, getCommonDataType());
    }

    /**
     * 使用画笔操作
     *
     * @param sourceType     功能来源模块
     * @param editType       编辑方式:1-是否擦除；2-具体操作类型
     * @param paintColor     画笔颜色
     * @param paintWidth     画笔粗细
     * @param operateFrom    操作来源:1-投屏状态；2-查看图片
     * @param imageFilePaths 操作图片列表
     */
    public void eventImageTransferEditBrush(int sourceType, int editType, int paintColor,
                                            int paintWidth, int operateFrom, List<String> imageFilePaths) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePaths) ? 0 : imageFilePaths.size());
        map.put("function_module", sourceType);
        map.put("operate_content", editType);
        // Color and width are converted to report strings by BrushDataHelper instead of being
        // stored as raw ints; the color conversion also receives the context.
        map.put("paint_color", BrushDataHelper.colorToAnalysisStr(mContext, paintColor));
        map.put("paint_size", BrushDataHelper.sizeToAnalysisStr(paintWidth));
        // operateFrom distinguishes a screen-cast state (1) from viewing pictures (2).
        map.put("operate_from", operateFrom);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, imageFilePaths);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_BRUSH_EDIT,
                mContext, map, getCommonDataType());
    }

    /**
     * 退出画笔操作
     *
     * @param sourceType        功能来源模块
     * @param previewNumbers    操作图片数量
     * @param exitActionCommand 操作来源:1-关闭按钮；2-点击toolBar界面按钮
     */
    public void eventImageTransferExitBrush(int sourceType, List<String> previewNumbers,
                                            int exitActionCommand) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        // exitActionCommand is 1 for the close button and 2 for a toolbar button.
        map.put("operate_from", exitActionCommand);
        map.put("function_module", sourceType);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_BRUSH,
                mContext, map, getCommonDataType());
    }

    /**
     * 开启激光操作
     *
     * @param sourceType     功能来源模块
     * @param previewNumbers 预览图片数量
     */
    public void eventImageTransferUseLaser(int sourceType, List<String> previewNumbers) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        // function_module records which module opened the laser; the map otherwise repeats the
        // count and image blocks of the brush events.
        map.put("function_module", sourceType);
        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_USE_LASER,
                mContext, map, getCommonDataType());
    }

    /**
     * 关闭激光操作
     *
     * @param sourceType        功能来源模块
     * @param previewNumbers    预览图片数量
     */
    public void eventImageTransferExitLaser(int sourceType, List<String> previewNumbers) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        // This has the same fields as the laser-start event; only the EnumEvent separates start
        // from exit.
        map.put("function_module", sourceType);
        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_LASER,
                mContext, map, getCommonDataType());
    }

    /**
     * 使用图片聚光灯
     *
     * @param sourceType     功能来源模块
     * @param lightState     聚光状态
     * @param edgeShape      边缘形状
     * @param previewNumbers 预览图片数量
     */
    public void eventImageTransferUseSpotlight(int sourceType, int lightState, int edgeShape,
                                               List<String> previewNumbers) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        map.put("function_module", sourceType);
        map.put("light_state", lightState);
        // The light state and edge shape are raw codes passed through without mapping.
        map.put("edge_shape", edgeShape);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_USE_SPOTLIGHT,
                mContext, map, getCommonDataType());
    }

    /**
     * 退出聚光灯操作
     *
     * @param sourceType     功能来源模块
     * @param previewNumbers 预览图片数量
     */
    public void eventImageTransferExitSpotlight(int sourceType, List<String> previewNumbers) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count",
                CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size());
        // This mirrors the spotlight-start event without the light_state and edge_shape fields.
        map.put("function_module", sourceType);
        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_SPOTLIGHT,
                mContext, map, getCommonDataType());
    }

    /**
     * 查看单图
     *
     * @param previewNumbers   预览图片数量
     * @param selectedPosition 图片位置
     * @param operateFrom      操作来源:1-推送图片；2-拍照并投屏
     */
    public void eventImageTransferCheckSingleImage(int previewNumbers, int selectedPosition,
                                                   int operateFrom) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("resource_count", previewNumbers);
        // The zero-based position becomes one-based, and select_id is always an empty string.
        map.put("select_index", selectedPosition + 1);
        map.put("select_id", "");
        map.put("operate_from", operateFrom);

        getCoursewareInfoMap(map);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_CHECK_SINGLE_IMAGE,
                mContext, map, getCommonDataType());
    }

    /**
     * 退出单图预览
     *
     * @param previewNumbers   预览图片数量
     * @param selectedPosition 图片位置
     * @param imageFilePath    图片路径
     */
    public void eventImageTransferExitSingleImage(int previewNumbers, int selectedPosition,
                                                  String imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        // int addition runs before string concatenation, so position 2 of 5 gives "3/5" rather
        // than "21/5".
        map.put("page_number", selectedPosition + 1 + "/" + previewNumbers);

        getCoursewareInfoMap(map);
        map = getImageInfoMap(map, imageFilePath, -1);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_EXIT_SINGLE_IMAGE,
                mContext, map, getCommonDataType());
    }

    /**
     * 单图翻页
     *
     * @param previewNumbers   预览图片数量
     * @param selectedPosition 图片位置
     * @param method           翻页方式:1-点击箭头：2-滑动手势
     * @param operateFrom      操作来源:1-推送图片；2-拍照投屏
     */
    public void eventImageTransferPageTurning(int previewNumbers, int selectedPosition,
                                              int method, int operateFrom) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("page_number", selectedPosition + 1 + "/" + previewNumbers);
        // method is 1 for tapping an arrow and 2 for a swipe gesture.
        map.put("operate_content", method);
        map.put("operate_from", operateFrom);

        getCoursewareInfoMap(map);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_IMAGE_PAGE_TURNING,
                mContext, map, getCommonDataType());
    }

    /**
     * 点击单图界面toolBar
     *
     * @param selectedPosition 图片位置
     * @param optionFlag       操作类别
     * @param previewNumbers   预览图片数量
     * @param operateFrom      操作来源
     */
    public void eventImageTransferCheckSingleToolSetup(int selectedPosition, int optionFlag,
                                                       List<String> previewNumbers, int operateFrom) {
        // This is the only event that starts from getPptNameShowState instead of
        // getPptInfoShowState.
        Map<String, Object> map = getPptNameShowState();
        // The count is computed once so that resource_count and the page_number denominator agree;
        // for example, position 0 with three paths gives "1/3", and a null list gives "1/0".
        int resourceCount = CollectionUtils.isEmpty(previewNumbers) ? 0 : previewNumbers.size();
        map.put("resource_count", resourceCount);
        map.put("operate_content", optionFlag);
        map.put("page_number", selectedPosition + 1 + "/" + resourceCount);
        map.put("select_id", "");
        map.put("operate_from", operateFrom);

        getCoursewareInfoMap(map);
        map = getImageListMap(map, previewNumbers);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_CHECK_SINGLE_TOOL_SETUP,
                mContext, map, getCommonDataType());
    }

    /**
     * 插入PPT
     *
     * @param timeConsumed  耗时
     * @param uploadState   上传状态:1-上传成功；2-上传失败
     * @param originImage   是否上传原图
     * @param insertFlag    插入提示操作:1-确认；2-取消
     * @param operateFrom   操作来源:1-投屏模式：2-查看图片
     * @param uploadResult  上传失败提示
     * @param imageFilePath 图片列表
     */
    public void eventImageTransferInsertImage(float timeConsumed, boolean uploadState,
                                              boolean originImage, boolean insertFlag, int operateFrom,
                                              String uploadResult, List<String> imageFilePath) {
        Map<String, Object> map = getPptInfoShowState();
        map.put("duration", timeConsumed);
        map.put("upload_state", uploadState ? 1 : 2);
        map.put("upload_tips", uploadResult);
        map.put("upload_origin_image", originImage ? 1 : 2);
        map.put("resource_count",
                CollectionUtils.isEmpty(imageFilePath) ? 0 : imageFilePath.size());
        // 1 means the insert prompt was confirmed and 2 means it was cancelled.
        map.put("insert_dialog_operate", insertFlag ? 1 : 2);
        map.put("operate_from", operateFrom);

        getCoursewareInfoMap(map);
        // imageFilePath is a list despite its name; each entry adds a numbered pic block.
        map = getImageListMap(map, imageFilePath);

        CollectionManager.addFlag(EnumEvent.EVENT_IMAGE_TRANSFER_INSERT_IMAGE,
                mContext, map, getCommonDataType());
    }

    /**
     * 上传图片
     *
     * @param functionPage    操作页面
     * @param timeConsumed    耗时
     * @param uploadState     上传状态:1-上传成功；2-上传失败
     * @param originImage     是否上传原图
     * @param isSelectedFlag  状态是否为全选
     * @param uploadResult    上传失败提示
     * @param imageFilePathList 图片列表
     */
    public void eventImageTransferUploadImage(Variable.FUNC_PAGE functionPage,
                                              float timeConsumed, boolean uploadState, boolean originImage,
                                              boolean isSelectedFlag, String uploadResult,
                                              List<String> imageFilePathList) {
        // The branch is chosen by page with equals, so a null functionPage throws
        // NullPointerException. A page that matches none of the four branches records no event.
        if (functionPage.equals(Variable.FUNC_PAGE.BROWER_PIC)) { // 浏览投稿图
            eventImageTransferUploadImageInBrower(timeConsumed, uploadState, originImage,
                    uploadResult, imageFilePathList);
        } else if (functionPage.equals(Variable.FUNC_PAGE.PHOTOGRAPH)) { // 拍摄界面
            // The photograph-page event takes no originImage or isSelectedFlag, so those arguments
            // are dropped on this path.
            eventImageTransferUploadInPhoto(timeConsumed, uploadState, uploadResult, imageFilePathList);
        } else if (functionPage.equals(Variable.FUNC_PAGE.VIEW_PIC)) { // 查看图片
            // Only the view-picture path forwards isSelectedFlag; the browse and preview paths
            // forward originImage but not the select-all flag.
            eventImageTransferUploadInCheckPicture(timeConsumed, uploadState, originImage,
                    isSelectedFlag, uploadResult, imageFilePathList);
        } else if (functionPage.equals(Variable.FUNC_PAGE.PREVIEW_PIC)) { // 预览
            eventImageTransferUploadInPreview(timeConsumed, uploadState, originImage,
                    uploadResult, imageFilePathList);
        }
    }

/*region 私有函数*/

    /**
     * 获取图片列表上报信息
     *
     * @param map
     * @param imageFileList
     * @return
     */
    private Map<String, Object> getImageListMap(Map<String, Object> map, List<String> imageFileList) {
        // A null map is replaced with an empty HashMap, so callers must use the returned map
        // rather than the one they passed in.
        if (map == null) {
            map = new HashMap<>();
        }

        // A null or empty list leaves the map unchanged.
        if (!CollectionUtils.isEmpty(imageFileList)) {
            // The loop counts from 1 so that the key numbers are one-based, while get(index - 1)
            // reads the zero-based list; for example, ["a.jpg", "b.png"] yields pic1_ keys for
            // a.jpg and pic2_ keys for b.png.
            for (int index = 1; index <= imageFileList.size(); index++) {
                String imageFilePath = imageFileList.get(index - 1);
                // Each call adds four keys; duplicate paths still get separate numbered blocks
                // because the index differs.
                map = getImageInfoMap(map, imageFilePath, index);
            }
        }

        return map;
    }

    /**
     * 获取图片的基本信息 id title type size
     *
     * @param map
     * @param imageFilePath
     * @param index 此参数与命名的递增有关，如传入index为-1,则命名为pic_id,pic_title;
     *                      如果index=1,则命名为 pic1_id, pic1_title
     * @return
     */
    private Map<String, Object> getImageInfoMap(Map<String, Object> map, String imageFilePath, int index) {
        if (map == null) {
            map = new HashMap<>();
        }

        String indexString = "";
        // Any index of 0 or above is appended, so 0 would give pic0_ keys; -1 and every lower
        // value give no number.
        if (index > -1) {
            indexString = String.valueOf(index);
        }

        // The id is always an empty string, whatever the path.
        map.put("pic" + indexString + "_id", "");

        // TextUtils.isEmpty treats both null and "" as empty, so a null path takes the else
        // branch.
        if(!TextUtils.isEmpty(imageFilePath)){
            // Name and extension are read from the path string by FileUtils; for "dir/a.jpg" the
            // title and type come from that string's last segment.
            map.put("pic" + indexString + "_title", FileUtils.getFileName(imageFilePath));
            map.put("pic" + indexString + "_type", FileUtils.getFileExtension(imageFilePath));

            // The cast to long drops any fractional part of the size before it is formatted.
            long length = (long) FileSizeUtil.getFilesSize(imageFilePath);
            // The size is stored as human-readable text, not as a byte count.
            map.put("pic" + indexString + "_size", FileSizeUtil.getHumanFileSize(length));
        }else {
            // An empty path still writes title, type and size as empty strings, so each block
            // always holds the same four keys.
            map.put("pic" + indexString + "_title", "");
            map.put("pic" + indexString + "_type", "");
            map.put("pic" + indexString + "_size", "");
        }

        // The map is returned whether or not it was created here, so both helpers can be chained
        // through reassignment.
        return map;
    }/*endregion*/
}
