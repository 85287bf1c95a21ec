/*
 * Singleton that hands out the three DAO implementations, typed by their interfaces. Each one is
 * created on its first request and reused afterwards, so every caller of getInstance shares the
 * same DAO objects.
 */
package com.nd.pptshell.experience.data.factory;

import com.nd.pptshell.experience.data.dao.IUserLevelPrivilegeDao;
import com.nd.pptshell.experience.data.dao.IUserTaskScheduleDao;
import com.nd.pptshell.experience.data.dao.IUserTaskSystemDao;
import com.nd.pptshell.experience.data.dao.impl.UserLevelPrivilegeDao;
import com.nd.pptshell.experience.data.dao.impl.UserTaskScheduleDao;
import com.nd.pptshell.experience.data.dao.impl.UserTaskSystemDao;

public class UserTaskDaoFactory {

    private IUserTaskScheduleDao userTaskScheduleDao;
    private IUserTaskSystemDao userTaskSystemDao;
    private IUserLevelPrivilegeDao userLevelPrivilegeDao;
    /**
     * Set on the first getInstance call and never reset within this class.
     */
    private static UserTaskDaoFactory daoFactory;

    private UserTaskDaoFactory() {
    }

    public static UserTaskDaoFactory getInstance() {
        if (daoFactory == null) {
            daoFactory = new UserTaskDaoFactory();
        }
        return daoFactory;
    }

    /**
     * Creates its DAO on the first call and returns that same object on every later call; the
     * other two getters follow the same pattern.
     */
    public IUserTaskScheduleDao getUserTaskScheduleDao() {
        if (userTaskScheduleDao == null) {
            userTaskScheduleDao = new UserTaskScheduleDao();
        }
        return userTaskScheduleDao;
    }

    public IUserTaskSystemDao getUserTaskSystemDao() {
        if (userTaskSystemDao == null) {
            userTaskSystemDao = new UserTaskSystemDao();
        }
        return userTaskSystemDao;
    }

    public IUserLevelPrivilegeDao getUserLevelPrivilegeDao() {
        if (userLevelPrivilegeDao == null) {
            userLevelPrivilegeDao = new UserLevelPrivilegeDao();
        }
        return userLevelPrivilegeDao;
    }


}
