/*
 * Holds one district as Jackson reads it from JSON, with the numeric id from "id" and the name
 * from "name"; unknown keys are skipped, a missing id stays 0 and a missing name stays null.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A district (province, city or county): its code and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private int mId;

    @JsonProperty("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
