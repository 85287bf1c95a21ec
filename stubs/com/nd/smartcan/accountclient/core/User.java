// Stand-in for the maker's UC account client: a user record from the account service.
package com.nd.smartcan.accountclient.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class User {
    private long uid;
    private String userName;
    private String nickName;
    private String signature;
    private String sourcePlat;
    private int isbindEmail;
    private int isbindMobile;
    private Map<String, Object> orgExInfo = new HashMap<String, Object>();

    public static User fromJson(JSONObject o) {
        User u = new User();
        u.uid = o.optLong("user_id");
        u.userName = o.optString("user_name", null);
        u.nickName = o.optString("nick_name", null);
        u.signature = o.optString("signature", null);
        u.sourcePlat = o.optString("source_plat", null);
        u.isbindEmail = o.optInt("isbind_email");
        u.isbindMobile = o.optInt("isbind_mobile");
        u.nickNameFull = o.optString("nick_name_full", null);
        u.nickNameShort = o.optString("nick_name_short", null);
        JSONObject ex = o.optJSONObject("org_exinfo");
        if (ex != null) {
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String k = it.next();
                u.orgExInfo.put(k, ex.opt(k));
            }
        }
        return u;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getSourcePlat() {
        return sourcePlat;
    }

    public int getIsbindEmail() {
        return isbindEmail;
    }

    public int getIsbindMobile() {
        return isbindMobile;
    }

    public Map<String, Object> getOrgExInfo() {
        return orgExInfo;
    }

    /** The organisation the user belongs to, as its org_exinfo names it. */
    public Organization getOrganization() {
        Object id = orgExInfo.get("org_id");
        return new Organization(id == null ? 0L : Long.parseLong(id.toString()));
    }

    public static final class Organization {
        private final long orgId;

        Organization(long orgId) {
            this.orgId = orgId;
        }

        public long getOrgId() {
            return orgId;
        }
    }

    private String nickNameFull;
    private String nickNameShort;

    public String getNickNameFull() {
        return nickNameFull;
    }

    public String getNickNameShort() {
        return nickNameShort;
    }
}
