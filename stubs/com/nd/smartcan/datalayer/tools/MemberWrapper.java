package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.datalayer.tools.MemberWrapper: the one IMember
 * of the process, answered by the implementation set with setImplement (signed out until then).
 */
public final class MemberWrapper implements IMember {
    private static final MemberWrapper INSTANCE = new MemberWrapper();

    private volatile IMember mImplement;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember implement) {
        mImplement = implement;
    }

    @Override
    public boolean isLogin() {
        IMember member = mImplement;
        return member != null && member.isLogin();
    }

    @Override
    public String memberSeq() {
        IMember member = mImplement;
        return member == null ? "" : member.memberSeq();
    }

    @Override
    public String getId() {
        IMember member = mImplement;
        return member == null ? "" : member.getId();
    }
}
