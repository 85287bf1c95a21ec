/*
 * Android service that exposes the ad hoc networking SDK to bound clients through an AIDL binder.
 * The anonymous IAdhoc.Stub passes each remote call to the AdhocImplement singleton or to
 * libadhoc, and turns integer status codes into booleans where the interface expects them. Send
 * calls create a new session id and address the name kept in libadhoc, which setMasterName writes.
 * onCreate publishes the service as the static context and initialises the implementation with it,
 * and onDestroy undoes both.
 */
package com.nd.eci.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.nd.eci.sdk.IAdhoc;
import com.nd.eci.sdk.IAdhocCallback;
import com.nd.eci.sdk.api.AdhocImplement;
import com.nd.eci.sdk.lib.libadhoc;
import com.nd.eci.sdk.log.Log4jLogger;
import com.nd.eci.sdk.utils.ServiceNotificationUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class AdhocService extends Service{
	
	/**
	 * Notification id used when the service goes foreground on releases below API 26.
	 */
	public final static int FOREGROUND_NOTIFICATION_ID = 12345;
	/**
	 * Set in onCreate and cleared in onDestroy, so getContext returns null outside the service's
	 * lifetime.
	 */
	private static Context context;
	private static final String TAG = AdhocService.class.getSimpleName();
	/**
	 * Client callback stored by setCallback; it is null until a client sets one, and each later
	 * call replaces it.
	 */
	IAdhocCallback mCallback;

	public AdhocService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public IAdhocCallback getCallback() {
		return mCallback;
	}

	public static Context getContext() {
		return context;
	}

	private long getSessionId(){
		return  libadhoc.native_createSessionID();
	}

	/**
	 * Binder object handed to clients by onBind; its methods run on binder threads in the service
	 * process, not on the main thread.
	 */
	IAdhoc.Stub mAdhoc = new IAdhoc.Stub() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void setCallback(IAdhocCallback callback) throws RemoteException {
			mCallback = callback;
			Log4jLogger.d(TAG, "adhoc set callback");
		}
		
		@Override
		public long sendCmd(byte[] paras, int priority)
				throws RemoteException {
			// Each send targets the master name read from libadhoc and starts with a session id
			// freshly created by AdhocImplement. The id AdhocImplement returns is what clients
			// later pass to getSessionInfo, cancel, pause and resume.
			String toUserName = libadhoc.getMasterName();
			long sessionId = AdhocImplement.getInstance().sendCmd(AdhocImplement.getInstance().createSessionId(), toUserName, paras, priority);
			return sessionId;
		}
		
		@Override
		public long sendData(byte[] bData, byte[] ids, int priority)
				throws RemoteException {
			String toUserName = libadhoc.getMasterName();
			long sessionId = AdhocImplement.getInstance().sendData(AdhocImplement.getInstance().createSessionId(), toUserName, bData, ids, priority);
			return sessionId;
		}
		
		@Override
		public long sendFile(String name, byte[] ids, int priority)
				throws RemoteException {
			String toUserName = libadhoc.getMasterName();
			long sessionId = AdhocImplement.getInstance().sendFile(AdhocImplement.getInstance().createSessionId(), toUserName, name, ids, priority);

			return sessionId;
		}
		
		@Override
		public long fastTransferFile(String name, byte[] ids, int priority)
				throws RemoteException {
			String toUserName = libadhoc.getMasterName();
			long sessionId = AdhocImplement.getInstance().fastTransferFile(AdhocImplement.getInstance().createSessionId(), toUserName, name, ids, priority);
			return sessionId;
		}
		
		@Override
		public String getSessionInfo(long sessionId, String szSession)
				throws RemoteException {
			return AdhocImplement.getInstance().getSessionInfo(sessionId, szSession);
		}
		
		@Override
		public long getCurrentTimeStamp() throws RemoteException {
			return AdhocImplement.getInstance().getCurrentTimeStamp();
		}
		
		@Override
		public int setRecvFilePath(String strPath) throws RemoteException {
			return AdhocImplement.getInstance().setRecvFilePath(strPath);
		}
		
		@Override
		public void setBroadcastPort(int port) throws RemoteException {
			AdhocImplement.getInstance().setBroadcastPort(port);
		}
		
		@Override
		public void setMasterName(String masterName) throws RemoteException {
			Log4jLogger.d(TAG, "set master name:" + masterName);
			libadhoc.setMasterName(masterName);
		}


		// The implementation reports success as 0, so any other status becomes false.
		@Override
		public boolean join() throws RemoteException {

			return  0 == AdhocImplement.getInstance().join();
			
		}


		@Override
		public boolean disJoin() throws RemoteException {

			return  0 == AdhocImplement.getInstance().disJoin() ;
		}


		// Parses a comma-separated list of host:port pairs and starts the servant on all of them,
		// so "a:1,b:2" passes hosts {a, b} and ports {1, 2}. It returns false before anything
		// starts if an entry does not have exactly one colon (an empty string, "a" or "a:b:c") or
		// has a non-numeric port. A repeated host keeps only its last port.
		@Override
		public boolean startByAddrs(String addrs) {
			boolean ret;
			Map<String, Integer> addrPoolMap = new HashMap<>();
			String[] addrArray = addrs.split(",");
			for (String addrInfo : addrArray) {
				String[] ipAndPort = addrInfo.split(":");
				if (ipAndPort.length != 2) {
					//illegal addr
					Log4jLogger.w(TAG, "bad addr");
					ret = false;
					return ret;
				}

				int port;
				try{
					port = Integer.valueOf(ipAndPort[1]);
					addrPoolMap.put(ipAndPort[0], port);
				}catch (NumberFormatException nfe){
					Log4jLogger.w(TAG, "bad addr, port invalid");
					ret = false;
					return ret;
				}

			}
			// The arrays are filled in HashMap iteration order, which need not match the input
			// order, but the host and port at each index come from the same entry.
			int[] portS = new int[addrPoolMap.size()];
			String[] ipS = new String[addrPoolMap.size()];
			int index = 0;
			for (Map.Entry<String, Integer> ipPortEntry: addrPoolMap.entrySet()) {
				ipS[index] = ipPortEntry.getKey();
				portS[index] = ipPortEntry.getValue();
				index++;
			}
			ret =  0 == AdhocImplement.getInstance().startServant(ipS,portS) ;
			return ret;
		}

        @Override
        public boolean restartByAddrs(String addrs) throws RemoteException {
            boolean ret;
            Map<String, Integer> addrPoolMap = new HashMap<>();
            String[] addrArray = addrs.split(",");
            for (String addrInfo : addrArray) {
                String[] ipAndPort = addrInfo.split(":");
                if (ipAndPort.length != 2) {
                    //illegal addr
                    Log4jLogger.w(TAG, "bad addr");
                    ret = false;
                    return ret;
                }

                int port;
                try{
                    port = Integer.valueOf(ipAndPort[1]);
                    addrPoolMap.put(ipAndPort[0], port);
                }catch (NumberFormatException nfe){
                    Log4jLogger.w(TAG, "bad addr, port invalid");
                    ret = false;
                    return ret;
                }

            }
            int[] portS = new int[addrPoolMap.size()];
            String[] ipS = new String[addrPoolMap.size()];
            int index = 0;
            for (Map.Entry<String, Integer> ipPortEntry: addrPoolMap.entrySet()) {
                ipS[index] = ipPortEntry.getKey();
                portS[index] = ipPortEntry.getValue();
                index++;
            }
            ret =  0 == AdhocImplement.getInstance().restartServant(ipS,portS) ;
            return ret;

        }


        // Single-address form of startByAddrs; there is no parsing, and the values go straight to
        // AdhocImplement.
        @Override
		public boolean start(String addr, int port) throws RemoteException {

			return  0 == AdhocImplement.getInstance().startServant(addr, port) ;
		}   

		

		@Override
		public int setTurnId(String strTurnID) throws RemoteException {

			return AdhocImplement.getInstance().setTurnId(strTurnID);
			
		}


		@Override
		public int setRegion(int nRegion) throws RemoteException {

			return AdhocImplement.getInstance().setRegion(nRegion);
			
		}


		@Override
		public int clearAddrsAndTurnid() throws RemoteException {

			return AdhocImplement.getInstance().clearAddrsAndTurnid();
			
		}


		@Override
		public int stop() throws RemoteException {
			return AdhocImplement.getInstance().stop();
		}

		@Override
		public void cancel(long sessionId) throws RemoteException {
			AdhocImplement.getInstance().cancel(sessionId);
		}

		@Override
		public void pause(long sessionId) throws RemoteException {
			AdhocImplement.getInstance().pauseSession(sessionId);
		}

		@Override
		public void resume(long sessionId) throws RemoteException {
			AdhocImplement.getInstance().resumeSession(sessionId);
		}

		@Override
		public int cancelReceive(long sessionId) throws RemoteException {
			return AdhocImplement.getInstance().cancelReceive(sessionId);
		}

		@Override
		public void setLogPathAndName(String logPath, String logName) throws RemoteException {
			AdhocImplement.getInstance().setLogPathAndName(logPath,logName);
			
		}
		
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mAdhoc;
	}
	
	/**
	 * Below API 26 the service goes foreground with a blank notification and also starts
	 * PromotePriorityService. The static context is set before AdhocImplement is initialised with
	 * this service.
	 */
	@Override
	public void onCreate() {
		context = this;
		if (Build.VERSION.SDK_INT < 26) {
			startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
			Intent intent = new Intent(this, PromotePriorityService.class);
			startService(intent);
		}
		AdhocImplement.getInstance().initOldStyleInterface(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ServiceNotificationUtils.makeServiceNotification(this);
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		context = null;
		AdhocImplement.getInstance().resetOldStyleInterface();
	}
}
