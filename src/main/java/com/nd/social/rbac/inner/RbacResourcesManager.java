/*
 * Keeps the current user's permission resource list in memory and fetches it through an RBAC SDK
 * data command that can answer from its cache and then from the server. getResourceObservable does
 * the work: it emits the list of items first and then the whole ResourceList, so callers pick by
 * type. getResource stores ResourceList emissions through updateResourceList and passes item lists
 * to a listener. The list, the expiry and the login sequence are guarded by mLock. A login forces
 * server fetches until a fetch that began after that login reaches done().
 */
package com.nd.social.rbac.inner;

import android.os.Handler;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 资源管理器
 */
public class RbacResourcesManager implements IRbacResourceControl{
    private final String TAG = "RbacResourcesManager";

    /**
     * Null means there is no in-memory copy, so the next fetch goes to the data command.
     */
    protected  ResourceList mResourceList;

    /**
     * Epoch milliseconds taken from the list's date. Zero means unknown, which never allows a
     * memory-only answer and never by itself forces a fetch.
     */
    protected long mExpireTime;

    /**
     * Set on login and cleared in done() of a fetch started after the latest login. While set,
     * every fetch that reaches the retrieve step is forced.
     */
    private volatile boolean mIsNeedGetDataFromServer;

    /**
     * Counts logins; each fetch captures it so done() can tell whether a newer login happened
     * meanwhile.
     */
    private int mLoginSeq;

    private final Object mLock = new Object();

    static {
        // Runs once when the class loads. If the config manager or the service bean is absent, the
        // SDK URL is left as it was; a missing property passes the default.
        IConfigManager cm = AppFactory.instance().getConfigManager();
        if (cm != null) {
            IConfigBean connectBean = cm.getServiceBean("com.nd.sdp.component.rbaccmp");
            if (connectBean != null) {
                String url = connectBean.getProperty("RBAC_URL", "");
                RBACConfigManager.INSTANCE.setConfig(url);
            }
        }
    }

    @Override
    public void reset(){
        // Only drops the cached list and expiry; the login flag and sequence are kept, so a login
        // that comes after a logout still forces the server.
        synchronized (mLock){
            mResourceList = null;
            mExpireTime = 0;
        }
    }

    @Override
    public void login() {
        synchronized (mLock) {
            // The sequence is bumped together with the flag, so a fetch already in flight from
            // before this login cannot clear the flag in its done().
            mLoginSeq++;
            mIsNeedGetDataFromServer = true;
        }
    }

    @Override
    public void forceUpdateResources(){
        // Forced and without a listener, so the result is only stored in memory through
        // getResource's ResourceList branch.
        getMyResourceList(true, null);
    }

    public void getMyResourceList(boolean bForceUpdate, RbacResourceUpdateListener listener){
        Logger.d(TAG, "begin getMyResourceList");
        getResource(bForceUpdate, listener);
    }

    public void updateResourceList(ResourceList resourceList){
        synchronized (mLock) {
            Logger.d(TAG, "updateResourceList");
            mResourceList = resourceList;
            // Expiry comes from the list's date; a null list or a missing date resets it to 0,
            // which blocks memory-only answers.
            if (null != mResourceList && mResourceList.getDate() != null) {
                mExpireTime = mResourceList.getDate().getTime();
            } else {
                mExpireTime = 0;
            }
        }
    }

