package com.nd.social3.org.internal.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nd.ent.ILog;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Util {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private Util() {
    }

    public static ObjectMapper mapper() {
        return MAPPER;
    }

    public static String obj2json(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T json2obj(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    /** The same JSON, indented. */
    public static String beautifyJson(String json) throws IOException {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(MAPPER.readTree(json));
    }

    /** The uids that no user in found has, in the order of uids. */
    public static List<Long> findUnsatisfiedUids(List<UserInfo> found, List<Long> uids) {
        Set<Long> have = new HashSet<>();
        for (UserInfo user : found) {
            have.add(user.getUid());
        }
        List<Long> missing = new ArrayList<>();
        for (Long uid : uids) {
            if (!have.contains(uid)) {
                missing.add(uid);
            }
        }
        return missing;
    }

    /** Whether nodes holds a node with the same node id. */
    public static boolean containNode(List<NodeInfo> nodes, NodeInfo node) {
        for (NodeInfo n : nodes) {
            if (n.getNodeId() == node.getNodeId()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the virtual-org SDK is part of this app. */
    public static boolean vorgCompiledInApk(ILog log) {
        try {
            Class.forName("com.nd.android.smartcan.vorg.VORGManager");
            return true;
        } catch (ClassNotFoundException e) {
            log.d("Util", "no VORG sdk");
            return false;
        }
    }
}
