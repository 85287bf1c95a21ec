/*
 * Response of the areas-map POST sent by ThirdLoginRequest; getThirdLoginList reads only
 * channel_id, which becomes the Channel-Id header.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取区域信息
 * /visitor/channels/areas/maps
 */
public class ThirdLoginAreaItem {
    public long id;
    public String desc;
    public String area_code;
    public long service_id;
    public long channel_id;
    public long update_time;

    public ThirdLoginAreaItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
