/*
 * Builds the request body for updating one profile setting and carries the input rules for editing
 * it. The static factory fills the posted fields from the current user and organization and from
 * the item's code. It then branches on that code to set an event type and, for the two text
 * settings, length limits, an empty-value policy, a filter pattern and a length counter. The
 * input-rule fields are marked for Jackson to ignore, so they stay out of the JSON. The private
 * constructor leaves create as the only way to obtain an instance.
 */
package com.nd.sdp.android.module.life.setting.domain;

import android.content.Context;

import com.afollestad.materialdialogs.MyMaterialDialog;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.command.URLParam;

import java.util.regex.Pattern;

public class SettingPostInfo {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("event_type")
    private String event_type;
    @JsonProperty("event_desc")
    private String event_desc;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("event_source")
    private String event_source;
    @JsonProperty("event_target")
    private String event_target;
    @JsonProperty("change_property_val")
    private String change_property_val;

    private SettingPostInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getEvent_source() {
        return event_source;
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }

    public String getEvent_target() {
        return event_target;
    }

    public void setEvent_target(String event_target) {
        this.event_target = event_target;
    }

    public String getChange_property_val() {
        return change_property_val;
    }

    public void setChange_property_val(String change_property_val) {
        this.change_property_val = change_property_val;
    }

    /**
     * Input rules for the text settings; for any code other than nickName or signature they keep
     * their defaults of 0, false and null.
     */
    @JsonIgnore
    public int settingTextLengthMax;
    @JsonIgnore
    public int settingTextLengthMin;
    @JsonIgnore
    public String settingEmptyHint;
    @JsonIgnore
    public boolean settingAllowEmpty;
    @JsonIgnore
    public Pattern settingTextFilter;
    @JsonIgnore
    public MyMaterialDialog.TextLengthCounter settingTextCounter;

    /**
     * The item's code seeds both event_desc and event_target before the switch; a null code makes
     * the String switch throw NullPointerException.
     */
    public static SettingPostInfo create(Context context, SettingInfo.Item item) {
        SettingPostInfo sp = new SettingPostInfo();
        sp.uid = String.valueOf(URLParam.getUserId());
        sp.event_desc = item.getCode();
        sp.operator = "Update";
        sp.event_source = String.valueOf(URLParam.getOrgName());
        sp.event_target = item.getCode();

        switch (item.getCode()) {
            case "nickName":
                // Nickname must not be empty and has a maximum of 15 paired with TextCounter: 15
                // ASCII letters count 15, while 8 CJK characters already count 16.
                sp.event_type = "10011002";
                sp.settingAllowEmpty = false;
                sp.settingTextLengthMin = 0;
                sp.settingTextLengthMax = 15;
                sp.settingEmptyHint = context.getString(R.string.starapp_life_input);
                // Beyond the control characters that signature filters, this class spans the blanks
                // and a surrogate-pair range. In Java regex that covers characters outside the basic
                // plane.
                sp.settingTextFilter = Pattern.compile("[\\x00-\\x20\\x7F-\\xA0\\uD800\\uDC00-\\uDBFF\\uDFFF]+");
                sp.settingTextCounter = new TextCounter();
                break;
            case "signature":
                sp.event_type = "10011003";
                // Signature may be empty and allows up to 60; its filter covers only the C0
                // controls, DEL and the C1 controls, so spaces pass.
                sp.settingAllowEmpty = true;
                sp.settingTextLengthMin = 0;
                sp.settingTextLengthMax = 60;
                sp.settingEmptyHint = context.getString(R.string.starapp_life_input);
                sp.settingTextFilter = Pattern.compile("[\\x00-\\x1F\\x7F-\\x9F]+");
                sp.settingTextCounter = new TextCounter();
                break;
            case "pic":
            // Both codes post as "picts", so event_desc and event_target are overwritten after the
            // first assignment; no input rules are set because the value is not text.
            case "picts":
                sp.event_type = "10011007";
                sp.event_desc = "picts";
                sp.event_target = "picts";
                break;
            // Any other code keeps event_type null.
            default:
                break;
        }

        return sp;
    }

    /**
     * Counts ASCII characters and each UTF-16 surrogate unit as 1 and every other char as 2. For
     * "ab" plus one CJK character the result is 1 + 1 + 2 = 4. A character outside the basic plane
     * is two surrogate units, so it counts 2. Null text counts 0.
     */
    private static class TextCounter implements MyMaterialDialog.TextLengthCounter {
        @Override
        public int getLength(CharSequence text) {
            int count = 0;
            if (text != null) {
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char c = text.charAt(i);

                    if (c <= 0x7F || (0xD800 <= c && c <= 0xDFFF)) {
                        count++;
                    } else {
                        count += 2;
                    }
                }
            }
            return count;
        }
    }
}
