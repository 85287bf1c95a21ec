package com.nd.ai.connector;

import java.util.List;

/**
 * What the host passes to AiManager.init: the command-parse app id, the SDP app id, extra
 * connector parameters and the speech language pid.
 */
public class AiInitParam {
    public String cmdParseAppId;
    public String sdpAppId;
    public List<Object> connectorExtParams;
    public int languagePid;
}
