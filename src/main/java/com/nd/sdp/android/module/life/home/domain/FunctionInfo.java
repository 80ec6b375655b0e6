/*
 * Maps a JSON payload holding a layoutInfo object and a funcs array, where each entry carries
 * message, funcIcon, funcUrl and funcTitle strings.
 */
package com.nd.sdp.android.module.life.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FunctionInfo {
    @JsonProperty("layoutInfo")
    private LayoutInfo layoutInfo;
    /**
     * Null when funcs is absent and empty for []; the getter returns this same array, not a copy.
     */
    @JsonProperty("funcs")
    private Function[] funcs;

    public Function[] getFuncs() {
        return funcs;
    }

    public void setFuncs(Function[] funcs) {
        this.funcs = funcs;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(LayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    /**
     * Every field is a String, so each one is null when its key is missing from an entry.
     */
    public static class Function {
        @JsonProperty("message")
        private String message;
        @JsonProperty("funcIcon")
        private String funcIcon;
        @JsonProperty("funcUrl")
        private String funcUrl;
        @JsonProperty("funcTitle")
        private String funcTitle;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getFuncIcon() {
            return funcIcon;
        }

        public void setFuncIcon(String funcIcon) {
            this.funcIcon = funcIcon;
        }

        public String getFuncUrl() {
            return funcUrl;
        }

        public void setFuncUrl(String funcUrl) {
            this.funcUrl = funcUrl;
        }

        public String getFuncTitle() {
            return funcTitle;
        }

        public void setFuncTitle(String funcTitle) {
            this.funcTitle = funcTitle;
        }
    }

    /**
     * funcRowNum and funcColNum are ints that stay 0 when absent, so anything sized from them must
     * handle 0.
     */
    public static class LayoutInfo {
        @JsonProperty("funcRowNum")
        private int funcRowNum;
        @JsonProperty("funcColNum")
        private int funcColNum;

        public int getFuncColNum() {
            return funcColNum;
        }

        public void setFuncColNum(int funcColNum) {
            this.funcColNum = funcColNum;
        }

        public int getFuncRowNum() {
            return funcRowNum;
        }

        public void setFuncRowNum(int funcRowNum) {
            this.funcRowNum = funcRowNum;
        }
    }
}
