/*
 * Drives the multi-image display on the phone in two directions. Outgoing, it sends close,
 * undo-minimize, single-mode and ranking commands through the send helper from the TalkWithServer
 * singleton, skipping each one while that helper is null. Incoming, handlePcEvent turns PC-side
 * events into calls on the view. Its remaining methods are local: reducing upload paths to file
 * names, recording uploaded paths, and finding a name's position in a list.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageCollectShowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Presenter implement of ImageCollectShow
 */
public class ImageCollectShowPresenter implements IImageCollectShowPresenter.IPresenter {
    private static final String Tag = ImageCollectShowPresenter.class.getSimpleName();
    private IImageCollectShowPresenter.IView mView;

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * The view is stored without a null check; only handlePcEvent uses it, so a null view fails
     * there rather than here.
     */
    public ImageCollectShowPresenter(IImageCollectShowPresenter.IView view) {
        mView = view;
    }

    private ASendControlImageHelper getSendAction() {
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    @Override
    public void closeDisplay() {
        if(getSendAction() != null){
            getSendAction().sendClose();
        }
    }

    @Override
    public void undoMinimize() {
        if(getSendAction() != null){
            getSendAction().sendUndoMinimize();
        }
    }

    /**
     * Asks the PC side to switch to single mode; the view's method of the same name is called the
     * other way, from handlePcEvent, when the PC reports that switch.
     */
    @Override
    public void toSingleMode(String fileName) {
        if(getSendAction() != null){
            getSendAction().sendToSingleMode(fileName);
        }
    }

    /**
     * Text after the last slash is kept, and the whole string when there is no slash; for example
     * "photos/x.png" gives "x.png". Order and duplicates are preserved.
     */
    @Override
    public List<String> getSendSuccessImageNames(List<String> filePaths) {
        List<String> imageNames = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            int lastSplitIndex = filePaths.get(i).lastIndexOf("/");
            String tempName = filePaths.get(i).substring(lastSplitIndex + 1, filePaths.get(i).length());
            imageNames.add(tempName);
        }

        return imageNames;
    }

    @Override
    public void saveUploadedImage(String path) {
        Picturebean picturebean = new Picturebean();
        picturebean.setUp_path(path);
        picturebean.setUp_uploadDate(System.currentTimeMillis());
        UploadedPictureDaoUtil.insertUploadedPicInfo(picturebean);
    }

    /**
     * The ranking result travels as a raw Enum and is passed to the helper unchanged, together
     * with the file name it belongs to.
     */
    @Override
    public void sendRankingResult(String fileName, Enum rankingResult) {
        if(getSendAction() != null){
            getSendAction().sendRankingResult(fileName, rankingResult);
        }
    }

    /**
     * The first match wins; 0 is returned both for a match at index 0 and when the name is absent
     * or the list is empty, so callers can't tell these apart.
     */
    @Override
    public int getPCSelectPosition(List<String> hasSuccessUpload, String imageName) {
        int position = 0;
        for (int i = 0; i < hasSuccessUpload.size(); i++) {
            if(imageName.equals(hasSuccessUpload.get(i))){
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Three orders reach the view: a delete closes the current page, a minimize operation passes
     * the event's min-max parameter on, and single mode passes the event's file name on. Every
     * other order is ignored.
     */
    @Override
    public void handlePcEvent(QuickTransferEvent event) {
        switch (event.getOrder()) {
            case QUICKTRANSFERTYPE_DELETE:
                mView.closeCurPage();
                break;
            case QUICKTRANSFERTYPE_MINIMIZE_OPER:
                mView.atomizationCurView(event.getMinMaxParam());
                break;
            case QUICKTRANSFERTYPE_SINGLE_MODE:
                mView.toSingleMode(event.getFileName());
                break;
            default:
                break;
        }
    }
}
