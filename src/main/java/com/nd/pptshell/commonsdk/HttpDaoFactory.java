/*
 * Hands out HTTP data-access objects through one process-wide factory instance. The server-time,
 * object-store, gateway and ret-obj-store getters build a new DAO on every call. The netdisk and
 * tab-banner getters create their DAO on first use and then keep reusing it.
 */
package com.nd.pptshell.commonsdk;

import com.nd.pptshell.commonsdk.dao.IK12GatewayDao;
import com.nd.pptshell.commonsdk.dao.INetdiskDao;
import com.nd.pptshell.commonsdk.dao.IObjectStoreDao;
import com.nd.pptshell.commonsdk.dao.IRetObjStoreDao;
import com.nd.pptshell.commonsdk.dao.IServerTimeDao;
import com.nd.pptshell.commonsdk.dao.ITabDao;
import com.nd.pptshell.commonsdk.dao.impl.K12GatewayDao;
import com.nd.pptshell.commonsdk.dao.impl.NetdiskRetrofitDao;
import com.nd.pptshell.commonsdk.dao.impl.ObjectStoreDao;
import com.nd.pptshell.commonsdk.dao.impl.RetObjStoreDao;
import com.nd.pptshell.commonsdk.dao.impl.ServerTimeDao;
import com.nd.pptshell.commonsdk.dao.impl.TabBannerDao;

public class HttpDaoFactory {

	private  static volatile HttpDaoFactory sInstance;

	public static HttpDaoFactory getInstance(){
		// This is double-checked locking. The outer null test skips the lock once the instance
		// exists, and the inner test stops two threads that both saw null from each building an
		// instance. The volatile field makes the finished object visible to other threads.
		if(sInstance == null){
			synchronized(HttpDaoFactory.class){
				if(sInstance == null){
					sInstance = new HttpDaoFactory();
				}
			}
		}
		return sInstance;
	}

	private HttpDaoFactory(){}

	public IServerTimeDao getServerTimeDao(){
		return new ServerTimeDao();
	}

	public IObjectStoreDao getObjectStoreDao(){
		return new ObjectStoreDao();
	}

	public IK12GatewayDao getGatewayDao(){
		return new K12GatewayDao();
	}

	private NetdiskRetrofitDao netdiskRetrofitDao;
	/**
	 * The Retrofit DAO is built once and kept, but the result of getService is returned on each
	 * call.
	 */
	public INetdiskDao getNetdiskDao(){
		if(netdiskRetrofitDao==null){
			netdiskRetrofitDao = new NetdiskRetrofitDao();
		}
		return netdiskRetrofitDao.getService();
	}

	public IRetObjStoreDao getRetObjStoreDao(){
		return new RetObjStoreDao();
	}

	private ITabDao tabBannerDao;
	public ITabDao getTabBannerDao(){
		if(tabBannerDao==null){
			tabBannerDao = new TabBannerDao();
		}
		return tabBannerDao;
	}
}
