package com.nd.pptshell.commonsdk.bean.gateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A school of the signed-in teacher, from the K12 gateway's get_my_schools.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class School {
    @JsonProperty("school_id")
    private String schoolId;
    @JsonProperty("school_name")
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    /** The gateway answers with a JSON array of schools. */
    public static class SchoolList extends ArrayList<School> {
    }
}
