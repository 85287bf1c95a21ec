/*
 * Holds the constants shared by the org component: lookup keys for the current user, the signature
 * and the request hosts, default sequence and id values, size and thread limits, and the error
 * messages that ParamChecker wraps in OrgException. ROOT_NODE_ID and ErrorConst are
 * package-private, so only classes in this package can read them.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;

public final class OrgConst {

    /** 组件id*/
    public static final String COM_ID = "com.nd.social3.orgs";

    /** 当前用户的UId*/
    public static final String CURRENT_UID_KEY = "com.nd.sdp.uc_component";
    /** 获取用户签名 */
    public static final String UC_SIGNATURE_KEY = "signature";
    /** 获取用户签名 */
    public static final String UC_SIGNATURE = "personal_signature";
    /** 获取用户签名 */
    public static final String UC_SIGNATURE_OLD = "uc.sdp.nd.signature";
    public static final String UC_REALM = "uc.sdp.nd";

    /** http 请求的ORG HOST*/
    public static final String HOST_KEY_ORG = "org_host";
    /** http 请求的UC_OEM HOST*/
    public static final String HOST_KEY_UC_OEM = "uc_eom_host";

    public static final int DEFAULT_NODE_SEQ = 1000;
    public static final int DEFAULT_USER_SEQ = 100000;
    public static final long DEFAULT_CURRENT_UID = 0L;
    public static final long INVALID_ORG_ID = Long.MIN_VALUE;
    /**
     * Both default ids are 0, so the default node id and the default uid are the same value.
     */
    public static final long DEFAULT_CURRENT_NODE_ID = DEFAULT_CURRENT_UID;
    /** html js name*/
    public static final String JS_NAME = "sdp.org";

    /**
     * ParamChecker.checkUids rejects a uid list longer than this, so one batch lookup carries at
     * most 50 uids.
     */
    public static final int MAX_MULTI_NODE_LIST = 50;

    /** 获取根节点的id*/
    static final long ROOT_NODE_ID = 0L;

    public static final int INVALID_COUNT = -1;

    public OrgConst() {
        // Boolean.FALSE unboxes to false, so the print never runs; only the class reference to
        // Hack is kept.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static final class ErrorConst {
        static final String ILLEGAL_NODE_ID = "illegal node id!!!";
        static final String ILLEGAL_UID = "illegal uid!!!";
        static final String ILLEGAL_AUTH_ID = "illegal auth id!!!";
        static final String ILLEGAL_OFFSET = "illegal offset!!!";
        static final String UNSTABLE_OFFSET = "unstable offset!!!";
        static final String ILLEGAL_LIMIT = "illegal limit!!!";
        static final String LIST_IS_EMPTY = "list is empty!!!";
        static final String MAP_IS_EMPTY = "map is empty!!!";
        static final String S_IS_EMPTY = "value is empty!!!";
        static final String ILLEGAL_THREAD = "illegal thread!!!";
        static final String USER_NOT_FOUND = "not found user";

        ErrorConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final int MAX_THREAD_SYNC_DATA = 4;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which is one day. The product is computed in
     * int, where it fits, and is then widened to long.
     */
    public static final long MAX_TIME_SYNC_FULL = 24 * 60 * 60 * 1000;
}
