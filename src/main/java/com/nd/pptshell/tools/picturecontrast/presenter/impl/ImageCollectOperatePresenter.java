/*
 * Forwards image display commands from the phone to the PC side, and does small local bookkeeping
 * for shown images. Each command method fetches the send helper from the TalkWithServer singleton
 * and sends nothing while it is null, so commands are dropped silently when no helper exists. The
 * other methods work without the connection: they reduce upload paths to bare file names, record
 * an uploaded path in the local store, and find a name's index in a list.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageCollectOperatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Presenter implement of ImageCollectOperate
 */
public class ImageCollectOperatePresenter implements IImageCollectOperatePresenter.IPresenter{
    private static final String Tag = ImageCollectOperatePresenter.class.getSimpleName();
    private IImageCollectOperatePresenter.IView mView;
    
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    public ImageCollectOperatePresenter(IImageCollectOperatePresenter.IView view){
        mView = view;
    }

    /**
     * Fetched anew on each call instead of kept in a field, so a command goes through whichever
     * helper the connection holds at that moment.
     */
    private ASendControlImageHelper getSendAction(){
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    @Override
    public void toSwitchMode(String fileName) {
        if(getSendAction() != null){
            getSendAction().sendToSwitchMode(fileName);
        }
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

    @Override
    public void toMultMode() {
        if(getSendAction() != null){
            getSendAction().sendToMultMode();
        }
    }

    @Override
    public void resetImage(String fileName) {
        if(getSendAction() != null){
            getSendAction().sendReset(fileName);
        }
    }

    @Override
    public void deleteImage(String fileName) {
        if(getSendAction() != null){
            getSendAction().sendDelete(fileName);
        }
    }

    /**
     * Keeps list order and duplicates, one name per path, by cutting everything up to the last
     * slash. Example: "/sdcard/DCIM/a.jpg" has its last slash at index 12, so substring(13) gives
     * "a.jpg"; a path with no slash gives -1 + 1 = 0 and is kept whole. A null list throws.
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

    /**
     * Only the path and the current time in milliseconds are set on the stored record; no other
     * field is set here.
     */
    @Override
    public void saveUploadedImage(String path) {
        Picturebean picturebean = new Picturebean();
        picturebean.setUp_path(path);
        picturebean.setUp_uploadDate(System.currentTimeMillis());
        UploadedPictureDaoUtil.insertUploadedPicInfo(picturebean);
    }

    /**
     * Returns the index of the first equal name. A result of 0 is ambiguous: it comes from a match
     * at index 0, from no match, and from an empty list. Example: ["a.jpg", "b.jpg", "b.jpg"] with
     * "b.jpg" gives 1. A null fileName throws once the list is non-empty.
     */
    @Override
    public int getPositionByPcSelect(List<String> sendSuccessImageNames, String fileName) {
        int position = 0;
        for (int i = 0; i < sendSuccessImageNames.size(); i++) {
            if(fileName.equals(sendSuccessImageNames.get(i))){
                position = i;
                break;
            }
        }

        return position;
    }
}
