package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An org user as the org service sends it; as in NodeInfoInternal, only the annotated fields bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
public class UserInfoInternal implements UserInfo, AccountUser {
    @JsonProperty("user_id")
    private long mUid;
    @JsonProperty("nick_name")
    private String mNickName;
    @JsonProperty("real_name")
    private String mRealName;
    @JsonProperty("signature")
    private String mSignature;
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();
    @JsonProperty("node_items")
    private List<NodeItemInternal> mNodeItems = new ArrayList<>();

    public UserInfoInternal() {
    }

    public UserInfoInternal(long uid, String nickName, String realName, String signature,
                            Map<String, Object> extInfo, List<NodeItemInternal> nodeItems) {
        mUid = uid;
        mNickName = nickName;
        mRealName = realName;
        mSignature = signature;
        if (extInfo != null) {
            mExtInfo.putAll(extInfo);
        }
        if (nodeItems != null) {
            mNodeItems.addAll(nodeItems);
        }
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getSignature() {
        return mSignature;
    }

    /** The nick name, else the real name, else the uid. */
    @Override
    public String getDisplayName() {
        if (mNickName != null && mNickName.length() > 0) {
            return mNickName;
        }
        if (mRealName != null && mRealName.length() > 0) {
            return mRealName;
        }
        return String.valueOf(mUid);
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    public List<NodeItemInternal> getNodeItems() {
        return mNodeItems;
    }

    @Override
    public String toString() {
        try {
            return Util.obj2json(this);
        } catch (IOException e) {
            return super.toString();
        }
    }
}
