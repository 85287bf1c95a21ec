/*
 * Works out which protocol version and transport to use for talking to the PC, and turns that
 * choice into Connection.Builder objects. getSupportProtoVersion first asks each LAN host over
 * HTTP, then fetches a MAC token and asks the server room service. A usable answer is thrown as
 * GetInfoSuccessException, so callers receive the builder through the Observable's error path.
 * getMatchVersion picks the highest local version that the peer also lists. getAllConnection,
 * getAllLanConnection and the Bluetooth and internet helpers build fixed candidate lists without
 * any network query.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.MacToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VersionSync {
    /**
     * Thrown when a peer answered but shares no protocol version with this device, or when the PC
     * reply lacks its version field. Inside the Rx chain it ends the stream as an error.
     */
    public static class GetInfoFailException extends RuntimeException{
        public GetInfoFailException(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    /**
     * Carries the chosen builder out of the Rx chain. Throwing it from a map step ends the stream
     * with onError and skips the later steps, so a LAN hit never triggers the token or server
     * requests.
     */
    public static class GetInfoSuccessException extends RuntimeException{
        public Connection.Builder builder;
        public GetInfoSuccessException(Connection.Builder builder){
            this.builder = builder;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    //本终端支持的协议版本
    public final static int[] supportVersions = {ProtoVersion.VERSION_BYTE.ordinal(),ProtoVersion.VERSION_PROTOBUF2.ordinal()};

    public VersionSync(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Observable getLinkList(String[] ips){
        return null;
    }
    /**
     * 通过局域网或者互联网获取PC端支持的协议版本号
     * @param hosts
     * @return
     */
    public static Observable getSupportProtoVersion(final List<byte[]> hosts){
        // Order matters: the LAN step runs first, and only when it returns normally do the token
        // step and then the server lookup run. Both subscribe and observe run on the io scheduler
        // because every step blocks on HTTP calls.
        return Observable.just(null).map(getFromPcFunc(hosts)).map(
                UCDefaultUtils.getMacTokenFunc(new String[]{ConstantUtils.getUcRestfulUrl()+"/v0.9/tokens",ConstantUtils.getOrgName()
                }))
                .map(getFromServerFunc())
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    private static Func1<MacToken,Object> getFromServerFunc() {
        return new Func1<MacToken,Object>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object call(MacToken macToken) {
                Log.i("连接相关log","2，开始从服务端获取版本信息");
                Connection.Builder builder = getProtoVersionFromServer(macToken);
                // A null builder means the server lookup failed quietly (a network error, bad
                // JSON, or no same_protobuf_version), so the stream emits null instead of an
                // error.
                if(builder != null){
                    throw new GetInfoSuccessException(builder);
                }
                return null;
            }
        };
    }

    private static Func1<Object,Object> getFromPcFunc(final List<byte[]> hosts) {
        return new Func1<Object,Object>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object call(Object o) {
                // Hosts are tried in list order and null entries are skipped. A
                // GetInfoFailException from one host ends the loop, so later hosts are not
                // queried. An IO or JSON failure returns null and moves on to the next host.
                for(byte[] host: hosts){
                    if(host != null){
                        Connection.Builder builder = getProtoVersionFromPC(IpUtils.binaryArray2Ipv4Address(host));
                        if(builder != null){
                            throw new GetInfoSuccessException(builder);
                        }
                    }
                }
                // No host gave a usable answer, so the input passes through unchanged to the token
                // step.
                return o;
            }
        };
    }


    private static Connection.Builder getProtoVersionFromServer(MacToken macToken) throws GetInfoFailException {

        // An empty PC_ID_V2 is rejected before any request, because it is sent as the machine_key
        // query value.
        if(TextUtils.isEmpty(ConstantUtils.PC_ID_V2)){
            Log.e("连接相关log", "2，从服务端获取PC支持的协议版本时，ControllerId为空");

            throw new IllegalArgumentException("从服务端获取PC支持的协议版本时，ControllerId为空");
        }
        String METHOD = "GET";
        String path = "/v0.1/c/versions?machine_key=" + ConstantUtils.PC_ID_V2+"&os_type=1";

        // The scheme is stripped because the authorization value is computed over the bare host
        // and path; the URL is then rebuilt with https.
        String HOST = ConstantUtils.getServerRoomHost().replace("https://", "");
        final String accessToken = macToken.getAccessToken();
        final String macKey = macToken.getMacKey();
        String authorization = UCDefaultUtils.getAuthorization(METHOD, path, HOST, accessToken, macKey);
        String url = "https://" + HOST + path;
        Headers headers = new Headers.Builder().set("Accept", "application/json")
                .set("Content-Type", "application/json")
                .set("Authorization", authorization)
                .set("orgname", ConstantUtils.getOrgName())
                .build();
        Request request = new Request.Builder().url(url).headers(headers).get().build();
        // One-second connect and read timeouts stop the io thread from blocking long when the
        // server is unreachable.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.SECONDS).readTimeout(1, TimeUnit.SECONDS).build();
        try {
            Log.i("连接相关log","2，从服务端获取PC支持的协议版本 URL：" + url);
            // 日志中不输出Authorization头
            Log.i("连接相关log","2，从服务端获取PC支持的协议版本 请求头："+headers.newBuilder().removeAll("Authorization").build().toString());
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            Log.i("连接相关log","2，从服务端获取PC支持的协议版本 返回格式："+result);
            JSONObject resultJson = JSON.parseObject(result);
            if(resultJson.containsKey("same_protobuf_version")){
                String protoVersionStr = resultJson.getString("same_protobuf_version");
                List<ProtoVersion> protoVersions = new ArrayList<>();
                if(!TextUtils.isEmpty(protoVersionStr)){
                    // A value such as "1,2" becomes two integers, each mapped through
                    // ProtoVersion.parseInt. An empty value leaves the list empty, so no match can
                    // be found.
                    String[] protoVersionStrs = protoVersionStr.split(",");
                    for(String str:protoVersionStrs){
                        protoVersions.add(ProtoVersion.parseInt(Integer.parseInt(str)));
                    }
                }
                ProtoVersion protoVersion = getMatchVersion(protoVersions);
                if(protoVersion == null){
                    // When there is no match and target_protobuf_version is "0", an
                    // IllegalArgumentException is thrown instead of GetInfoFailException, so
                    // callers can tell this case apart and try every protocol version.
                    if(resultJson.containsKey("target_protobuf_version") && "0".equals(resultJson.getString("target_protobuf_version"))){
                        Log.i("连接相关log","2，从服务端获取PC支持的协议版本，PC端在服务端注销版本信息，移动端使用全部协议版本尝试连接");
                        throw new IllegalArgumentException();
                    }
                    Log.e("连接相关log","2，" + HOST + "从服务端获取PC支持的协议版本，与移动端无匹配版本协议，不予连接");
                    throw new GetInfoFailException();
                }else{
                    return getInternetConnection(protoVersion);
                }
            }else{
                // A reply without same_protobuf_version is only logged, and the method then
                // returns null.
                Log.e("连接相关log","2，从服务端获取PC支持的协议版本失败，PCID=" + ConstantUtils.PC_ID_V2 + " json:" + resultJson);
            }
        } catch (IOException e) {
            Log.e("连接相关log","2，从服务端获取协议版本失败",e);
        } catch (JSONException e) {
            Log.e("连接相关log","2，从服务端获取协议版本失败",e);
        }
        return null;
    }

    /**
     * 通过局域网从PC端获取其支持的协议版本
     * @param host
     * @return Connection.Builder
     */
    private static Connection.Builder getProtoVersionFromPC(String host) throws GetInfoFailException{

        // The PC is asked over plain HTTP on port 30005, while the builder it returns targets
        // ConstantUtils.PRIVATE_PORT for the real connection.
        String url = "http://" + host + ":30005/mobile/protocol";

        Request request = new Request.Builder().url(url).get().build();

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.SECONDS).readTimeout(1, TimeUnit.SECONDS).build();
        Log.i("连接相关log","2，从PC端PC支持的协议版本 URL：" + url);

        try {
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            JSONObject resultJson = JSON.parseObject(result);
            Log.i("连接相关log","2，从PC端获取版本信息JSON:" + resultJson.toString());
            // Unlike the server path, a missing version key here throws GetInfoFailException
            // instead of returning null.
            if(resultJson.containsKey("target_protobuf_version")){
                String protoVersionStr = resultJson.getString("target_protobuf_version");
                String[] protoVersionStrs = protoVersionStr.split(",");
                List<ProtoVersion> protoVersions = new ArrayList<>();
                for(String str:protoVersionStrs){
                    protoVersions.add(ProtoVersion.parseInt(Integer.parseInt(str)));
                }
                ProtoVersion protoVersion = getMatchVersion(protoVersions);
                if(protoVersion == null){
                    Log.e("连接相关log","2，" + host + "与移动端无匹配版本协议，不予连接");
                    throw new GetInfoFailException();
                }else{
                    Connection.Builder builder = new Connection.Builder();
                    builder.protoVersion(protoVersion);
                    builder.connectionType(ConnectionType.LAN);
                    builder.port(ConstantUtils.PRIVATE_PORT);
                    builder.host(host);
                    return builder;
                }
            }else{
                Log.e("连接相关log","2，" + host + " 从PC端获取版本信息失败,"+resultJson);
                throw new GetInfoFailException();
            }

        } catch (IOException e) {
            Log.e("连接相关log","2，从PC获取版本信息失败："+url,e);
        } catch (JSONException e) {
            Log.e("连接相关log","2，从PC获取版本信息失败："+url,e);
        }
        return null;
    }


    /**
     * Sorts supportVersions in place in ascending order, then walks it from the end, so the
     * highest local ordinal that also appears in targetVersions wins. For example, if the targets
     * list both VERSION_BYTE and VERSION_PROTOBUF2, whichever has the larger ordinal is returned.
     * An empty target list returns null.
     */
    public static ProtoVersion getMatchVersion(List<ProtoVersion> targetVersions) {
        Arrays.sort(supportVersions);//todo 程序启动时排序一次就行了
        for (int i = supportVersions.length - 1; i >= 0; i--) {
            ProtoVersion version = ProtoVersion.parseInt(supportVersions[i]);
            Iterator<ProtoVersion> iterator = targetVersions.iterator();
            while (iterator.hasNext()) {
                if (version.equals(iterator.next())) {
                    return version;
                }
            }
        }
        return null;
    }


    /**
     * Returns both Bluetooth variants, byte first and then protobuf2, but only when a Bluetooth
     * MAC is known; otherwise the list is empty.
     */
    public static List<Connection.Builder> getBluetoohConnections(){
        List<Connection.Builder> builders = new ArrayList<>();
        if(!TextUtils.isEmpty(ConstantUtils.BLUETOOTH_MAC)){
            builders.add(getBluetoothConnection(ProtoVersion.VERSION_BYTE));
            builders.add(getBluetoothConnection(ProtoVersion.VERSION_PROTOBUF2));
        }
        return builders;
    }
    private static Connection.Builder getBluetoothConnection(ProtoVersion version) {
        // Stays null when no Bluetooth MAC is set, so callers must check the result.
        Connection.Builder builder = null;
        if(!TextUtils.isEmpty(ConstantUtils.BLUETOOTH_MAC)){
            builder = new Connection.Builder();
            builder.protoVersion(version);
            builder.connectionType(ConnectionType.BLUETOOTH);
            builder.bluetoothMac(ConstantUtils.BLUETOOTH_MAC);
        }
        return builder;
    }
    /**
     * Builds one LAN builder per host, all sharing the given version and PRIVATE_PORT; null or
     * empty hosts give an empty list.
     */
    public static List<Connection.Builder> getAllLanConnection(List<byte[]> hosts,ProtoVersion version){
        List<Connection.Builder> connectionBuilders = new ArrayList<>();
        if (hosts != null && hosts.size() > 0) {
            for (byte[] host : hosts) {
                Connection.Builder connectionBuilder = new Connection.Builder();
                connectionBuilder.protoVersion(version);
                connectionBuilder.connectionType(ConnectionType.LAN);
                connectionBuilder.port(ConstantUtils.PRIVATE_PORT);
                connectionBuilder.host(host);
                connectionBuilders.add(connectionBuilder);
            }
        }
        return connectionBuilders;
    }
    public static Connection.Builder getInternetConnection(ProtoVersion version){
        Connection.Builder connectionBuilder = new Connection.Builder();
        connectionBuilder.protoVersion(version);
        connectionBuilder.connectionType(ConnectionType.INTERNET);
        // No host or port is set; the connection type and version alone describe an internet
        // connection.
        return connectionBuilder;
    }
    /**
     * 获取所有的连接设备的方式
     * @param hosts
     * @return
     */
    public static List<Connection.Builder> getAllConnection(List<byte[]> hosts){
        // Candidates are ordered protobuf2 first (LAN hosts, Bluetooth, internet), then byte (LAN
        // hosts, Bluetooth), with no byte-version internet entry. With two hosts and a Bluetooth
        // MAC this gives 2+1+1+2+1 = 7 builders; without a MAC it gives 5.
        List<Connection.Builder> connectionBuilders = new ArrayList<>();
        connectionBuilders.addAll(getAllLanConnection(hosts,ProtoVersion.VERSION_PROTOBUF2));//内网连接
        Connection.Builder connectionBuilder =  getBluetoothConnection(ProtoVersion.VERSION_PROTOBUF2);
        if(connectionBuilder != null){
            connectionBuilders.add(connectionBuilder);
        }
        connectionBuilder = getInternetConnection(ProtoVersion.VERSION_PROTOBUF2);
        connectionBuilders.add(connectionBuilder);

        connectionBuilders.addAll(getAllLanConnection(hosts,ProtoVersion.VERSION_BYTE));//内网连接
        connectionBuilder = getBluetoothConnection(ProtoVersion.VERSION_BYTE);
        if(connectionBuilder != null){
            connectionBuilders.add(connectionBuilder);
        }
        return connectionBuilders;
    }
}
