/*
 * Stores and reads saved PC connection records through the LinkInfo DAO held by App.getApp().
 * getCurrentLinkInfo builds a record from the connection values kept in ConstantUtils, and
 * insertLinkInfo saves a record after removing rows with the same PcId, so rows written here stay
 * one per PcId. getLinkInfoList returns the rows newest first by their Time stamp. Most methods do
 * nothing, or return an empty result, when the DAO is null.
 */
package com.nd.pptshell.daoutil;

import android.content.Context;

import com.nd.pptshell.App;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.dao.LinkInfoDao;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接信息操作工具类。
 */
public class LinkInfoDaoUtil {
    public LinkInfoDaoUtil() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 插入连接信息。
     */
    public static void insertLinkInfo(Context context, LinkInfo linkInfo) {
        App app = App.getApp();
        LinkInfoDao linkInfoDao = app.getLinkInfoDao();
        if (linkInfoDao != null) {
            // Every row with this PcId is deleted in one transaction before the insert, which
            // turns the insert into a replace for that PC.
            List<LinkInfo> oldList = linkInfoDao.queryBuilder().where(LinkInfoDao.Properties.PcId.eq(linkInfo.getPcId())).list();
            if (oldList != null && oldList.size() > 0) {
                linkInfoDao.deleteInTx(oldList);
            }

            linkInfoDao.insert(linkInfo);
        }
    }

    /**
     * 删除连接信息。
     */
    public static void deleteLinkInfo(Context context, LinkInfo linkInfo) {
        App app = App.getApp();
        LinkInfoDao linkInfoDao = app.getLinkInfoDao();
        if (linkInfoDao != null) {
            linkInfoDao.delete(linkInfo);
        }
    }

    /**
     * 获得连接信息列表。
     */
    public static List<LinkInfo> getLinkInfoList(Context context) {
        List<LinkInfo> linkInfoList = null;
        App app = App.getApp();
        LinkInfoDao linkInfoDao = app.getLinkInfoDao();
        if (linkInfoDao == null) {
            linkInfoList = new ArrayList<LinkInfo>();
        } else {
            // Newest Time first; getCurrentLinkInfo stamps Time with the current milliseconds, so
            // the latest connection heads the list.
            linkInfoList = linkInfoDao.queryBuilder().orderDesc(LinkInfoDao.Properties.Time).list();
        }
        return linkInfoList;
    }

    /**
     * 根据PC ID获取连接信息。
     */
    public static LinkInfo getLinkInfoByPcId(int pcId) {
        LinkInfo result = null;
        App app = App.getApp();
        LinkInfoDao linkInfoDao = app.getLinkInfoDao();
        // unique() gives null when no row matches and throws when several match, so this relies on
        // the one-row-per-PcId rule kept by insertLinkInfo.
        result = linkInfoDao.queryBuilder().where(LinkInfoDao.Properties.PcId.eq(pcId)).unique();
        return result;
    }

    public static LinkInfo getLinkInfoById(int id) {
        LinkInfo result = null;
        App app = App.getApp();
        LinkInfoDao linkInfoDao = app.getLinkInfoDao();
        if (linkInfoDao != null) {
            List<LinkInfo> rsList = linkInfoDao.queryBuilder().where(LinkInfoDao.Properties.PcId.eq(id)).list();
            if (!CollectionUtils.isEmpty(rsList)) {
                // With several matches the first listed row is returned; with none the result
                // stays null.
                result = rsList.get(0);
            }
        }
        return result;
    }

    /**
     * 获取当前连接信息。
     */
    public static LinkInfo getCurrentLinkInfo() {
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.setPcId(ConstantUtils.PC_ID);
        linkInfo.setPcName(ConstantUtils.REMOTE_HOST_NAME);
        linkInfo.setPcRemark(ConstantUtils.REMOTE_HOST_NAME_REMARK);
        // Host name and remark are cleared once copied, so a second call before they are set again
        // records null for both.
        ConstantUtils.REMOTE_HOST_NAME_REMARK = null;
        ConstantUtils.REMOTE_HOST_NAME = null;
        linkInfo.setMac(ConstantUtils.BLUETOOTH_MAC);
        linkInfo.setPublicIp(ConstantUtils.PC_ID_V2);
        linkInfo.setTime(System.currentTimeMillis());
        linkInfo.setExt(ConstantUtils.PC_EXT);
        // Without private addresses the record's private IP is left unset.
        if (ConstantUtils.PRIVATE_IP != null) {
            // On a LAN connection the address equal to CONNECT_HOST is swapped into slot 0 of the
            // shared ConstantUtils array itself, for example {A, B, C} with host C becomes {C, B,
            // A}; other connection types keep the order.
            if (GlobalParams.getConnectionType() == ConnectionType.LAN) {
                for (int i = 0; i < ConstantUtils.PRIVATE_IP.length; i++) {
                    if (ConstantUtils.PRIVATE_IP[i].equals(ConstantUtils.CONNECT_HOST)) {
                        String temp = ConstantUtils.PRIVATE_IP[i];
                        ConstantUtils.PRIVATE_IP[i] = ConstantUtils.PRIVATE_IP[0];
                        ConstantUtils.PRIVATE_IP[0] = temp;
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ConstantUtils.PRIVATE_IP.length; i++) {
                // Each address is followed by "&", so {C, B, A} is stored as "C&B&A&" with a
                // trailing separator, and an empty array gives an empty string.
                sb.append(ConstantUtils.PRIVATE_IP[i]).append("&");

            }
            linkInfo.setPrivateIp(sb.toString());
        }

        return linkInfo;
    }


}
