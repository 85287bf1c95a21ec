/*
 * Registers this controller with the server and handles the server's registration result. getData
 * builds one ControllerRegister chunk holding a nonce, a MAC and an access token taken from a MAC
 * token. onHandleCommand turns the returned result code into a success or failure callback on
 * GlobalParams.currentConnection. Codes 1 and 7 count as success; every other code, listed or not,
 * is reported as failure with the code itself.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ControllerRegisterModule;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.MacToken;

public class RegCommand extends AbsBaseCommand<ControllerRegisterModule.ControllerRegisterResult> {

    private final String Tag = getClass().getSimpleName();

    public RegCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 0x10;
    }

    @Override
    protected ByteString[] getData() {

        ControllerRegisterModule.ControllerRegister.Builder builder = ControllerRegisterModule.ControllerRegister.newBuilder();

        MacToken macToken = null;
        try {
            // The token lookup runs each time getData is called, so every getRequestPackage call
            // for this command repeats it; the URL is the locale's UC_RESTFUL_URL plus the tokens
            // path.
            String uc = LocaleAnalysis.getInstance().getCurrentState().UC_RESTFUL_URL + "/v0.93/tokens";
            String orgName = LocaleAnalysis.getInstance().getCurrentState().OrgName;
            macToken = UCDefaultUtils.getMacTokenForce(uc, orgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String macKey = "1";
        String accessToken = "";
        if (macToken != null) {
            macKey = macToken.getMacKey();
            accessToken = macToken.getAccessToken();
        }

        String nonce = UCDefaultUtils.getNonce();
        // The MAC covers the key, the nonce, the POST method, the tokens path and the registration
        // host; the nonce sent below is the same one it was computed with.
        String mac = UCDefaultUtils.getMac(macKey, nonce, "POST",
                "/v0.93/tokens", ConstantUtils.getRegMacHost());

        builder.setNonce(nonce);
        builder.setMac(mac);
        builder.setAccessToken(accessToken);

        // Registration always produces exactly one payload chunk, hence one packet.
        return new ByteString[]{builder.build().toByteString()};
    }

    /**
     * 这里Controller去解析包内容，返回注册结果，成功或错误id
     *
     * @param commandByte 命令包字节数组
     * @return 注册返回内容
     * @throws InvalidProtocolBufferException
     */
    @Nullable
    @Override
    protected ControllerRegisterModule.ControllerRegisterResult parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        return ControllerRegisterModule.ControllerRegisterResult.parseFrom(commandByte);
    }

    /**
     * 这里Controller去响应PPTShell，注册结果，无需响应。
     *
     * @param header  包头内容
     * @param content 解析后的注册结果
     * @return 无需响应，返回空
     */
    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, ControllerRegisterModule.ControllerRegisterResult content) {
        int back = content.getResultCode();
        switch (back) {
            case 2: {
                Log.e("连接相关log", "7.3.1.1，PPTShell 拒绝");
                break;
            }
            case 3: {
                Log.e("连接相关log", "7.3.1.1，超时无响应");
                break;
            }
            case 4: {
                Log.e("连接相关log", "7.3.1.1，被禁止的用户");
                break;
            }
            case 5: {
                Log.e("连接相关log", "7.3.1.1，PPTShell 不存在");
                break;
            }
            case 6: {
                Log.e("连接相关log", "7.3.1.1，直播端上已注册的点播客户端数量达到上限");
                break;
            }
            // Results 1 and 7 both return before the failure callback; with no current connection
            // they only log.
            case 1: {
                Log.i("连接相关log", "7.3.1.1，注册成功");
                if (GlobalParams.currentConnection != null) {
                    GlobalParams.currentConnection.onRegister2ServerSuccess();
                }
                Log.i("连接相关log", "7.3.1.1，连接成功(新外网)");
                return null;
            }
            case 7: {
                Log.i("连接相关log", "7.3.1.1，Controller 已注册");
                if (GlobalParams.currentConnection != null) {
                    GlobalParams.currentConnection.onRegister2ServerSuccess();
                }
                Log.i("连接相关log", "7.3.1.1，连接成功(新外网)");
                return null;
            }
            case 8: {
                Log.e("连接相关log", "7.3.1.1，用户登录效验失败");
                break;
            }
            case 9: {
                Log.e("连接相关log", "7.3.1.1，CONTROLLER_ID效验失败");
                break;
            }
            default: {
                Log.e("连接相关log", "7.3.1.1，未定义的错误: " + back);
                break;
            }
        }
        // Reached by every other code: for example 5 logs the missing-PPTShell message and then
        // reports failure with 5, and an undefined code such as 10 goes through default the same
        // way.
        if (GlobalParams.currentConnection != null) {
            GlobalParams.currentConnection.onRegister2ServerFailure(back);
        }
        return null;
    }
}
