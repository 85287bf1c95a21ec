/*
 * Handles the react page protocol. It starts the React wrapper and the native library loader, and
 * turns a PageUri into an Intent for ReactContainActivity. getPage rewrites "--key=value" segments
 * of the URL into query parameters, builds the intent extras through ReactUri, and wraps the
 * result in a PageWrapper. goPage and goPageForResult both go through getPage and differ only in
 * how the activity is started. Both initialize and getEventCenterManager catch
 * NoClassDefFoundError, so React classes can be absent at runtime.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ReactUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReactAppManager implements IResourceProtocol {

    private final String TAG = "ReactAppManager";

    private static final String PARAM_REGEX = "(--\\w+.\\w+)+";

    public ReactAppManager(AppFactoryConfig setConfiguration) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // If React classes are absent at runtime, the NoClassDefFoundError is swallowed and
        // SoLoader is not initialized either.
        try {
            // Uses the wrapper library's NdReactInstanceManager, named in full because this
            // package has its own class of that name. Debug mode is the inverse of
            // ConfigUtils.isRelease.
            com.nd.android.react.wrapper.core.shell.NdReactInstanceManager.init((Application) AppFactory.instance().getIApfApplication().getApplicationContext(),
                    NdInfoProvider.defaultInstance(), !ConfigUtils.isRelease(AppFactory.instance().getIApfApplication().getApplicationContext()), AppFactory.instance().getAppFactoryEventManger());
            SoLoader.init(AppFactory.instance().getIApfApplication().getApplicationContext(),false);
        }catch(NoClassDefFoundError ncdfe){

        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Context packageContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        if (context == null) {
            Logger.w(TAG, "[goPage]context is null, use application context instead");
            context = packageContext;
        }

        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            // Any context that is not an Activity, including the substituted application context,
            // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (pageUri == null || !"react".equals(pageUri.getProtocol())) {
            Logger.e(ReactAppManager.class, "PageUri " + pageUri.toString() + "is invalid:");
        }

        pageUri = fixPageUri(pageUri); // 修正，支持React按照 "react://plugin/page?params" 跳转，将参数归属到params里
        String plugin = pageUri.getPlugin();

        ReactUri uri = new ReactUri(pageUri);

        Intent intent = new Intent(context, ReactContainActivity.class);
        // The widget plugin gets page dependencies injected into the intent. Any other plugin has
        // its component's lazy initialization started before the bundle is built.
        if("com.nd.apf.react.native.widget".equals(plugin)){
            ReactUtils.assemblyPageDependencyInjection(intent,pageUri);
        } else {
            LazyInitUtils.startComponentInit(plugin);
        }


        Bundle bundle = uri.getBundle(context);
        intent.putExtras(bundle);

        PageWrapper wrapper = new PageWrapper(ReactContainActivity.class.getName());
        wrapper.setIntent(intent);
        // Relies on the bundle holding a serializable HashMap under "page_param" that contains
        // "_maf_page_param"; no fallback is made if either is absent.
        wrapper.setParamMap((HashMap)((HashMap)bundle.getSerializable("page_param")).get("_maf_page_param"));
        return wrapper;

    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        // Needs a non-null page, a non-null listener and an Activity context from the listener.
        // Otherwise it logs and returns without starting anything. The listener's request code
        // tags the result.
        if(page == null || callBackListener == null){
            Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
            return;
        }
        Context context = callBackListener.getActivityContext();
        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }
        if(!(context instanceof Activity)){
            Logger.w(TAG, "goPageForResult context is not Activity");
            return;
        }
        PageWrapper pageWrapper = getPage(context, page);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            ((Activity) context).startActivityForResult(intent, callBackListener.getRequestCode());
        }
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        // Returns null when the React event classes are absent at runtime, so callers must handle
        // null.
        try{
            return ReactEventCenterManager.getInstance();
        }catch (NoClassDefFoundError ncdfe){
            return null;
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 修复，支持 "react://plugin/page?params" 跳转，将参数归属到params里
     *
     * @param pageUri 源PageUri
     * @return 修正好的PageUri
     */
    private PageUri fixPageUri(PageUri pageUri){
        // Only the first match of PARAM_REGEX is used, because find is called once.
        final String pageUrl = pageUri.toString();
        Pattern pattern = Pattern.compile(PARAM_REGEX);
        Matcher matcher = pattern.matcher(pageUrl);
        if (matcher.find()){
            // head 为裁剪后的pageUri
            // pageParams 是解析出的参数
            // fixedUri 是裁剪掉参数
            String pageParams = matcher.group();

            Map<String, String> paramMap = getParamMap(pageParams);
            String fixedUri = pageUrl.replaceAll(pageParams, "");


            Uri head = Uri.parse(fixedUri);
            Uri.Builder builder = head.buildUpon();

            // 将url上带的参数添加回去
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                // A parameter already present in the query string keeps its value over the one
                // from a "--" segment.
                if (head.getQueryParameter(entry.getKey()) == null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            pageUri = new PageUri(builder.toString());
        }

        return pageUri;
    }

    private Map<String, String> getParamMap(String params) {
        HashMap<String, String> paramMap = new HashMap<>();

        if (!TextUtils.isEmpty(params)) {
            // Splitting "--a=1--b=2" on "--" gives an empty first piece, which is skipped. Pieces
            // without exactly one "=", such as "a=b=c" or "flag", are dropped.
            String[] array = params.split("--");
            for (String item : array) {
                if (!TextUtils.isEmpty(item)) {
                    String[] part = item.split("=");
                    if (part.length == 2) {
                        paramMap.put(part[0], part[1]);
                    }
                }
            }
        }

        return paramMap;
    }

}
