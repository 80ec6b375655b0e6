/*
 * Record that Jackson writes out under snake_case keys such as event_target and property_code. Its
 * values are set once in the constructor and it has no getters, so only Jackson's annotated field
 * access reads them.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpRaw {
    @JsonProperty("uid")
    private String mstrUid;
    @JsonProperty("event_target")
    private String mstrEventTarget;
    @JsonProperty("change_property_val")
    private int miChangePropertyVal;
    @JsonProperty("operator")
    private String mstrOperator;
    @JsonProperty("property_code")
    private String mstrPropertyCode;
    @JsonProperty("response_code")
    private String mstrResponseCode;


    /**
     * Each argument maps straight onto the field of the same role, in declaration order. The
     * change value is the only numeric one and is written as an int.
     */
    public UpRaw(String strUid, String strEventTarget, int iChangePropertyVal, String strOperator, String strPropertyCode, String strResponseCode){
        mstrUid = strUid;
        mstrEventTarget = strEventTarget;
        miChangePropertyVal = iChangePropertyVal;
        mstrOperator = strOperator;
        mstrPropertyCode = strPropertyCode;
        mstrResponseCode = strResponseCode;
    }
}
