/*
 * A greenDAO session that builds one DAO for each of seven entity types. For each type it clones
 * that DAO's config from the map, sets the identity scope to the requested type, builds the DAO
 * with this session, and registers it under its entity class. clear empties every identity scope.
 * The getters return the instances created in the constructor.
 */
package com.nd.pptshell.dao;

import com.nd.pptshell.commonsdk.bean.StatisticsBean;
import com.nd.pptshell.commonsdk.db.bean.FileProviderBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO. The identity scopes live on these copies, which is why clear goes
     * through them.
     */
    private final DaoConfig fileProviderBeanDaoConfig;
    private final DaoConfig statisticsBeanDaoConfig;
    private final DaoConfig advertListInfoDaoConfig;

    private final DaoConfig transferRecordInfoDaoConfig;

    private final DaoConfig linkInfoDaoConfig;
    private final DaoConfig pPTCourseDownloadInfoDaoConfig;
    private final DaoConfig picturebeanDaoConfig;

    private final FileProviderBeanDao fileProviderBeanDao;
    private final StatisticsBeanDao statisticsBeanDao;
    private final AdvertListInfoDao advertListInfoDao;

    private final TransferRecordInfoDao transferRecordInfoDao;

    private final LinkInfoDao linkInfoDao;
    private final PPTCourseDownloadInfoDao pPTCourseDownloadInfoDao;
    private final PicturebeanDao picturebeanDao;

    /**
     * daoConfigMap needs an entry for every DAO class used here. A missing key makes get return
     * null, and clone then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope is set on this session's own
        // copy rather than on the map entry.
        fileProviderBeanDaoConfig = daoConfigMap.get(FileProviderBeanDao.class).clone();
        // The IdentityScopeType passed in sets the caching for every DAO of this session.
        fileProviderBeanDaoConfig.initIdentityScope(type);

        statisticsBeanDaoConfig = daoConfigMap.get(StatisticsBeanDao.class).clone();
        statisticsBeanDaoConfig.initIdentityScope(type);

        advertListInfoDaoConfig = daoConfigMap.get(AdvertListInfoDao.class).clone();
        advertListInfoDaoConfig.initIdentityScope(type);

        transferRecordInfoDaoConfig = daoConfigMap.get(TransferRecordInfoDao.class).clone();
        transferRecordInfoDaoConfig.initIdentityScope(type);

        linkInfoDaoConfig = daoConfigMap.get(LinkInfoDao.class).clone();
        linkInfoDaoConfig.initIdentityScope(type);

        pPTCourseDownloadInfoDaoConfig = daoConfigMap.get(PPTCourseDownloadInfoDao.class).clone();
        pPTCourseDownloadInfoDaoConfig.initIdentityScope(type);
        picturebeanDaoConfig =daoConfigMap.get(PicturebeanDao.class).clone();
        picturebeanDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, because the constructor
        // takes that config.
        fileProviderBeanDao = new FileProviderBeanDao(fileProviderBeanDaoConfig, this);
        statisticsBeanDao = new StatisticsBeanDao(statisticsBeanDaoConfig, this);
        advertListInfoDao = new AdvertListInfoDao(advertListInfoDaoConfig, this);

        transferRecordInfoDao = new TransferRecordInfoDao(transferRecordInfoDaoConfig, this);

        linkInfoDao = new LinkInfoDao(linkInfoDaoConfig, this);
        pPTCourseDownloadInfoDao = new PPTCourseDownloadInfoDao(pPTCourseDownloadInfoDaoConfig, this);
        picturebeanDao = new PicturebeanDao(picturebeanDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's entity-based
        // methods can find the right one.
        registerDao(FileProviderBean.class, fileProviderBeanDao);
        registerDao(StatisticsBean.class, statisticsBeanDao);
        registerDao(AdvertListInfo.class, advertListInfoDao);

        // A new entity type needs the same five steps: clone its config, build its DAO, register
        // it, clear its scope in clear, and add a getter.
        registerDao(TransferRecordInfo.class, transferRecordInfoDao);

        registerDao(LinkInfo.class, linkInfoDao);
        registerDao(PPTCourseDownloadInfo.class, pPTCourseDownloadInfoDao);
        registerDao(Picturebean.class, picturebeanDao);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Drops the entities cached in each identity scope, so later loads read them from the database
     * again.
     */
    public void clear() {
        fileProviderBeanDaoConfig.clearIdentityScope();
        statisticsBeanDaoConfig.clearIdentityScope();
        advertListInfoDaoConfig.clearIdentityScope();

        transferRecordInfoDaoConfig.clearIdentityScope();

        linkInfoDaoConfig.clearIdentityScope();
        pPTCourseDownloadInfoDaoConfig.clearIdentityScope();
        picturebeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO for the whole life of the session.
     */
    public FileProviderBeanDao getFileProviderBeanDao() {
        return fileProviderBeanDao;
    }

    public StatisticsBeanDao getStatisticsBeanDao() {
        return statisticsBeanDao;
    }

    public AdvertListInfoDao getAdvertListInfoDao() {
        return advertListInfoDao;
    }

    public TransferRecordInfoDao getTransferRecordInfoDao() {
        return transferRecordInfoDao;
    }

    public LinkInfoDao getLinkInfoDao() {
        return linkInfoDao;
    }

    public PPTCourseDownloadInfoDao getPPTCourseDownloadInfoDao() {
        return pPTCourseDownloadInfoDao;
    }

    public PicturebeanDao getPicturebeanDao() {
        return picturebeanDao;
    }
}
