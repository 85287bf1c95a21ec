/*
 * Initializes the AppFactory singleton by running its private setup steps through reflection,
 * under a lock on AppFactory.class so that threads calling at the same time do not repeat the
 * protocol scan. init first registers any given component entries. Only when the factory has no
 * config yet does it run buildBefore, copy the config's context into its private mContext field,
 * invoke six private no-argument setup methods in a fixed order, and finish with buildAfter.
 * methodInvoke looks up each step by name on the factory's runtime class. initializeAppFacAfter
 * runs on every call.
 */
package com.nd.smartcan.mockbase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 对特殊环境下的初始化升级包调用的反射接口
 */
public class AppfactoryMock {

    public AppfactoryMock() {
		if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 初始化app工厂
     *
     * @param apfConfig 配置
     * @param componentEntries 组件集实体
     */
	 public static void init(AppFactoryConfig apfConfig, List<ComponentEntry> componentEntries) {
	        // 确保多线程中只执行一次协议扫描
	        synchronized (AppFactory.class) {
	            AppFactory app = AppFactory.instance();
	            if (componentEntries != null) {
	                app.componentEntriesNotNull(componentEntries);
	            }
	            // 生成启动计时
	            long beginTimeAll = System.currentTimeMillis();


	            // Setup runs only while getApfConfig returns null, so later calls skip straight to
	            // initializeAppFacAfter.
	            if (app.getApfConfig() == null) {
	                app.buildBefore(apfConfig);

	                // Any reflection or setup failure is printed and swallowed, which skips the
	                // remaining steps and buildAfter but still reaches initializeAppFacAfter
	                // below.
	                try {
	                    // 将context写入Config
	                	Field field = apfConfig.getClass().getDeclaredField("mContext");
	                    field.setAccessible(true);
	                    // getDeclaredField sees only fields declared on the config's runtime class
	                    // itself, not those inherited from a superclass.
	                    field.set(apfConfig, apfConfig.context);
	                    
	                    // Steps run in this order, and the first one that throws aborts all later
	                    // ones.
	                    methodInvoke(app,"initializeCurrentEvn");
	                    methodInvoke(app,"initOrRecoverAppLanguage");
	                    methodInvoke(app,"initializeResource");
	                    methodInvoke(app,"initializeProtocol");
	                    methodInvoke(app,"registerComponent");
	                    methodInvoke(app,"initializeEventManeger");
						
						app.buildAfter(apfConfig);

					} catch (Exception e) {
						e.printStackTrace();
					}


	            }
	            // beginTimeAll was taken before setup, so the timing passed here covers the whole
	            // initialization.
	            app.initializeAppFacAfter(apfConfig, beginTimeAll);
	        }
	    }

 /**
  * 反射调用AppFactory中的无参私有方法
  */
 private static void methodInvoke(AppFactory app,String methodNam) throws Exception{
          // Matches only a no-argument method declared directly on the runtime class; an exception
          // thrown by the invoked method arrives wrapped in InvocationTargetException.
          Method method=app.getClass().getDeclaredMethod(methodNam);
          method.setAccessible(true);
          method.invoke(app);
  }


}
