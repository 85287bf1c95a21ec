/*
 * Pairs one character with its Location; fastjson maps the field to the JSON key char, since char
 * is a Java keyword and can't be a field name.
 */
package com.nd.pptshell.ai.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Chars {
    private Location location;
    @JSONField(name = "char")
    private String _char;

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public String get_char() {
        return _char;
    }

    public void set_char(String _char) {
        this._char = _char;
    }
}
