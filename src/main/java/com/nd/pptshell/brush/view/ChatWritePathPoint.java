/*
 * Holds one sampled ink point: position, brush width and the distance moved since the previous
 * touch sample, in public mutable fields that the drawing code adjusts in place. toString writes
 * the four values as a JSON object and unPack reads such a string back, so the two form a round
 * trip.
 */
package com.nd.pptshell.brush.view;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWritePathPoint {

    public float x;   // x坐标
    public float y;   // y坐标
    public float width;  // 画笔宽度
    /**
     * Pixels from the previous touch sample; 0 for stroke starts and for derived points such as
     * midpoints and curve samples.
     */
    public float distance;

    public ChatWritePathPoint(float x, float y, float width, float distance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.distance = distance;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // Stays null if building fails, which happens when a value is NaN or infinite, since
        // JSONObject rejects those.
        String result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("x", x);
            object.put("y", y);
            object.put("width", width);
            object.put("distance", distance);
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for null or empty input, and for text that is not a JSON object with all four
     * keys readable as numbers.
     */
    public static ChatWritePathPoint unPack(String json) {
        ChatWritePathPoint point = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                float x = (float) jo.getDouble("x");
                float y = (float) jo.getDouble("y");
                float w = (float) jo.getDouble("width");
                float distance = (float) jo.getDouble("distance");
                point = new ChatWritePathPoint(x, y, w, distance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return point;
    }

}
