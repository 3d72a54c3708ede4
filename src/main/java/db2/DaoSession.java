/*
 * Creates one greenDAO session by cloning each registered DAO config, giving the clone an identity
 * scope of the requested type, and building the two DAOs over the shared database.
 */
package db2;

import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.greendao.AppBeanDao;
import com.weltavel.evdavik.greendao.DownInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over "store_db". Callers read the two DAOs as fields.
 */
public class DaoSession extends AbstractDaoSession {

    public final AppBeanDao appBeanDao;
    public final DownInfoDao downInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope stays separate from other sessions built
        // from the same master config map.
        DaoConfig appBeanDaoConfig = daoConfigMap.get(AppBeanDao.class).clone();
        appBeanDaoConfig.initIdentityScope(type);

        DaoConfig downInfoDaoConfig = daoConfigMap.get(DownInfoDao.class).clone();
        downInfoDaoConfig.initIdentityScope(type);

        appBeanDao = new AppBeanDao(appBeanDaoConfig, this);
        downInfoDao = new DownInfoDao(downInfoDaoConfig, this);

        // Registers each DAO under its entity class, so the session's generic entity methods can
        // find the right DAO.
        registerDao(AppBean.class, appBeanDao);
        registerDao(DownInfo.class, downInfoDao);
    }

}
