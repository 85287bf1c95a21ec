package com.nd.pptshell.ocr.dependency;

import android.content.Context;

import rx.Observable;

/**
 * What the OCR module needs from the host app: PC state, user and org ids, navigation,
 * inserting/uploading the recognised text and analytics events. The host registers an
 * implementation with {@link DependencyMgr}.
 */
public abstract class OcrDependency {

    /** Analytics events the OCR screens publish. */
    public enum EventTag {
        TAKE_PHOTO, REFERENCE_LINE_MODE_CHANGE, FLASH_MODE_CHANGE, PICK_FROM_GALLERY,
        ROTATE_IMAGE, SCRAWL_IMAGE, INSERT_TEXT_TO_PPT, UPLOAD_TEXT_TO_NET_DISK
    }

    /** Outcome of insertToPpt / uploadToNetworkDisk. */
    public interface ActionCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    public abstract boolean isSupportInsertTextToPc();

    public abstract boolean isPptInPlayMode();

    public abstract boolean isNotConnectPc();

    public abstract String getUserId();

    public abstract Observable<String> getOrgId();

    public abstract String getOcrComponentId();

    public abstract String getOcrObjectId();

    public abstract void connectThenBack(Context context, String text);

    public abstract void gotoMainActivityAndOpenMenu(Context context);

    public abstract void insertToPpt(String text, ActionCallback callback);

    public abstract void uploadToNetworkDisk(String path, ActionCallback callback);

    public abstract void onTakePhoto(int cameraIndex, int flashIndex, int lineIndex, long opTimeMillis);

    public abstract void onReferenceLineModeChange(int cameraIndex, int flashIndex, int lineIndex);

    public abstract void onFlashModeChange(int cameraIndex, int flashIndex, int lineIndex);

    public abstract void onPickFromGallery();

    public abstract void onRotateImage(float angle);

    public abstract void onScrawlImage(float percent, long opTimeMillis);

    public abstract void onRecognizeImage(int callbackStatus, String reason, long opTimeMillis);

    public abstract void onEditText(long opTimeMillis);

    public abstract void onInsertTextToPPT(int callbackStatus, String reason, long opTimeMillis);

    public abstract void onUploadTextToNetDisk(int callbackStatus, String reason, long opTimeMillis);

    public abstract void onStartOcr();

    public abstract void showToast(Context context, String text);
}
