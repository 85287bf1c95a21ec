/*
 * Records uploaded pictures through the App's Picturebean DAO and lists them newest upload first.
 * On insert, the newest existing row for the same upload path is removed when its upload date
 * falls on the same calendar day as now. Repeated uploads of one path within a day therefore leave
 * one row, while uploads on different days each keep a row.
 */
package com.nd.pptshell.daoutil;

import com.nd.pptshell.App;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.dao.PicturebeanDao;
import com.nd.pptshell.util.DateUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.List;

/**
 * 已上传图片信息操作工具类。
 */
public class UploadedPictureDaoUtil {
    public UploadedPictureDaoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 插入图片信息。
     */
    public static void insertUploadedPicInfo(Picturebean picturebean) {
        App app = App.getApp();
        PicturebeanDao uploadedPictureDao = app.getUploadedPictureDao();

        List<Picturebean> rsList = uploadedPictureDao.queryBuilder()
                .where(PicturebeanDao.Properties.Up_path.eq(picturebean.getUp_path()))
                .orderDesc(PicturebeanDao.Properties.Up_uploadDate)
                .list();
        if (!CollectionUtils.isEmpty(rsList)) {
            // Days are compared as yyyyMMdd strings, so two times on the same date match whatever
            // the hour; the current time is used, not the new bean's Up_uploadDate.
            String lastRsDate = DateUtil.getDateFormatString(rsList.get(0).getUp_uploadDate().longValue(), "yyyyMMdd");
            String currentDate = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMdd");
            if (currentDate.equals(lastRsDate)) {
                uploadedPictureDao.deleteInTx(rsList.get(0));
            }
        }
        uploadedPictureDao.insert(picturebean);

    }

    /**
     * 删除图片信息。
     */
    public static void deleteUploadedPicInfo(Picturebean picturebean) {
        App app = App.getApp();
        PicturebeanDao uploadedPictureDao = app.getUploadedPictureDao();
        uploadedPictureDao.delete(picturebean);
    }

    /**
     * 获得图片信息列表。
     */
    public static List<Picturebean> getUploadedPicInfoList() {
        App app = App.getApp();
        PicturebeanDao uploadedPictureDao = app.getUploadedPictureDao();
        List<Picturebean> list = uploadedPictureDao.queryBuilder().orderDesc(PicturebeanDao.Properties.Up_uploadDate).list();
        return list;
    }


}
