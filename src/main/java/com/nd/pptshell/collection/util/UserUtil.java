/*
 * Collects profile data for the user logged in through UCManager, and fetches a teacher's class
 * list and the school list from the gateway. getUserData builds a UserData once per login from the
 * nickname, account type, source platform and organization extra info. It caches that object in a
 * static field until clearData runs. getPhoneUserDataToPc copies the cache field by field. The two
 * list fetches run as RequestCommand jobs, and their result or error goes to the callback passed
 * in.
 */
package com.nd.pptshell.collection.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.pptshell.collection.bean.PhoneUserData;
import com.nd.pptshell.collection.bean.UserData;
import com.nd.pptshell.commonsdk.HttpDaoFactory;
import com.nd.pptshell.commonsdk.bean.gateway.School;
import com.nd.pptshell.commonsdk.bean.gateway.TeacherClass;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 收集数据用户信息
 */
public class UserUtil {

    /**
     * Set from outside; getUserData reads it to work out the account type, so it has to be set
     * before the first getUserData call after login.
     */
    private static String account;

    public UserUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        UserUtil.account = account;
    }


    private static UserData userData;
    private static UserData unLoginUserData;

    public static void setUserData(UserData userData) {
        UserUtil.userData = userData;
    }

    public static UserData getUserData() {
        UserData ud=null;
        // Only the logged-in branch caches; with no user, each call makes and returns a new empty
        // UserData and overwrites unLoginUserData.
        if(getCurrentUser()!=null) {
            if (userData == null) {
                userData = new UserData();
                userData.setNickname(getNickName());
                // A null account fails both checks and gives type 3.
                userData.setAccountType(getAccountType(account));
                userData.setAccountOrigin(getAccountOrigin());

                Map map = getOrgExinfo();
                Object genderObj = map.get("gender");
                // Gender defaults to "0" when the org info has none, while a missing birthday is
                // left unset.
                userData.setGender(genderObj == null ? "0" : String.valueOf(genderObj));

                Object brithdayObj = map.get("birthday");
                if (brithdayObj != null) {
                    userData.setBirthday(String.valueOf(brithdayObj));
                }
            }
            ud=userData;
        }else{
            unLoginUserData=new UserData();
            ud=unLoginUserData;
        }
        return ud;
    }

    public static PhoneUserData getPhoneUserDataToPc(){
        PhoneUserData phoneUserData = new PhoneUserData();
        // Copies only from the cached login data; if getUserData has not run while logged in, an
        // empty PhoneUserData is returned.
        if(userData!=null){
            phoneUserData.setAccountOrigin(userData.getAccountOrigin());
            phoneUserData.setAccountType(userData.getAccountType());
            phoneUserData.setBirthday(userData.getBirthday());
            phoneUserData.setGender(userData.getGender());
            phoneUserData.setGrade(userData.getGrade());
            phoneUserData.setIdentityCard(userData.getIdentityCard());
            phoneUserData.setIticId(userData.getIticId());
            phoneUserData.setNickname(userData.getNickname());
            phoneUserData.setSchool(userData.getSchool());
            phoneUserData.setSchoolType(userData.getSchoolType());
            phoneUserData.setStage(userData.getStage());
            phoneUserData.setSubject(userData.getSubject());
            phoneUserData.setUserClass(userData.getUserClass());
        }
        return phoneUserData;
    }

    /**
     * Dropping the cache makes the next getUserData rebuild it from the current user.
     */
    public static void clearData(){
        if(userData!=null){
            userData=null;
        }
    }

    /**
     * 获取当前用户对象
     *
     * @return CurrentUser
     */
    public static CurrentUser getCurrentUser() {

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user;
    }

    public static long getUserId() {
        // Returns 0 when no user is logged in.
        return getCurrentUser() != null ? getCurrentUser().getUserId() : 0;
    }
    public static String getUsersName(){
        if (getCurrentUser() != null) {
            try {
                return getCurrentUser().getUserInfo().getUserName();
            } catch (AccountException e) {
                // If the user info can't be read, the method falls through and returns "".
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * 获取当前帐号类型
     *
     * @param account
     * @return 1-手机号码; 2-邮箱地址; 3-用户名;
     */
    public static int getAccountType(String account) {
        return isMobileNumber(account) ? 1 : (isEmail(account) ? 2 : 3);
    }
    /**
     * 获取用户昵称
     *
     * @return
     */
    public static String getNickName() {

        if (getCurrentUser() != null) {
            try {

                return getCurrentUser().getUserInfo().getNickName();
            } catch (AccountException e) {
                e.printStackTrace();
                Log.e("UserUtil", e.getErrorMessage(), e);
            }
        }

        return "";
    }


    /**
     * Never returns null: the result is an empty map when there is no user, no user info or no
     * extra info, or when reading fails, so callers can call get on it directly.
     */
    private static Map getOrgExinfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        CurrentUser user = getCurrentUser();
        if (user != null) {
            try {
                User user1 = user.getUserInfo();
                if (user1 != null) {
                    Map<String, Object> exInfo = user1.getOrgExInfo();
                    if (exInfo != null) {
                        map = exInfo;
                    }
                }
            } catch (AccountException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    public static String getSchool() {
        if (getCurrentUser() == null) {
            return "";
        }
        // The school name is the org_full_name entry; it is "" when that entry is missing.
        Object schoolObj = getOrgExinfo().get("org_full_name");
        return schoolObj == null ? "" : schoolObj.toString();
    }

    /**
     * 来源为空时使用默认来源
     */
    public static String getAccountOrigin() {
        if (getCurrentUser() != null) {
            try {
                String origin = getCurrentUser().getUserInfo().getSourcePlat();
                // The default source is used for an empty origin, when no user is logged in, and
                // when reading the user info fails.
                return TextUtils.isEmpty(origin) ? "示例科技" : origin;
            } catch (AccountException e) {
                e.printStackTrace();
            }
        }
        return "示例科技";
    }
    /**
     * 教师获取当前所在班级列表
     * @param listCommandCallback
     */
    public static void getCurrentClassList(CommandCallback<List<TeacherClass>> listCommandCallback) {
        new RequestCommand<List<TeacherClass>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<TeacherClass> execute() throws Exception {
                // A DaoException is passed on, so the callback receives an error instead of a
                // list.
                List<TeacherClass> resList = null;
                try {
                    resList = HttpDaoFactory.getInstance().getGatewayDao().getClassList();
                } catch (DaoException e) {
                    e.printStackTrace();
                    throw e;
                }
                // A null result becomes an empty list, so the callback never receives null.
                if (resList == null) {
                    resList = new ArrayList<>();
                }
                // Sorted in place by class type in ascending order, then copied into a new
                // ArrayList that is returned.
                Collections.sort(resList, new SortByClass());
                List<TeacherClass> resList1 = new ArrayList<>();
                resList1.addAll(resList);
                return resList1;
            }
        }.post(listCommandCallback);
    }
    static class SortByClass implements Comparator {
        SortByClass() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator: both arguments are cast to TeacherClass, so the list passed in must
            // hold only TeacherClass objects.
            TeacherClass s1 = (TeacherClass) o1;
            TeacherClass s2 = (TeacherClass) o2;

            // The order follows the natural ordering of the class type.
            return s1.getClassType().compareTo(s2.getClassType());
        }
    }
    /**
     * 获取学校列表
     * @param listCommandCallback
     */
    public static void getSchool(CommandCallback<List<School>> listCommandCallback) {
        new RequestCommand<List<School>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<School> execute() throws Exception {
                List<School> schools = null;
                try {
                    schools = HttpDaoFactory.getInstance().getGatewayDao().getSchool();
                } catch (DaoException exception) {
                    exception.printStackTrace();
                    throw exception;
                }

                // A null result gives an empty list; a failed request is passed on. Schools are not sorted.
                if (schools == null) {
                    schools = new ArrayList<>();
                }
                return schools;
            }
        }.post(listCommandCallback);
    }

    /**
     * 判断是否邮箱 true is；false no
     *
     * @param value
     * @return
     */
    public static boolean isEmail(String value) {

        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Needs word characters, an @, and at least one dot-separated part after it;
        // "a.b-c@x-y.com" matches, "a@b" does not.
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(value).matches();
    }

    /**
     * 判断是否是手机号码
     *
     * @param value
     * @return true is; false no
     */
    public static boolean isMobileNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Eleven digits with a prefix of 13x, 15x, 18x, 145, 147, 170, 176, 177 or 178;
        // "13812345678" matches, "14612345678" does not.
        String regex = "^((1[3,5,8][0-9])|(14[5,7])|(17[0,6,7,8]))\\d{8}$";

        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(value).matches();
    }

}
