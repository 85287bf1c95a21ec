// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.AppFactory): reads the generated config (app, components,
// services, pages), creates and starts the app's components and routes cmp:// page addresses and named events to them.
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.dataProvider.DataCenter;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.extend.ApfExtendBusiness;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppFactory {
    private static final String TAG = "AppFactory";
    private static final String PREF = "appfactory";
    private static final String KEY_LANGUAGE = "language";
    private static AppFactory sInstance;

    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> mComponentProperties = new HashMap<>();
    private final Map<String, List<String[]>> mEvents = new HashMap<>();
    private final Map<String, IComponentEntryInterface> mEntryInterfaces = new HashMap<>();
    private final InitialTaskManager mTaskManager = new InitialTaskManager();
    private final List<Runnable> mTasks = new ArrayList<>();
    private final ApfExtendBusiness mExtendBusiness = new ApfExtendBusiness();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final DataCenter mDataCenter = new DataCenter();
    private IJsonFactory mJsonFactory;
    private AppFactoryConfig mApfConfig;
    private Context mContext;
    private List<ComponentEntry> mEntries = new ArrayList<>();
    private Map<String, Object> mEnvironment = new HashMap<>();
    private List<Object> mComponentList = new ArrayList<>();
    private Map<String, Object> mPages = new HashMap<>();
    private String mLanguage;

    public static synchronized AppFactory instance() {
        if (sInstance == null) {
            sInstance = new AppFactory();
        }
        return sInstance;
    }

    /** The engine's strict-mode switches; this stand-in runs no engine, so they change nothing. */
    public void setOption(String key, boolean value) {
    }

    public void setJsonFactory(IJsonFactory factory) {
        mJsonFactory = factory;
    }

    public void setComponentEntryInterface(String key, IComponentEntryInterface entryInterface) {
        mEntryInterfaces.put(key, entryInterface);
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        mTaskManager.addListener(listener);
    }

    /** Queues work for the first screen; callTask runs it. */
    public synchronized void addTask(Runnable task) {
        mTasks.add(task);
    }

    public void callTask(Context context) {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(mTasks);
            mTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    // ---- start-up, in the order AppfactoryMock runs it ----

    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    public void componentEntriesNotNull(List<ComponentEntry> entries) {
        mEntries = new ArrayList<>(entries);
    }

    /** The saved language, else the app config's default one. */
    public String getLangBeforeInit(Context context) {
        String lang = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (lang == null) {
            Object def = jsonMap("app/app").get("language_default");
            lang = def instanceof Map ? (String) ((Map) def).get("default") : null;
        }
        return lang;
    }

    public void buildBefore(AppFactoryConfig config) {
        mApfConfig = config;
        mContext = config.context;
        if (AppContextUtils.getContext() == null) {
            AppContextUtils.init(mContext);
        }
    }

    private void initializeCurrentEvn() {
        mEnvironment = jsonMap("app/app");
    }

    private void initOrRecoverAppLanguage() {
        mLanguage = getLangBeforeInit(mContext);
        if (mJsonFactory.getJsonList(mLanguage + "/components/biz_env") == null) {
            mLanguage = (String) ((Map) mEnvironment.get("language_default")).get("default");
        }
    }

    private void initializeResource() {
        Map<String, Object> pages = mJsonFactory.getJsonMap(mLanguage + "/pages/pages");
        mPages = pages != null ? pages : new HashMap<String, Object>();
    }

    private void initializeProtocol() {
        List<Object> list = mJsonFactory.getJsonList(mLanguage + "/components/biz_env");
        mComponentList = list != null ? list : new ArrayList<Object>();
        List<Object> services = mJsonFactory.getJsonList("app/service");
        if (services != null) {
            for (Object o : services) {
                Map m = (Map) o;
                Map cmp = (Map) m.get("component");
                mComponentProperties.put(cmp.get("namespace") + "." + cmp.get("name"), (Map<String, Object>) m.get("properties"));
            }
        }
    }

    /** Creates each component that the config names and this app ships a class for. */
    private void registerComponent() {
        Map<String, ComponentEntry> byId = new HashMap<>();
        for (ComponentEntry e : mEntries) {
            byId.put(e.getId(), e);
        }
        for (Object o : mComponentList) {
            Map m = (Map) o;
            if (!"component".equals(m.get("type"))) {
                continue;
            }
            Map cmp = (Map) m.get("component");
            String id = cmp.get("namespace") + "." + cmp.get("name");
            ComponentEntry entry = byId.get(id);
            if (entry == null) {
                Log.w(TAG, "no class for component " + id);
                continue;
            }
            try {
                ComponentBase component = (ComponentBase) Class.forName(entry.getClassName()).newInstance();
                component.init(mContext, id, mComponentProperties.get(id));
                mComponents.put(id, component);
            } catch (Throwable t) {
                Log.w(TAG, "component " + id + " not created: " + t);
            }
        }
    }

    private void initializeEventManeger() {
        mEvents.clear();
    }

    public void buildAfter(AppFactoryConfig config) {
        for (ComponentBase c : new ArrayList<>(mComponents.values())) {
            c.onInit();
        }
        for (ComponentBase c : new ArrayList<>(mComponents.values())) {
            c.afterInit();
        }
    }

    /** Runs the components' asynchronous start on a worker, then tells the initial-task listeners. */
    public void initializeAppFacAfter(AppFactoryConfig config, long beginTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allDone = true;
                for (ComponentBase c : new ArrayList<>(mComponents.values())) {
                    try {
                        c.afterInitByAsyn();
                    } catch (Throwable t) {
                        allDone = false;
                        Log.e(TAG, "afterInitByAsyn of " + c.getId(), t);
                    }
                }
                long end = System.currentTimeMillis();
                Log.i(TAG, "started in " + (end - beginTime) + " ms");
                try {
                    new ApfEventBeanOrmDao().insert(new ApfEventBean(String.valueOf(beginTime), "appfactory_init", beginTime, end));
                } catch (RuntimeException e) {
                    Log.w(TAG, "start time not recorded", e);
                }
                mTaskManager.finish(allDone);
            }
        }, "apf-init").start();
    }

    // ---- environment and pages ----

    public String getEnvironment(String key) {
        Object v = mEnvironment.get(key);
        return v == null ? null : v.toString();
    }

    public String getEnvironment(String key, String defaultValue) {
        String v = getEnvironment(key);
        return v == null ? defaultValue : v;
    }

    public com.nd.smartcan.appfactory.Config.IConfigManager getConfigManager() {
        return new com.nd.smartcan.appfactory.Config.IConfigManager() {
            @Override
            public com.nd.smartcan.appfactory.Config.Bean.IConfigBean getServiceBean(String id) {
                return mComponentProperties.containsKey(id)
                        ? com.nd.smartcan.appfactory.Config.Bean.IConfigBean.of(mComponentProperties.get(id)) : null;
            }
        };
    }

    public android.os.Handler getUiHandler() {
        return new android.os.Handler(android.os.Looper.getMainLooper());
    }

    public ComponentBase getComponent(String id) {
        return mComponents.get(id);
    }

    public boolean componentExist(String id) {
        return mComponents.containsKey(id);
    }

    public boolean isValidPageUrl(PageUri uri) {
        String protocol = uri.getProtocol();
        if ("cmp".equals(protocol)) {
            return mComponents.containsKey(uri.getPlugin()) && uri.getPageName() != null && !uri.getPageName().isEmpty();
        }
        return "http".equals(protocol) || "https".equals(protocol) || "local".equals(protocol);
    }

    public void goPage(Context context, String pageUrl) {
        PageUri uri = new PageUri(pageUrl);
        if ("cmp".equals(uri.getProtocol())) {
            ComponentBase c = mComponents.get(uri.getPlugin());
            if (c == null) {
                Log.w(TAG, "no component for " + pageUrl);
                return;
            }
            c.goPage(context, uri);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
            intent.setClassName(context, "com.nd.smartcan.appfactory.script.webkit.WebViewActivity");
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public IApfPage getIApfPage() {
        return new IApfPage() {
            @Override
            public void goPage(Context context, String pageUrl) {
                AppFactory.this.goPage(context, pageUrl);
            }
        };
    }

    // ---- events ----

    public void registerEvent(Context context, String eventName, String componentId, String methodName, boolean sync) {
        synchronized (mEvents) {
            List<String[]> list = mEvents.get(eventName);
            if (list == null) {
                mEvents.put(eventName, list = new ArrayList<>());
            }
            list.add(new String[]{componentId, methodName, String.valueOf(sync)});
        }
    }

    /** Calls each method bound to the event as method(SmcContext, MapScriptable); unbound events go nowhere. */
    public void triggerEvent(final Context context, String eventName, final MapScriptable param) {
        List<String[]> list;
        synchronized (mEvents) {
            list = mEvents.containsKey(eventName) ? new ArrayList<>(mEvents.get(eventName)) : new ArrayList<String[]>();
        }
        if (list.isEmpty()) {
            Log.w(TAG, "no receiver for event " + eventName);
        }
        for (final String[] binding : list) {
            final ComponentBase c = mComponents.get(binding[0]);
            if (c == null) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    try {
                        Method m;
                        try {
                            m = c.getClass().getMethod(binding[1], SmcContext.class, MapScriptable.class);
                        } catch (NoSuchMethodException oneArgument) { // a receiver may take the parameters alone
                            c.getClass().getMethod(binding[1], MapScriptable.class).invoke(c, param);
                            return;
                        }
                        m.invoke(c, new SmcContext(context), param);
                    } catch (Exception e) {
                        Log.e(TAG, "event method " + binding[1], e);
                    }
                }
            };
            if (Boolean.parseBoolean(binding[2])) {
                call.run();
            } else {
                new Thread(call, "apf-event").start();
            }
        }
    }

    public IApfEvent getIApfEvent() {
        return new IApfEvent() {
            @Override
            public void registerEvent(Context context, String eventName, String componentId, String methodName, boolean sync) {
                AppFactory.this.registerEvent(context, eventName, componentId, methodName, sync);
            }

            @Override
            public void triggerEvent(Context context, String eventName, MapScriptable param) {
                AppFactory.this.triggerEvent(context, eventName, param);
            }
        };
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public DataCenter getDataCenter() {
        return mDataCenter;
    }

    public IApfComponent getIApfComponent() {
        return new IApfComponent() {
            @Override
            public boolean componentExist(String componentId) {
                return AppFactory.this.componentExist(componentId);
            }
        };
    }

    public IApfApplication getIApfApplication() {
        return new IApfApplication() {
            @Override
            public Context getApplicationContext() {
                return mContext != null ? mContext.getApplicationContext() : AppContextUtils.getContext();
            }
        };
    }

    /** The app's event manager: the events registered with registerEvent. */
    public IApfEvent getAppFactoryEventManger() {
        return getIApfEvent();
    }

    /** The app's root folder on the sd card: its external files folder. */
    public String getAppRootSdCardDir(Context context) {
        Context c = context != null ? context : getIApfApplication().getApplicationContext();
        return c.getExternalFilesDir(null).getAbsolutePath();
    }

    public ApfExtendBusiness getApfExtendBusiness() {
        return mExtendBusiness;
    }

    public void onLocaleChanged(Locale locale) {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            String lang = locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
            sp.edit().putString(KEY_LANGUAGE, lang).apply();
        }
    }

    /** Tells every component that a user signed in (the account client calls it), as the framework does. */
    public void loginEvent(MapScriptable param) {
        for (ComponentBase c : new ArrayList<>(mComponents.values())) {
            c.loginEvent(param);
        }
    }

    /** Tells every component that the user signed out. */
    public void logOutEvent(MapScriptable param) {
        for (ComponentBase c : new ArrayList<>(mComponents.values())) {
            c.logOutEvent(param);
        }
    }

    public void onDestroy() {
        for (ComponentBase c : mComponents.values()) {
            c.onDestroy();
        }
    }

    private Map<String, Object> jsonMap(String path) {
        Map<String, Object> map = mJsonFactory == null ? null : mJsonFactory.getJsonMap(path);
        return map != null ? map : new HashMap<String, Object>();
    }
}
