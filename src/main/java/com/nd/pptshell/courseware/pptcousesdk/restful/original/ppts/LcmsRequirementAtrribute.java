package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

/**
 * A technical requirement of a resource format (type, name, value).
 */
public class LcmsRequirementAtrribute {
    private String type;
    private String name;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
