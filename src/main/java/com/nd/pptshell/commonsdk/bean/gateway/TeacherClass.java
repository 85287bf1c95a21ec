package com.nd.pptshell.commonsdk.bean.gateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A class the signed-in teacher teaches, from the K12 gateway's get_my_classes; sorted by type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherClass {
    @JsonProperty("class_id")
    private String classId;
    @JsonProperty("class_name")
    private String className;
    @JsonProperty("class_type")
    private Integer classType;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public Integer getClassType() {
        return classType;
    }

    /** The gateway answers with a JSON array of classes. */
    public static class TeacherClassList extends ArrayList<TeacherClass> {
    }
}
