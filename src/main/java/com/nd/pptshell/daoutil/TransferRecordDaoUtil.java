/*
 * Persists file transfer records through the App's TransferRecordInfo DAO, using the task id as
 * the record key. Inserting replaces the record found for that task id, and the two update methods
 * fetch that record, change one field and write it back, so all three depend on
 * getTransferRecordByTaskId's first-match lookup. Records are listed either in full without
 * ordering or in pages newest first by transfer datetime, and getTransferRecordCount gives the
 * total for paging. A missing record makes the updates do nothing and the lookups return null or
 * the WAIT state.
 */
package com.nd.pptshell.daoutil;

import com.nd.pptshell.App;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.dao.TransferRecordInfoDao;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.List;

/**
 * 传输（信息）相关操作工具类。
 */
public class TransferRecordDaoUtil {
    public TransferRecordDaoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void insertTransferRecordInfo(TransferRecordInfo transferRecordInfo) {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();

        // Looking the task id up first lets an existing row for it be removed before the new one
        // is inserted; a new task id just inserts.
        TransferRecordInfo rs = getTransferRecordByTaskId(transferRecordInfo.getTTaskId());
        if (rs != null) {
            transferRecordDao.deleteInTx(rs);
        }
        transferRecordDao.insert(transferRecordInfo);
    }

    public static void deleteTransferRecordInfo(TransferRecordInfo transferRecordInfo) {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        transferRecordDao.delete(transferRecordInfo);
    }

    public static List<TransferRecordInfo> getTransferRecordInfoList() {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        // No ordering is set, so rows come back in whatever order the database returns.
        List<TransferRecordInfo> list = transferRecordDao.queryBuilder().list();
        return list;
    }

    public static List<TransferRecordInfo> getTransferRecordInfoList(int offset, int limit) {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        // The ordering is applied before offset and limit in the query regardless of call order,
        // so offset 20 with limit 10 gives the 21st to 30th newest records.
        List<TransferRecordInfo> list = transferRecordDao.queryBuilder().offset(offset).limit(limit)
                .orderDesc(TransferRecordInfoDao.Properties.TTransferDatetime).list();
        return list;
    }

    public static TransferRecordInfo getTransferRecordByTaskId(long taskId) {
        App app = App.getApp();
        TransferRecordInfo result = null;
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        List<TransferRecordInfo> rsList = transferRecordDao.queryBuilder().where(TransferRecordInfoDao.Properties.TTaskId.eq(taskId)).list();
        // Only the first match is returned; no match leaves the result null.
        if (!CollectionUtils.isEmpty(rsList)) {
            result = rsList.get(0);
        }
        return result;
    }

    public static int getTransferStateByTaskId(long taskId) {
        App app = App.getApp();
        // Without a matching row the caller gets WAIT's ordinal, so stored states and this default
        // share TransferStatus ordinal numbering and reordering that enum shifts their meaning.
        int result = TransferStatus.WAIT.ordinal();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        List<TransferRecordInfo> rsList = transferRecordDao.queryBuilder().where(TransferRecordInfoDao.Properties.TTaskId.eq(taskId)).list();
        if (!CollectionUtils.isEmpty(rsList)) {
            result = rsList.get(0).getTTransferState().intValue();
        }
        return result;
    }

    public static TransferRecordInfo getTransferRecordByNameAndCrc(String filename, long crc) {
        TransferRecordInfo result = null;
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        // Both conditions must hold: the same file name and the same CRC value.
        List<TransferRecordInfo> rsList = transferRecordDao.queryBuilder().where(TransferRecordInfoDao.Properties.TFileName.eq(filename), TransferRecordInfoDao.Properties.TFileCrc.eq(crc)).list();
        if (!CollectionUtils.isEmpty(rsList)) {
            result = rsList.get(0);
        }
        return result;
    }

    public static void updateTransferRecordState(long taskId, int state) {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();

        TransferRecordInfo rs = getTransferRecordByTaskId(taskId);
        if (rs != null) {
            // The raw int is stored as given; nothing checks it against TransferStatus.
            rs.setTTransferState(state);
            transferRecordDao.update(rs);
        }
    }

    public static void updateRecordShowTimeState(long taskId, boolean isShowTime) {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        TransferRecordInfo rs = getTransferRecordByTaskId(taskId);
        if (rs != null) {
            // Only the show-datetime flag changes; the other fields are written back as read.
            rs.setTIsShowDatetime(isShowTime);
            transferRecordDao.update(rs);
        }
    }
    public static long getTransferRecordCount() {
        App app = App.getApp();
        TransferRecordInfoDao transferRecordDao = app.getTransferRecordDao();
        // Counts every stored row, the same total the unpaged list would hold.
        return transferRecordDao.count();
    }


}
