/*
 * Static argument checks that return silently when the input passes and otherwise throw an
 * OrgException. Most of them wrap an IllegalArgumentException carrying an ErrorConst message. The
 * rules are: node and auth ids must be at least 0, uids above 0, offsets at least 0 and limits at
 * least 1.
 */
package com.nd.social3.org.internal;

import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.OrgConst.ErrorConst;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ParamChecker {

    private ParamChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static void checkNodeId(long nodeId) throws OrgException {
        if (nodeId < 0L) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.ILLEGAL_NODE_ID));
        }
    }

    static void checkAuthId(long authId) throws OrgException {
        if (authId < 0L) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.ILLEGAL_AUTH_ID));
        }
    }

    /**
     * 0 means no node was given and passes; any other value must be non-negative, like a normal
     * node id.
     */
    static void checkNodeIdAllowOptional(long optionalNodeId) throws OrgException {
        if (optionalNodeId != 0L) {
            checkNodeId(optionalNodeId);
        }
    }

    static void checkUid(long uid) throws OrgException {
        if (uid <= 0L) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.ILLEGAL_UID));
        }
    }

    static void checkUids(List<Long> uids) throws OrgException {
        checkNotEmpty(uids);
        // A list of more than 50 uids fails, and the message carries the list's own size, so 51
        // uids gives "max size is 51". Each element must then pass checkUid.
        if (uids.size() > OrgConst.MAX_MULTI_NODE_LIST) {
            String msg = String.format(Locale.getDefault(), "max size is %d", uids.size());
            throw new OrgException(new IllegalArgumentException(msg));
        }
        for (Long uid : uids) {
            checkUid(uid);
        }
    }

    static void checkOffset(int offset) throws OrgException {
        if (offset < 0) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.ILLEGAL_OFFSET));
        }
    }

    static void checkStableLimit(int offset, int limit) throws OrgException {
        // The offset must be a whole multiple of the limit: offset 20 with limit 10 passes, and
        // offset 25 fails. The limit must already be non-zero, for example checked by checkLimit,
        // since offset % 0 throws ArithmeticException rather than OrgException.
        if (offset % limit != 0) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.UNSTABLE_OFFSET));
        }
    }

    static void checkLimit(int limit) throws OrgException {
        if (limit < 1) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.ILLEGAL_LIMIT));
        }
    }

    static void checkNotEmpty(List list) throws OrgException {
        if (list == null || list.isEmpty()) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.LIST_IS_EMPTY));
        }
    }

    static void checkNotEmpty(Map map) throws OrgException {
        if (map == null || map.isEmpty()) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.MAP_IS_EMPTY));
        }
    }

    static void checkNotEmpty(String s) throws OrgException {
        // Whitespace-only strings count as empty because of trim.
        if (s == null || s.trim().length() == 0) {
            throw new OrgException(new IllegalArgumentException(ErrorConst.S_IS_EMPTY));
        }
    }

    static void assertNotMainThread() throws OrgException {
        // Threads without a Looper get null from myLooper and pass; only the main thread fails.
        // The message is set directly rather than wrapped in an IllegalArgumentException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new OrgException(ErrorConst.ILLEGAL_THREAD);
        }
    }

}
