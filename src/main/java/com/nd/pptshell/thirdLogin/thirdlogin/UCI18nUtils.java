/*
 * Turns a login-service AccountException into a message for the user. The exception's code string
 * is compared against a fixed set of service error codes, and each known code maps to a localized
 * string resource that is read through the application context. An unknown code falls back to the
 * exception's own error message, and a null code yields an empty string. The class holds no state,
 * but the application context from AppContextUtils must be available whenever a code matches.
 */
package com.nd.pptshell.thirdLogin.thirdlogin;

import com.nd.pptshell.common.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.frame.util.AppContextUtils;

public class UCI18nUtils {
    /**
     * Matching uses String.equals down one if/else chain, so it is exact and case-sensitive, and
     * at most one branch can set resID. For example, code "UC/SMS_EXPIRED" sets resID to
     * R.string.pptshell_uc_sms_expired, and the method returns that resource's text. Code
     * "UC/SOMETHING_ELSE" matches nothing, so resID stays 0 and the method returns
     * e.getErrorMessage(). Only the code string is inspected here; status and extra info on the
     * exception are ignored unless the fallback message reflects them.
     */
    public static String getUCStringByCode(AccountException e) {
        String code = e.getCode().getCode();
        String errorMessage;
        // A null code returns an empty string without consulting the exception's message, so
        // callers that display the result may show nothing in this case.
        if (null == code) {
            errorMessage = "";
        } else {
            // 0 acts as the "no match" marker. Android never assigns 0 as a generated resource ID,
            // so it cannot collide with a real string resource.
            int resID = 0;
            // Unlike the other codes, this one has no "UC/" prefix and is compared literally as
            // "NO_CODE".
            if (code.equals("NO_CODE")) {
                resID = R.string.pptshell_uc_no_code;
            } else if (code.equals("UC/ACCOUNT_LOCKED")) {
                resID = R.string.pptshell_uc_account_locked;
            } else if (code.equals("UC/ACCOUNT_NOT_EXIST")) {
                resID = R.string.pptshell_uc_account_not_exist;
            } else if (code.equals("UC/ADD_ROLE_FAILURE")) {
                resID = R.string.pptshell_uc_add_role_failure;
            } else if (code.equals("UC/AUTH_DENIED")) {
                resID = R.string.pptshell_uc_auth_denied;
            } else if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                resID = R.string.pptshell_uc_auth_invalid_timestamp;
            } else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                resID = R.string.pptshell_uc_auth_invalid_token;
            } else if (code.equals("UC/AUTH_TOKEN_EXPIRED")) {
                resID = R.string.pptshell_uc_auth_token_expired;
            } else if (code.equals("UC/AUTH_UNAVAILABLE_TOKEN")) {
                resID = R.string.pptshell_uc_auth_unavailable_token;
            } else if (code.equals("UC/BIND_ROLE_FAILURE")) {
                resID = R.string.pptshell_uc_bind_role_failure;
            } else if (code.equals("UC/DELETE_ROLE_FAILURE")) {
                resID = R.string.pptshell_uc_delete_role_failure;
            } else if (code.equals("UC/GET_ACCOUNT_ROLES_FAILURE")) {
                resID = R.string.pptshell_uc_get_account_roles_failure;
            } else if (code.equals("UC/GET_REALM_ROLES_FAILURE")) {
                resID = R.string.pptshell_uc_get_realm_roles_failure;
            } else if (code.equals("UC/IDENTIFY_CODE_INVALID")) {
                resID = R.string.pptshell_uc_identify_code_invalid;
            } else if (code.equals("UC/IDENTIFY_CODE_REQUIRED")) {
                resID = R.string.pptshell_uc_identify_code_required;
            } else if (code.equals("UC/INVALID_ARGUMENT")) {
                resID = R.string.pptshell_uc_invalid_argument;
            } else if (code.equals("UC/INVALID_ATTRIBUTE_VALUE")) {
                resID = R.string.pptshell_uc_invalid_attribute_value;
            } else if (code.equals("UC/INVALID_LOGIN_NAME")) {
                resID = R.string.pptshell_uc_invalid_login_name;
            } else if (code.equals("UC/LOGIN_FAILURE")) {
                resID = R.string.pptshell_uc_login_failure;
            } else if (code.equals("UC/LOGOUT_FAILURE")) {
                resID = R.string.pptshell_uc_logout_failure;
            } else if (code.equals("UC/MAC_SIGN_INVALID")) {
                resID = R.string.pptshell_uc_mac_sign_invalid;
            } else if (code.equals("UC/NODE_ADD_FAILURE")) {
                resID = R.string.pptshell_uc_node_add_failure;
            } else if (code.equals("UC/NODE_MOVE_FAILURE")) {
                resID = R.string.pptshell_uc_node_move_failure;
            } else if (code.equals("UC/NODE_NAME_EXIST")) {
                resID = R.string.pptshell_uc_node_name_exist;
            } else if (code.equals("UC/NODE_NOT_EXIST")) {
                resID = R.string.pptshell_uc_node_not_exist;
            } else if (code.equals("UC/NODE_REMOVE_FAILURE")) {
                resID = R.string.pptshell_uc_node_remove_failure;
            } else if (code.equals("UC/NONCE_INVALID")) {
                resID = R.string.pptshell_uc_nonce_invalid;
            } else if (code.equals("UC/ORG_NOT_EXIST")) {
                resID = R.string.pptshell_uc_org_not_exist;
            } else if (code.equals("UC/ORG_OTHER_ERROR")) {
                resID = R.string.pptshell_uc_org_other_error;
            } else if (code.equals("UC/ORG_USER_CODE_HAS_EXIST")) {
                resID = R.string.pptshell_uc_org_user_code_has_exist;
            } else if (code.equals("UC/ORGNAME_INVALID")) {
                resID = R.string.pptshell_uc_orgname_invalid;
            } else if (code.equals("UC/PARENT_NODE_NOT_EXIST")) {
                resID = R.string.pptshell_uc_parent_node_not_exist;
            } else if (code.equals("UC/PASSWORD_INVALID")) {
                resID = R.string.pptshell_uc_password_invalid;
            } else if (code.equals("UC/PASSWORD_NOT_CORRECT")) {
                resID = R.string.pptshell_uc_password_not_correct;
            } else if (code.equals("UC/PASSWORD_SAME")) {
                resID = R.string.pptshell_uc_password_same;
            } else if (code.equals("UC/PHONE_HAS_REGISTER")) {
                resID = R.string.pptshell_uc_phone_has_register;
            } else if (code.equals("UC/PHONE_NUMBER_FORMAT_INVALID")) {
                resID = R.string.pptshell_uc_phone_number_format_invalid;
            } else if (code.equals("UC/REQUIRE_ARGUMENT")) {
                resID = R.string.pptshell_uc_require_argument;
            } else if (code.equals("UC/ROEL_NAME_EXISTED")) {
                resID = R.string.pptshell_uc_roel_name_existed;
            } else if (code.equals("UC/ROLE_BINDED")) {
                resID = R.string.pptshell_uc_role_binded;
            } else if (code.equals("UC/ROLE_NOT_BINDED")) {
                resID = R.string.pptshell_uc_role_not_binded;
            } else if (code.equals("UC/ROLE_NOT_EXIST")) {
                resID = R.string.pptshell_uc_role_not_exist;
            } else if (code.equals("UC/ROMOVE_ROLE_FAILURE")) {
                resID = R.string.pptshell_uc_romove_role_failure;
            } else if (code.equals("UC/SMS_EXPIRED")) {
                resID = R.string.pptshell_uc_sms_expired;
            } else if (code.equals("UC/SMS_INVALID")) {
                resID = R.string.pptshell_uc_sms_invalid;
            } else if (code.equals("UC/SMS_OVER_FREQUENT")) {
                resID = R.string.pptshell_uc_sms_over_frequent;
            } else if (code.equals("UC/SMS_SEND_FAILURE")) {
                resID = R.string.pptshell_uc_sms_send_failure;
            } else if (code.equals("UC/SMS_TYPE_INVALID")) {
                resID = R.string.pptshell_uc_sms_type_invalid;
            } else if (code.equals("UC/SMSCODE_ERROR_OVER_SUM")) {
                resID = R.string.pptshell_uc_smscode_error_over_sum;
            } else if (code.equals("UC/TARGET_NODE_INVALID")) {
                resID = R.string.pptshell_uc_target_node_invalid;
            } else if (code.equals("UC/TARGET_NODE_NOT_EXIST")) {
                resID = R.string.pptshell_uc_target_node_not_exist;
            } else if (code.equals("UC/TOKEN_REFRESH_FAILURE")) {
                resID = R.string.pptshell_uc_token_refresh_failure;
            } else if (code.equals("UC/UPDATE_ROLE_FAILURE")) {
                resID = R.string.pptshell_uc_update_role_failure;
            } else if (code.equals("UC/USER_NOT_EXIST")) {
                resID = R.string.pptshell_uc_user_not_exist;
            } else if (code.equals("UC/USERNAME_INVALID")) {
                resID = R.string.pptshell_uc_username_invalid;
            } else if (code.equals("UC/THIRD_PART_USER_UNBIND")) {
                resID = R.string.pptshell_uc_third_part_user_unbind;
            }
            // The resource is resolved at call time through the current context's Resources, so
            // the text follows the locale active when the error is shown. A resource ID that
            // exists in R but has no value in the resources would make getString throw.
            if (resID != 0) {
                errorMessage = AppContextUtils.getContext().getResources().getString(resID);
            } else {
                // Unmapped codes pass the exception's own message through unchanged, whatever
                // language or content the service supplied.
                errorMessage = e.getErrorMessage();
            }
        }
        return errorMessage;
    }
}
