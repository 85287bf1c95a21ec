/*
 * Holds shared identifiers for a mock component: its namespace, its name, and an id computed from
 * the two when the class loads. The fields are public and not final, so changing the namespace or
 * name later does not update mockComponentId.
 */
package com.nd.smartcan.mockbase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

public class MockConstant {
    public static String mockComponentSpace = "com.nd.smartcan.appfactory";
    public static String mockComponentName = "mockuc_component";
    public static String mockComponentId = ProtocolUtils.getComId(mockComponentSpace, mockComponentName);
    public static String mock_event_method = "mockReceiveMethod";
    public static String mock_event_name = "mockReceiveName";

    public MockConstant() {
		if(Boolean.FALSE){System.out.println(Hack.class);}
    }
}
