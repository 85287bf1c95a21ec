/*
 * Plugs the PPT app into the AppFactory host. onInit boots the App object by hand on the
 * application context, afterInit registers a token-invalid listener after a 500 ms delay, and
 * afterInitByAsyn subscribes two web IM events to the public handler methods named by string.
 * goPage and getPage route the page names "home" and "launch_page" to activities. The launch route
 * sends the first launch to GuideActivity and later launches to MainNewActivity. sContext is set
 * only in onInit, and getMainClass reads preferences through it, so the launch route depends on
 * onInit having run.
 */
package com.nd.pptshell.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.guide.GuideActivity;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.slidemenu.feedback.WebIMRequest;
import com.nd.pptshell.slidemenu.feedback.WebIMResponse;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.uc.authentication.OnInvalidTokenListener;
import com.nd.uc.authentication.UCTokenManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PptComponent extends ComponentBase {

    /**
     * The application context, captured in onInit. It is null until onInit runs.
     */
    private Context sContext;

    public static final String PAGE_MAIN = "home";
    public static final String PAGE_LAUNCH = "launch_page";
    private static final String Tag = "PptComponent";

    private OnInvalidTokenListener invalidTokenListener = new OnInvalidTokenListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInvalidToken() {
            Log.d(Tag, "======Token 失效拦截.....");
        }
    };

    public PptComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        sContext = this.getContext().getApplicationContext();
        SwitchLanguageUtil.changeLanguage(sContext);
        Log.d("PptComponent######", "onInit");
        GlobalParams.fromOtherAppLaunch = false;


        // Casts the application context to Application. App is then attached to that context and
        // its onCreate is called directly, in the same order Android uses: attach first, then
        // create.
        App.InstanceApp(((Application)sContext));
        App.getApp().attachBaseContext(sContext);
        App.getApp().onCreate();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        //注册Token监听，保证覆盖掉其他监听
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Long aLong) {
                        Log.d(Tag, "注册Token监听，保证覆盖掉其他监听");
                        // Runs once, 500 ms after afterInit, on the scheduler that
                        // Observable.timer uses by default rather than on the calling thread.
                        UCTokenManager.getInstance().registerInvalidTokenListener(invalidTokenListener);
                    }
                });
    }

    @Override
    public void afterInitByAsyn() {
        // The strings "onWebIMLoadedEvent" and "onWebIMClosePageEvent" match the public methods
        // below by name. Renaming either method means changing these strings too.
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), "customer-service-web-im-loaded", getId(), "onWebIMLoadedEvent", true);
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), "customer-service-web-im-to-close-page", getId(), "onWebIMClosePageEvent", true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri page) {
        Log.d("PptComponent######", "goPage:" + page.getPageName() + "URL:" + page.getPageUrl());

        // Page names are matched case-sensitively here with equals. getPage compares "home" with
        // equalsIgnoreCase, so "Home" opens the main screen through getPage but does nothing here.
        if (PAGE_MAIN.equals(page.getPageName())) {
            Intent intent = new Intent(context, MainNewActivity.class);
            context.startActivity(intent);
        } else if (PAGE_LAUNCH.equals(page.getPageName())) {
            startLaunch(context);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        Log.d("PptComponent######", "getPage:" + page.getPageName() + "URL:" + page.getPageUrl());

        PageWrapper page1 = null;

        if (PAGE_MAIN.equalsIgnoreCase(page.getPageName())) {
             page1 = new PageWrapper(MainNewActivity.class
                    .getName(), page);
        } else if (PAGE_LAUNCH.equals(page.getPageName())) {
            // The launch route starts its activity directly and leaves page1 null, so the caller
            // gets no PageWrapper. Any other unmatched name also returns null.
            startLaunch(context);
        }

        return page1;
    }


    /**
     * 判断是否达到要使用引导界面的条件，如果达到条件则直接启动引导界面<br/>
     */
    private void startLaunch(Context context) {
        Intent intent;
        Class<?> mainClass = getMainClass();
        intent = new Intent(context, mainClass);
        context.startActivity(intent);
    }

    private Class<?> getMainClass() {

        // The preference defaults to true, so a missing key counts as a first launch. It is set to
        // false right away, so only the first call that finds it missing or true returns
        // GuideActivity, and every later call returns MainNewActivity. ConstantUtils.firstLaunch
        // records which case applied.
        boolean isFirst = PreferenceUtil.getValue(sContext, "is_first_launch", true);
        ConstantUtils.firstLaunch = isFirst;
        Class<?> mainClass;
        if (isFirst) {
            PreferenceUtil.setValue(sContext, "is_first_launch", false);
            mainClass = GuideActivity.class;
        } else {
            mainClass = MainNewActivity.class;
        }

        return mainClass;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        Log.e("PageUri", page.getPageUrl());
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        Log.e("loginEvent", "loginEvent");

    }

    public MapScriptable onWebIMLoadedEvent(SmcContext appFactoryContext, MapScriptable param) {
        Log.e("WEB_IM","hello");
        // Subscribes and returns null at once without waiting. The response arrives later through
        // the Observer below.
        WebIMRequest.getInstance().getMessageResult().subscribeOn(Schedulers.io()).subscribe(new Observer<WebIMResponse>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error whose message is exactly USER_NO_LOGIN also shows the not-logged-in
                // toast. Every error is logged, and String.valueOf turns a null message into the
                // text "null".
                if ("USER_NO_LOGIN".equals(e.getMessage())){
                    ToastHelper.showShortToast(sContext, R.string.notlogin);
                }
                Log.e("WEBIM", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(WebIMResponse webIMResponse) {
                // Results 1 and 2 are only logged. Any other value is ignored.
                if (webIMResponse.result == 1){
                    Log.e("WEBIM", "Success");
                }else if (webIMResponse.result == 2){
                    Log.e("WEBIM", "failed");
                }
            }
        });
        return null;
    }

    public MapScriptable onWebIMClosePageEvent(SmcContext appFactoryContext, MapScriptable param) {
        Log.e("WEB_IM","close page");
        // Both the holder and the activity it refers to are checked, because either can be null.
        // In that case no page is opened and no event is posted.
        if(App.getApp().getTopActivity() == null || App.getApp().getTopActivity().get() == null){
            return null;
        }
        Activity webViewAct = App.getApp().getTopActivity().get();

        Intent intent = new Intent(webViewAct, MainNewActivity.class);
        webViewAct.startActivity(intent);
        // Posted as sticky, so a subscriber that registers after this point still receives the
        // event.
        EventBus.getDefault().postSticky(new FeedbackMsgReadEvent(false));
        return null;
    }
}
