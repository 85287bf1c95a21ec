/*
 * Parses the '&'-separated payload of a scanned QR code into ConstantUtils static fields: a
 * numeric PC id, an optional second id following a "pcid" token, a Bluetooth MAC, the private IPs
 * up to an "ipfin" token, and optional "e="/"c=" values packed as JSON. Parsing fails only on an
 * empty payload or fewer than three fields; any other missing part leaves its field null or 0.
 * Also included are starting a link after the storage permission is granted and a scan-failure
 * dialog.
 */
package com.nd.pptshell.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.localeconfig.bean.PCExt;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.zbar.lib.decode.CaptureActivityHandler;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ScanQrUtil {
    private static final String Tag = "ScanQrUtil";

    public static boolean handleScanQrResult(String result) {
        if (TextUtils.isEmpty(result)) {
            android.util.Log.e(Tag, "1无法识别二维码！请扫描演翼电脑端的二维码");
            return false;
        }

        // Field 0 is the PC id, field 1 the Bluetooth MAC, and from field 2 onward the IP list,
        // followed by optional key=value fields.
        String[] results = result.split("&");
        if (results.length < 3) {
            android.util.Log.e(Tag, "2无法识别二维码！请扫描演翼电脑端的二维码");
            return false;
        }

        // 解析PC_ID
        try {
            if (TextUtils.isEmpty(results[0])) {
                ConstantUtils.PC_ID = 0;
            }
            else {
                // Parsed as long and then narrowed to int; non-numeric text lands in the catch and
                // gives 0.
                ConstantUtils.PC_ID = (int)Long.parseLong(results[0]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ConstantUtils.PC_ID = 0;
        }

        // 解析PCID_v2
        String[] pcIdV2Array = result.split("pcid");
        if (pcIdV2Array.length < 2) {
            ConstantUtils.PC_ID_V2 = null;
        }
        else {
            pcIdV2Array = pcIdV2Array[1].split("&");
            if (pcIdV2Array.length < 2) {
                ConstantUtils.PC_ID_V2 = null;
            }
            else {
                String pcIdV2 = pcIdV2Array[1];
                if (TextUtils.isEmpty(pcIdV2)) {
                    ConstantUtils.PC_ID_V2 = null;
                }
                else {
                    ConstantUtils.PC_ID_V2 = pcIdV2;
                }
            }
        }

        // 解析蓝牙Mac地址
        if (TextUtils.isEmpty(results[1])) {
            ConstantUtils.BLUETOOTH_MAC = null;
        } else {
            ConstantUtils.BLUETOOTH_MAC = results[1].trim().toUpperCase(Locale.getDefault());
        }

        int num = 0;
        // Counts fields up to, but not including, the first "ipfin" token, or every field when
        // there is none; the IPs are the fields from index 2 up to that count.
        for (String ip : results) {
            if ("ipfin".equals(ip)) {
                break;
            }
            num++;
        }
        // Example: ["1","M","ip1","ip2","ipfin","e=x"] gives num = 4, so PRIVATE_IP holds the two
        // entries "ip1" and "ip2".
        ConstantUtils.PRIVATE_IP = new String[num - 2];
        System.arraycopy(results, 2, ConstantUtils.PRIVATE_IP, 0, num - 2);
        android.util.Log.i(Tag, "PC IP:" + Arrays.toString(ConstantUtils.PRIVATE_IP));

        // 若在数据库中找到该PC的记录，先使用上次保存的计算机名称
        LinkInfo linkInfo = LinkInfoDaoUtil.getLinkInfoByPcId(ConstantUtils.PC_ID);
        if (linkInfo != null) {
            // A remark saved for this PC id earlier replaces the displayed host name until
            // something else sets it.
            ConstantUtils.REMOTE_HOST_NAME_REMARK = linkInfo.getPcRemark();
        }

        long time = System.currentTimeMillis();

        String env = getValueFromResult(results, "e");
        String channel = getValueFromResult(results, "c");

        // PC_EXT becomes null only when both values are empty; a single missing value is sent as
        // an empty string inside the JSON.
        if (TextUtils.isEmpty(env) && TextUtils.isEmpty(channel))
        {
            ConstantUtils.PC_EXT = null;
        } else
        {
            if (env == null) env = "";
            if (channel == null) channel = "";

            PCExt pcExt = new PCExt(env, channel);
            ConstantUtils.PC_EXT = pcExt.getJson();
        }

        Log.d("######", "解析EXT：" + ConstantUtils.PC_EXT + ",耗时：" + (System.currentTimeMillis() - time));

        return true;
    }

    /**
     * Scans from the last field down to index 2 and takes the first field starting with key + "=",
     * returning the text after it. Example: "c=abc" with key "c" gives "abc". It returns "" when
     * nothing matches, so the callers' null checks never fire on its result.
     */
    private static String getValueFromResult(String[] results, String key) {
        if (TextUtils.isEmpty(key) || results == null || results.length <= 0) {
            return "";
        }
        key += "=";

        String temp = "";

        // Indexes 0 and 1 are skipped, so the id and MAC fields are never taken as key=value
        // pairs.
        for (int index = results.length - 1; index > 1; index--)
        {
            String result = results[index];
            if (!TextUtils.isEmpty(result) && result.startsWith(key)) {
                temp = results[index];
                break;
            }
        }

        if (!TextUtils.isEmpty(temp) && temp.startsWith(key)) {
            temp = temp.substring(temp.indexOf(key) + key.length());
        }

        return temp;
    }

    public static void startCreateLink(final Activity activity, final boolean isScanConnect) {
        // Request code 257 is used for scan connect and 256 for quick connect; the callback
        // receives it but does not use it.
        PermissionUtils.requestPermissions(activity, "", new PermissionUtils.OnPermissionRequestCallBack() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                //授予读写手机存储权限
                ConstantUtils.initSd();
                StartLinkEvent.LinkType linkType = isScanConnect ? StartLinkEvent.LinkType.SCAN_CONNECT : StartLinkEvent.LinkType.QUICK_CONNECT;
                // When the service is not running, the link type travels as an intent extra to the
                // newly started service. Otherwise a sticky event is posted, which still reaches a
                // subscriber that registers later.
                if (App.getApp().getAppService() == null) {
                    Intent intent = new Intent(activity, AppService.class);
                    intent.putExtra("IS_START_LINKING", true);
                    intent.putExtra("LINK_CONNECT_TYPE", linkType.getValue());
                    activity.startService(intent);
                } else {
                    EventBus.getDefault().postSticky(new StartLinkEvent(linkType));
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                ToastHelper.showShortToast(activity, "访问设备存储用于存储PC端同步过来的图片，不允许该权限无法正常使用同步连接功能");
            }
        }, isScanConnect ? 257 : 256, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * After dismissal the capture handler restarts preview and decoding so scanning resumes; a
     * null handler leaves the dialog dismiss-only, like the overload below.
     */
    public static void showScanFailureDialog(final Activity activity, final CaptureActivityHandler handler) {
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setTitle(activity.getString(R.string.dlg_cannot_scan_qrcode));
        dialogBuilder.setContent(activity.getString(R.string.dlg_scan_qrcode));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.dlg_return);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }
        });
        dialogBuilder.build().show();
    }

    public static void showScanFailureDialog(final Activity activity) {
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setTitle(activity.getString(R.string.dlg_cannot_scan_qrcode));
        dialogBuilder.setContent(activity.getString(R.string.dlg_scan_qrcode));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.dlg_return);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.build().show();
    }
}
