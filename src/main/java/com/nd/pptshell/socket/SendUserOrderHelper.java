/*
 * Builds user-related orders and hands them to the socket helper supplied at construction. Each
 * method gets a pooled header from MsgHeader.obtianMsgHeader(), sets major type ACTION_USER and a
 * subtype from PPTShellUserOrder, and packs its fields into one padding byte array. Strings end
 * with a NUL byte, and ints go through ByteUtil.int2Byte. The finished header is then passed to
 * mSocketHelper.sendOrder.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellUserOrder;
import com.nd.pptshell.order.helper.send.ASendUserOrderHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.User;

public class SendUserOrderHelper extends ASendUserOrderHelper
{

    private final String Tag = SendUserOrderHelper.class.getSimpleName();
    /**
     * Terminator added to each string field so the receiver can tell where a variable-length field
     * ends.
     */
    private final String STRING_END = "\0";

    public SendUserOrderHelper(ISocketHelper mSocketHelper)
    {
        super(mSocketHelper);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Padding layout is device id, then name plus NUL, then login flag, then the local VersionInfo
     * as JSON plus NUL. For name "Tom" with a 4-byte flag, the flag starts at offset 8 (4 +
     * "Tom\0").
     */
    @Override
    public void sendUserOnlineOrder(String uName, int isLogin)
    {
        // A null or empty name is replaced by the device id written in decimal, so the name field
        // is never just a terminator.
        if(TextUtils.isEmpty(uName)){
            uName = String.valueOf(ConstantUtils.DEVICE_ID);
        }
        Log.i(Tag, uName);
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_USER.ordinal());
        mPackage.setSubtype(PPTShellUserOrder.USER_ONLINE.ordinal());
        byte[] id = ByteUtil.int2Byte(ConstantUtils.DEVICE_ID);
        // getBytes() uses the platform default charset, so the byte length can exceed the
        // character count for non-ASCII names.
        byte[] name = (uName + STRING_END).getBytes();
        byte[] loginFlag = ByteUtil.int2Byte(isLogin);
        byte[] versionInfo = (JSON.toJSONString(VersionInfo.LOCAL) + STRING_END).getBytes();
        byte[] padding = new byte[4 + name.length + loginFlag.length + versionInfo.length];
        // The id field is fixed at 4 bytes. Each later offset is 4 plus the lengths of the fields
        // before it.
        System.arraycopy(id, 0, padding, 0, 4);
        System.arraycopy(name, 0, padding, 4, name.length);
        System.arraycopy(loginFlag, 0, padding, 4 + name.length, loginFlag.length);
        System.arraycopy(versionInfo, 0, padding, 4 + name.length + loginFlag.length, versionInfo.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Sends the device id followed by the new name and a NUL. For a null or empty name nothing is
     * logged or sent.
     */
    @Override
    public void sendModifyNameOrder(String uName)
    {
        if (!TextUtils.isEmpty(uName))
        {
            Log.i(Tag, uName);
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_USER.ordinal());
            mPackage.setSubtype(PPTShellUserOrder.USER_MODIFY_NAME.ordinal());
            byte[] id = ByteUtil.int2Byte(ConstantUtils.DEVICE_ID);
            byte[] name = (uName + (char) 0x00).getBytes();
            byte[] padding = new byte[4 + name.length];
            System.arraycopy(id, 0, padding, 0, 4);
            System.arraycopy(name, 0, padding, 4, name.length);
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    /**
     * Packs nickname, uid, MAC key, access token, real name, gender, subject, node name and org id
     * in that order. Returns without sending if the user info is null or fetching it throws.
     */
    @Override
    public void sendLogonInfo(CurrentUser currentUser)
    {
        User user = null;
        try
        {
            user = currentUser.getUserInfo();
            if(user == null){
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        String userName = user.getNickName();
        // An empty nickname falls back to the app account so the first field has content.
        if(TextUtils.isEmpty(userName)){
            userName = App.getAccount();
        }
        // The long uid is narrowed to int, which keeps only its low 32 bits.
        int userId = (int) user.getUid();
        String macKey = currentUser.getMacToken().getMacKey();
        String accessToken = currentUser.getMacToken().getAccessToken();
        String realName = (String) user.getOrgExInfo().get("real_name"); // 真实姓名
        String strSex = (String) user.getOrgExInfo().get("gender"); // 性别
        String strSubject = (String) user.getOrgExInfo().get("subject"); // 科目
        String node_name = (String) user.getOrgExInfo().get("node_name");
        String orgId = (String) user.getOrgExInfo().get("org_id");

        // A missing gender becomes a lone NUL, so the field still takes one terminator byte and
        // later offsets stay aligned.
        if(strSex == null){
            strSex = "\0";
        }else{
            strSex += "\0";
        }
        // Same rule as gender: a missing subject still writes one NUL byte.
        if(strSubject == null){
            strSubject = "\0";
        }else{
            strSubject += "\0";
        }
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_USER.ordinal());
        mPackage.setSubtype(PPTShellUserOrder.NDUSER_LOGON_INFO.ordinal());
        byte[] UserName = (userName + STRING_END).getBytes();
        byte[] user_id = ByteUtil.int2Byte(userId);
        byte[] MacKey = (macKey + STRING_END).getBytes();
        byte[] AccessToken = (accessToken + STRING_END).getBytes();
        byte[] real_user_name = (realName + STRING_END).getBytes();
        byte[] sex = strSex.getBytes();
        byte[] subject = strSubject.getBytes();
        byte[] OrgNodeName = (node_name + STRING_END).getBytes();
        byte[] orgid = (orgId + STRING_END).getBytes();
        // Total size is the sum of all nine field lengths. Each arraycopy below starts at the
        // running sum of the fields already written.
        byte[] padding = new byte[UserName.length + user_id.length + MacKey.length + AccessToken.length + real_user_name.length + sex.length + subject.length + OrgNodeName.length + orgid.length];

        System.arraycopy(UserName, 0, padding, 0, UserName.length);
        System.arraycopy(user_id, 0, padding, UserName.length, user_id.length);
        System.arraycopy(MacKey, 0, padding, UserName.length + user_id.length, MacKey.length);
        System.arraycopy(AccessToken, 0, padding, UserName.length + user_id.length + MacKey.length, AccessToken.length);
        System.arraycopy(real_user_name, 0, padding, UserName.length + user_id.length + MacKey.length + AccessToken.length, real_user_name.length);
        System.arraycopy(sex, 0, padding, UserName.length + user_id.length + MacKey.length + AccessToken.length + real_user_name.length, sex.length);
        System.arraycopy(subject, 0, padding, UserName.length + user_id.length + MacKey.length + AccessToken.length + real_user_name.length + sex.length, subject.length);
        System.arraycopy(OrgNodeName, 0, padding, UserName.length + user_id.length + MacKey.length + AccessToken.length + real_user_name.length + sex.length + subject.length, OrgNodeName.length);
        System.arraycopy(orgid, 0, padding, UserName.length + user_id.length + MacKey.length + AccessToken.length + real_user_name.length + sex.length + subject.length + OrgNodeName.length, orgid.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }
}