    /**
     * 访问服务器或从缓存中获取权限信息
     * @param bForceUpdate
     * @param updateListener
     */
    private void getResource(boolean bForceUpdate, final RbacResourceUpdateListener updateListener){
        // The subscribe runs on an io thread and so does delivery, so updateListener callbacks
        // never arrive on the UI thread.
        getResourceObservable(0, bForceUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != updateListener){
                            updateListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object resourceList) {
                        // Whole lists are only stored. Item lists go to the listener, which can
                        // fire twice when memory was empty: once for the cache data and once for
                        // the server data.
                        if (resourceList instanceof ResourceList){
                            Logger.d(TAG, "onNext callback is object");
                            updateResourceList((ResourceList) resourceList);
                        }else if (resourceList instanceof List){
                            Logger.d(TAG, "onNext callback is list");
                            if (null != updateListener){
                                updateListener.onUpdate((List<ResourceListItem>)resourceList);
                            }
                        }
                    }
                });
    }

    /**
     * 获得权限的信息observable，返回cache，Server的数据
     * @param version
     * @param bForceUpdate
     * @return
     */
    public Observable<Object> getResourceObservable(final long version, final boolean bForceUpdate){
        return Observable.create(new Observable.OnSubscribe<Object>(){
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                boolean bNotifyList = false;
                final int loginSeq;
                // Takes the login sequence and the memory copy under one lock, so the captured
                // sequence matches the state this fetch starts from.
                synchronized (mLock){
                    loginSeq = mLoginSeq;
                    if (mResourceList != null){
                        Logger.d(TAG, "get resource from list memory");
                        subscriber.onNext(mResourceList.getItems());
                        bNotifyList = true;
                    }
                }
                // Answers from memory alone only when a list exists, the caller did not force, and
                // the expiry is still ahead. For example, an expiry 1000 ms in the future ends
                // here; an expiry of 0 always falls through to a fetch.
                if (bNotifyList && !bForceUpdate && System.currentTimeMillis() <= mExpireTime){
                    subscriber.onCompleted();
                }else{
                    boolean bForce = bForceUpdate;
                    // Raises the force flag when a known expiry has passed or a login is still
                    // pending, even if the caller asked for a normal fetch.
                    if ((mExpireTime != 0 && System.currentTimeMillis() > mExpireTime) || mIsNeedGetDataFromServer){
                        bForce = true;
                    }
                    // Captured so the cache and server callbacks do not re-emit items that memory
                    // has already sent to the subscriber.
                    final boolean finalbNotifyList = bNotifyList;
                    // The null map and the computed force decision are handed to the command along
                    // with the SDK list DAO for the given version.
                    CommandHandler.postCommand(new RetrieveDataCommand<IDataRetrieveListener<ResourceList>>() {
                        @Override
                        public void retrieveData(IDataRetrieveListener<ResourceList> iDataRetrieveListener, Map<String, Object> map, boolean b) {
                            RBACServiceFactory.INSTANCE.getResourceService()
                                    .getResourceListDao(version)
                                    .get(iDataRetrieveListener, map, b);
                        }
                    }, new IDataRetrieveListener<ResourceList>() {
                        @Override
                        public void onException(Exception e) {
                            Logger.d(TAG, "get resource while exception occoured:" + e.getMessage());
                            subscriber.onError(e);
                        }

                        @Override
                        public void onCacheDataRetrieve(ResourceList resourseList, boolean b) {
                            Logger.d(TAG, "get resource from cache");
                            // Cache data is emitted only when memory was empty; otherwise the
                            // memory items already answered, and stale cache data would only
                            // repeat them.
                            if (null != resourseList && !finalbNotifyList){
                                subscriber.onNext(resourseList.getItems());
                                subscriber.onNext(resourseList);
                            }
                        }

                        @Override
                        public void onServerDataRetrieve(ResourceList resourseList) {
                            Logger.d(TAG, "get resource from server");
                            if (null != resourseList){
                                if (!finalbNotifyList) {
                                    subscriber.onNext(resourseList.getItems());
                                }
                                // The whole list is always emitted, so memory and its expiry are
                                // refreshed even when items were already answered from memory.
                                subscriber.onNext(resourseList);
                            }
                        }

                        @Override
                        public void done() {
                            Logger.d(TAG, "get resource done");
                            // Clears the login flag if no login came after this fetch began, so
                            // later fetches return to normal cache rules.
                            synchronized (mLock) {
                                if (loginSeq == mLoginSeq) {
                                    mIsNeedGetDataFromServer = false;
                                }
                            }
                            subscriber.onCompleted();
                        }

                        @Override
                        public Handler getCallBackLooperHandler() {
                            return null;
                        }
                    }, null, bForce);
                }
            }
        });
    }



}
