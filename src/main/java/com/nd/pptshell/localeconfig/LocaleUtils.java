/*
 * Resolves which environment configuration the app runs with, and handles switching to an
 * environment or channel named in a PC extension string. A single instance keeps a private
 * SharedPreferences file holding the pending PC request, a cached remote config and auto-connect
 * info. getEvnConfig chooses between the bundled asset config and the cached remote copy and keeps
 * that choice in memory. checkNeedSwitch and cacheFromRemote read the in-memory choice, so
 * getEvnConfig must run first. switchEnvAndRestart persists the request and then restarts the app.
 */
package com.nd.pptshell.localeconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.localeconfig.bean.EnvConfig;
import com.nd.pptshell.localeconfig.bean.LocaleSpKey;
import com.nd.pptshell.localeconfig.bean.PCExt;
import com.nd.pptshell.util.AppChannelUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocaleUtils {

    //线上环境地址
    private static final String REMOTE_RELEASE = "https://cs.example/v0.1/realUrl?path=/app_mobile/config/" +
            "env_config.json";
    //测试环境地址
    private static final String REMOTE_DEBUG = "https://cs.example/v0.1/realUrl?path=/app_mobile/config/" +
            "env_config_test.json";

    /**
     * Endpoint that cacheFromRemote fetches, set to the release address.
     */
    private static final String REMOTE_URL = REMOTE_RELEASE;

    /**
     * The map step in cacheFromRemote emits these results, and its subscriber only logs them;
     * SUCCESS is emitted whether or not the remote copy was cached.
     */
    private static final String REQUEST_ERROR = "ERROR";
    private static final String REQUEST_SUC = "SUCCESS";

    /**
     * Translates channel codes sent by the PC into local channel names; getChannelFromPc passes
     * any unlisted code through unchanged.
     */
    private static Map<String, String> CHANNEL_MAP = new HashMap<>();

    static {
        CHANNEL_MAP.put("101", "default");
        CHANNEL_MAP.put("edmodoclassflow", "google");
    }

    private static LocaleUtils instance;
    private EnvConfig mCurrentEvnConfig;

    private Context mContext;
    private SharedPreferences mLocaleSp;
    private static final String LOCALE_CONFIG_SP = "LOCALE_CONFIG_SP";

    /**
     * Lazily creates the one shared instance with the first Context passed in; later calls ignore
     * their argument.
     */
    public static LocaleUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocaleUtils.class) {
                if (instance == null) {
                    instance = new LocaleUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * All values handled by this class live in the private LOCALE_CONFIG_SP preferences file.
     */
    private LocaleUtils(Context context) {
        this.mContext = context;
        this.mLocaleSp = context.getSharedPreferences(LOCALE_CONFIG_SP, Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a following
     * getString sees the new value immediately.
     */
    public void putString(LocaleSpKey key, String value) {
        mLocaleSp.edit().putString(key.getValue(), value).apply();
    }

    /**
     * A missing key reads as the empty string; getBoolean likewise defaults to false.
     */
    public String getString(LocaleSpKey key) {
        return mLocaleSp.getString(key.getValue(), "");
    }

    public void putBoolean(LocaleSpKey key, boolean value) {
        mLocaleSp.edit().putBoolean(key.getValue(), value).apply();
    }

    public boolean getBoolean(LocaleSpKey key) {
        return mLocaleSp.getBoolean(key.getValue(), false);
    }

    /**
     * Returns null when nothing is stored, when the stored value is empty, or when it fails to
     * parse as PCExt JSON.
     */
    public PCExt getPcExt() {
        String res = getString(LocaleSpKey.PC_EXT);
        PCExt ext = null;
        if (!TextUtils.isEmpty(res)) {
            try {
                ext = new Gson().fromJson(res, PCExt.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ext;
    }

    /**
     * 获取线上环境或者本地打包环境
     *
     * @return EnvConfig
     */
    public EnvConfig getEvnConfig() {
        // Once chosen, the config is memoized, and nothing in this class clears it; a newer copy
        // cached later by cacheFromRemote is only picked up by a fresh instance.
        if (mCurrentEvnConfig != null) {
            Log.d("#####", "获取内存中的配置");
            return mCurrentEvnConfig;
        }

        // The bundled config is always read from the app assets, at a path supplied by
        // AppConfigManager; the cached remote copy is optional.
        String path = AppConfigManager.getInstance().getLocalePath();
        String json = FileUtils.readFileFromAssert(mContext, path);
        Gson gson = new Gson();
        EnvConfig local = gson.fromJson(json, EnvConfig.class);
        String cacheJson = getString(LocaleSpKey.CONFIG_CACHE);
        EnvConfig http = null;
        if (!TextUtils.isEmpty(cacheJson)) {
            http = gson.fromJson(cacheJson, EnvConfig.class);
        }

        //缓存的云端配置版本更高时才使用
        if (http != null && local.getVersion() < http.getVersion()) {
            mCurrentEvnConfig = http;
            Log.d("######", "使用云端配置，云端版本：" + http.getVersion() + ",本地版本：" + local.getVersion());
        } else {
            mCurrentEvnConfig = local;
            Log.d("######", "使用本地配置");
        }
        return mCurrentEvnConfig;

    }

    /**
     * 根据PC端传递的值转换成对应的本地Channel
     *
     * @return 有匹配的就返回，匹配不到就返回原始值
     */
    public String getChannelFromPc(String pcChannel) {
        // Null or empty input gives ""; "101" maps to "default", and an unlisted code such as
        // "abc" comes back as "abc".
        if (TextUtils.isEmpty(pcChannel)) {
            return "";
        }
        String channel = CHANNEL_MAP.get(pcChannel);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return pcChannel;
    }


    /**
     * 校验PCExt参数是否需要切换
     *
     * @return true 需要切换，false，不需要切换
     */
    public boolean checkNeedSwitch(String ext) {
        // A switch is needed only when both channel and env are present. The mapped channel is
        // checked first and wins if it differs from the current state and exists in the config's
        // channels; otherwise env is checked the same way against envs. Example: channel "101"
        // becomes "default", so if the current channel is already "default", only env can trigger
        // a switch. Any exception, including a null mCurrentEvnConfig when getEvnConfig has not
        // run, yields false.
        if (!TextUtils.isEmpty(ext)) {
            try {
                PCExt pcExt = new Gson().fromJson(ext, PCExt.class);
                if (pcExt != null && !TextUtils.isEmpty(pcExt.channel) && !TextUtils.isEmpty
                        (pcExt.env)) {
                    String pcChannel = getChannelFromPc(pcExt.channel);
                    String currentChannel = LocaleAnalysis.getInstance().getCurrentState().channel;
                    if (!pcChannel.equals(currentChannel) && mCurrentEvnConfig.getChannels()
                            .containsKey(pcChannel)) {
                        return true;
                    } else {
                        String currentEvn = LocaleAnalysis.getInstance().getCurrentState().env;
                        if (!pcExt.env.equals(currentEvn) && mCurrentEvnConfig.getEnvs()
                                .containsKey(pcExt.env)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 切换环境并且重启应用
     *
     * @param ext 扩展参数
     */
    public void switchEnvAndRestart(boolean isAutoConnect,String ext) {
        // Null becomes "", so an empty request is stored, which isDefaultEvn reads as no pending
        // PC request.
        ext = TextUtils.isEmpty(ext) ? "" : ext;
        putString(LocaleSpKey.PC_EXT, ext);

        // The current link info is saved as JSON under AUTO_CONNECT_INFO only when asked; a
        // serialization failure is logged and the restart still goes ahead.
        if(isAutoConnect){
            try {
                String json = new Gson().toJson(LinkInfoDaoUtil.getCurrentLinkInfo());
                putString(LocaleSpKey.AUTO_CONNECT_INFO, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // apply() writes in the background, so the stored values may not be on disk yet; this 300
        // ms pause blocks the calling thread before the restart.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SwitchLanguageUtil.restart(mContext);
    }

    /**
     * 是否默认环境：没有ext参数，且当前渠道为打包渠道或default，则表示默认环境
     *
     * @return true 默认环境，false 非默认环境。
     */
    public boolean isDefaultEvn() {
        // Default means no stored PC request and a current channel equal either to the packaged
        // channel name or to the literal "default"; any non-empty stored request makes it
        // non-default.
        String defaultChannel = AppChannelUtils.getChannelName(mContext);
        //当前状态
        String currentChannel = LocaleAnalysis.getInstance().getCurrentState().channel;
        String pcExt = getString(LocaleSpKey.PC_EXT);

        return TextUtils.isEmpty(pcExt) && (defaultChannel.equals(currentChannel) || "default"
                .equals(currentChannel));
    }

    /**
     * Fetches the remote config on an io thread and delivers the result on the main thread. An
     * HTTP failure, a null body or an empty body emits ERROR. A parsed config is cached as raw
     * JSON under CONFIG_CACHE only when its version is strictly higher than the in-memory config,
     * so getEvnConfig must have run. Exceptions, including parse errors, are rethrown and reach
     * onError.
     */
    public void cacheFromRemote() {
        Observable.just(REMOTE_URL).map(new Func1<String, String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String call(String url) {
                Log.d("######", "========================");
                Log.d("######", "准备获取云端配置文件");
                // Each call builds its own client, with 30-second connect, read and write
                // timeouts.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit
                        .SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit
                        .SECONDS).build();
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        return REQUEST_ERROR;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        return REQUEST_ERROR;
                    }

                    String res = body.string();
                    if (TextUtils.isEmpty(res)) {
                        return REQUEST_ERROR;
                    }

                    Gson gson = new Gson();
                    EnvConfig remoteConfig = gson.fromJson(res, EnvConfig.class);
                    Log.d("######", "获取云端配置版本，版本号为：" + remoteConfig.getVersion() + ",本地版本号：" + mCurrentEvnConfig.getVersion());
                    // Example: in-memory version 4 with remote 5 caches the response; remote 4 or
                    // lower leaves the stored cache untouched.
                    if (mCurrentEvnConfig.getVersion() < remoteConfig.getVersion()) {
                        Log.d("######", "云端配置文件大于本地配置文件，进行缓存");
                        putString(LocaleSpKey.CONFIG_CACHE, res);
                    } else {
                        Log.d("######", "本地已为最新配置，不缓存");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return REQUEST_SUC;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new
                                                                                                    Subscriber<String>() {
                                                                                                    {
                                                                                                        if (Boolean.FALSE) {
                                                                                                            System.out.println(Hack.class);
                                                                                                        }
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void
                                                                                                    onCompleted
                                                                                                            () {

                                                                                                    }

                                                                                                    @Override
                                                                                                    public void
                                                                                                    onError(Throwable e) {

                                                                                                        Log.d("######", "获取云端配置文件失败", e);
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void
                                                                                                    onNext(String s) {
                                                                                                        Log.d("######", "云端配置文件结果：" + s);
                                                                                                        Log.d("######", "========================");
                                                                                                    }
                                                                                                });
    }
}
