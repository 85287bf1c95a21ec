/*
 * Singleton that hands out one shared instance of each task-system business implementation.
 * getInstance builds the factory on its first call, and each getter creates its implementation on
 * first request and returns that same object afterwards. Every caller therefore shares whatever
 * state those objects hold. The null checks are not synchronized, so the one-instance rule holds
 * only when first calls are not made concurrently.
 */
package com.nd.pptshell.experience.domain.factory;

import com.nd.pptshell.experience.domain.business.IUserLevelPrivilegeBusiness;
import com.nd.pptshell.experience.domain.business.IUserTaskScheduleBusiness;
import com.nd.pptshell.experience.domain.business.IUserTaskSystemBusiness;
import com.nd.pptshell.experience.domain.business.impl.UserLevelPrivilegeBusiness;
import com.nd.pptshell.experience.domain.business.impl.UserTaskScheduleBusiness;
import com.nd.pptshell.experience.domain.business.impl.UserTaskSystemBusiness;

/**
 * <p>
 * Description:
 * 任务系统Business实现类工厂
 * </p>
 */
public class UserTaskBusinessFactory {
    private IUserTaskScheduleBusiness taskScheduleBusiness;
    private IUserTaskSystemBusiness taskSystemBusiness;
    private IUserLevelPrivilegeBusiness levelPrivilegeBusiness;
    private static UserTaskBusinessFactory businessFactory = null;

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private UserTaskBusinessFactory() {

    }

    public static UserTaskBusinessFactory getInstance() {
        if (businessFactory == null) {
            businessFactory = new UserTaskBusinessFactory();
        }
        return businessFactory;
    }

    /**
     * Callers get the interface type, so switching implementations only needs the new expression
     * changed here.
     */
    public IUserTaskScheduleBusiness getTaskScheduleBusiness() {
        if (taskScheduleBusiness == null) {
            taskScheduleBusiness = new UserTaskScheduleBusiness();
        }
        return taskScheduleBusiness;
    }

    public IUserTaskSystemBusiness getTaskSystemBusiness() {
        if (taskSystemBusiness == null) {
            taskSystemBusiness = new UserTaskSystemBusiness();
        }
        return taskSystemBusiness;
    }

    public IUserLevelPrivilegeBusiness getUserLevelPrivilegeBusiness() {
        if (levelPrivilegeBusiness == null) {
            levelPrivilegeBusiness = new UserLevelPrivilegeBusiness();
        }
        return levelPrivilegeBusiness;
    }
}
