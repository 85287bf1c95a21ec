/*
 * Blocking client for the K12 gateway that fetches the caller's schools and classes. Both methods
 * build a versioned path with getUrl, issue a GET through BaseHttpDao, and return null rather than
 * an empty list when the gateway address is empty or the response is null.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import android.text.TextUtils;

import com.nd.pptshell.commonsdk.base.BaseHttpDao;
import com.nd.pptshell.commonsdk.bean.gateway.School;
import com.nd.pptshell.commonsdk.bean.gateway.TeacherClass;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.IK12GatewayDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class K12GatewayDao extends BaseHttpDao<String> implements IK12GatewayDao {

	private static final String VERSION = "v1";

	@Override
	public List<School> getSchool() throws DaoException {
		List<School> list = null;
		if (!TextUtils.isEmpty(getBaseUrl())) {
			String url = getUrl("/%s/teachers/actions/get_my_schools", VERSION);
			// SchoolList is returned directly as the list, so it is itself a List of School.
			School.SchoolList schoolList = get(url, null, School.SchoolList.class);
			if (schoolList != null) {
				list = schoolList;
			}
		}
		return list;
	}

	@Override
	public List<TeacherClass> getClassList() throws DaoException {
		List<TeacherClass> list = null;
		if (!TextUtils.isEmpty(getBaseUrl())) {
			// The detail, parent and student-count flags are fixed in the path; only the version
			// is formatted in.
			String url = getUrl("/%s/teachers/actions/get_my_classes?with_detail=true&with_parent=true&count_student=true", VERSION);
			TeacherClass.TeacherClassList classList = get(url, null, TeacherClass.TeacherClassList.class);
			if (classList != null) {
				list = classList;
			}
		}
		return list;
	}

	@Override
	protected UrlKey getUrlKey() {
		return UrlKey.K12_GATEWAY_HOST;
	}
}
