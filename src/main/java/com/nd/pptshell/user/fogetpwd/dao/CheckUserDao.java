/*
 * Checks a login account against the account service and returns its user id, email and mobile.
 * checkAccount picks the endpoint from the locale state. When a virtual organization is active, it
 * posts form fields through a ClientResource to the organization-scoped check path. Otherwise it
 * posts a CheckUserData body through the inherited RestDao post to the plain check path, which
 * getResourceUri reads from the shared baseUrl field. In both branches the login name is encrypted
 * with the SessionResult's session key, and crypto failures surface as DaoException.
 */
package com.nd.pptshell.user.fogetpwd.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CheckUserDao extends RestDao<String> {

    /**
     * Set by each checkAccount call before posting; getResourceUri returns it, so it is null until
     * the first call and afterwards holds the last endpoint used.
     */
    private String baseUrl;

    @Override
    protected String getResourceUri() {
        return baseUrl;
    }

    /**
     * Response body of the check call; in the default branch userId arrives encrypted and is
     * decrypted in place with the session key.
     */
    public static class CheckUserResult {

        @JsonProperty("user_id")
        public String userId;

        @JsonProperty("email")
        public String email;

        @JsonProperty("mobile")
        public String mobile;

    }

    /**
     * JSON request body used only by the default branch; the virtual-organization branch sends the
     * same three names as form fields instead.
     */
    public static class CheckUserData {

        /**
         * 所属组织
         */
        @JsonProperty("org_name")
        public String orgName;
        /**
         * 登录云平台名字（加密）
         */
        @JsonProperty("login_name")
        public String loginName;

        /**
         * 会话id
         */
        @JsonProperty("session_id")
        public String sessionId;
    }

    /**
     * Both branches read the session key from sessionResult, so a null sessionResult fails at the
     * first getSessionKey call.
     */
    public CheckUserResult checkAccount(String loginName, String orgName, SessionResult sessionResult)
            throws DaoException {
        // The default URL is assigned first and is overwritten below only when a virtual
        // organization is active.
        baseUrl = LocaleAnalysis.getInstance().getCurrentState().UCLogin_BaseURL + "users/actions/check";
        CheckUserResult checkUserResult;
        if (ConstantUtils.isVirtualOrg()) {
            baseUrl = LocaleAnalysis.getInstance().getCurrentState().UCLogin_UCVORGBaseUrl + "virtual_organizations/" + VORGManager.getInstance().getVOrganizationId() + "/users/actions/check";
            ClientResource sResource = new ClientResource(baseUrl);
            sResource.addField("login_name", encrypt(sessionResult.getSessionKey(), loginName));
            // Optional fields are sent only when non-empty, whereas the default branch copies
            // orgName and sessionId into the body as they are.
            if (!TextUtils.isEmpty(orgName))
                sResource.addField("org_name", orgName);
            if (!TextUtils.isEmpty(sessionResult.getSessionId()))
                sResource.addField("session_id", sessionResult.getSessionId());
            try {
                checkUserResult = sResource.post(CheckUserResult.class);
            } catch (ResourceException e) {
                e.printStackTrace();
                throw new DaoException(e);
            }
        } else {
            CheckUserData data = new CheckUserData();
            data.orgName = orgName;
            data.loginName = encrypt(sessionResult.getSessionKey(), loginName);;
            data.sessionId = sessionResult.getSessionId();

            // Posts to the default URL stored at the top of this method and binds the response to
            // CheckUserResult.
            checkUserResult = this.post(getResourceUri(), data, null, CheckUserResult.class);
            // Only this branch decrypts userId, and only when a response object came back; a null
            // response is returned as null.
            if (checkUserResult != null) {
                checkUserResult.userId = decrypt(sessionResult.getSessionKey(), checkUserResult.userId);
            }
        }
        return checkUserResult;
    }

    /**
     * 加密
     * 
     * @param key
     */
    private String encrypt(String key, String value) throws DaoException {
        // Each of the six checked crypto exceptions from DesUtil becomes a DaoException with code
        // 0 and the exception's text; the cause object itself is not carried along.
        String encryptValue = "";
        try {
            encryptValue = DesUtil.encrypt(key, value);
        } catch (InvalidKeyException e) {
            throw new DaoException(0, e.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new DaoException(0, e.toString());
        } catch (InvalidKeySpecException e) {
            throw new DaoException(0, e.toString());
        } catch (NoSuchPaddingException e) {
            throw new DaoException(0, e.toString());
        } catch (BadPaddingException e) {
            throw new DaoException(0, e.toString());
        } catch (IllegalBlockSizeException e) {
            throw new DaoException(0, e.toString());
        }
        return encryptValue;

    }

    /**
     * 解密
     * 
     * @param sessionKey
     * @param value
     */
    private String decrypt(String sessionKey, String value) throws DaoException {
        // Uses the same session key as encrypt and maps the same six exceptions to DaoException
        // with code 0.
        String decryptValue = "";

        try {
            decryptValue = DesUtil.decrypt(sessionKey, value);
        } catch (InvalidKeyException e) {
            throw new DaoException(0, e.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new DaoException(0, e.toString());
        } catch (InvalidKeySpecException e) {
            throw new DaoException(0, e.toString());
        } catch (NoSuchPaddingException e) {
            throw new DaoException(0, e.toString());
        } catch (BadPaddingException e) {
            throw new DaoException(0, e.toString());
        } catch (IllegalBlockSizeException e) {
            throw new DaoException(0, e.toString());
        }
        return decryptValue;
    }
}
