/*
 * Blocking lookup of the caller's schools and classes from the K12 gateway; failures surface as
 * DaoException.
 */
package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.gateway.School;
import com.nd.pptshell.commonsdk.bean.gateway.TeacherClass;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IK12GatewayDao {

	List<School> getSchool() throws DaoException;

	List<TeacherClass> getClassList() throws DaoException;
}
