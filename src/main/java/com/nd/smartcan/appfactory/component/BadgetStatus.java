package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The badge of a tab page: its kind, text and visibility, whether it can be dragged away, and an
 * optional own look (oval size, margins in dp, colour, text size). Without an own look the tab sizes
 * the badge from its text.
 */
public class BadgetStatus implements Parcelable {
    private ProtocolConstant.TYPE_BADGET mType;
    private String mMessage;
    private boolean mIsVisible;
    private boolean mIsOpenAnimation;
    private float mBgOvalWidth;
    private float mBgOvalHeight;
    private float mBgMarginTop;
    private float mBgMarginRight;
    private int mBgColor;
    private float mTextSize;

    public BadgetStatus() {
    }

    protected BadgetStatus(Parcel in) {
        int type = in.readInt();
        mType = type < 0 ? null : ProtocolConstant.TYPE_BADGET.values()[type];
        mMessage = in.readString();
        mIsVisible = in.readInt() != 0;
        mIsOpenAnimation = in.readInt() != 0;
        mBgOvalWidth = in.readFloat();
        mBgOvalHeight = in.readFloat();
        mBgMarginTop = in.readFloat();
        mBgMarginRight = in.readFloat();
        mBgColor = in.readInt();
        mTextSize = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mMessage);
        dest.writeInt(mIsVisible ? 1 : 0);
        dest.writeInt(mIsOpenAnimation ? 1 : 0);
        dest.writeFloat(mBgOvalWidth);
        dest.writeFloat(mBgOvalHeight);
        dest.writeFloat(mBgMarginTop);
        dest.writeFloat(mBgMarginRight);
        dest.writeInt(mBgColor);
        dest.writeFloat(mTextSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BadgetStatus> CREATOR = new Creator<BadgetStatus>() {
        @Override
        public BadgetStatus createFromParcel(Parcel in) {
            return new BadgetStatus(in);
        }

        @Override
        public BadgetStatus[] newArray(int size) {
            return new BadgetStatus[size];
        }
    };

    public ProtocolConstant.TYPE_BADGET getType() {
        return mType;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /**
     * @return true when the badge can be dragged off its tab
     */
    public boolean isOpenAnimation() {
        return mIsOpenAnimation;
    }

    public void setIsOpenAnimation(boolean isOpenAnimation) {
        mIsOpenAnimation = isOpenAnimation;
    }

    /**
     * Gives the badge its own look. Sizes and margins are in dp, the text size in sp.
     */
    public void setBgStyle(float ovalWidth, float ovalHeight, float marginTop, float marginRight, int color,
            float textSize) {
        mBgOvalWidth = ovalWidth;
        mBgOvalHeight = ovalHeight;
        mBgMarginTop = marginTop;
        mBgMarginRight = marginRight;
        mBgColor = color;
        mTextSize = textSize;
    }

    /**
     * @return true when the badge has its own look (a positive oval size), set by setBgStyle
     */
    public boolean IsWork() {
        return mBgOvalWidth > 0 && mBgOvalHeight > 0;
    }

    public float getBgOvalWidth() {
        return mBgOvalWidth;
    }

    public float getBgOvalHeight() {
        return mBgOvalHeight;
    }

    public float getBgMarginTop() {
        return mBgMarginTop;
    }

    public float getBgMarginRight() {
        return mBgMarginRight;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public String toString() {
        return "BadgetStatus{type=" + mType + ", message=" + mMessage + ", visible=" + mIsVisible
                + ", openAnimation=" + mIsOpenAnimation + ", ownLook=" + IsWork() + "}";
    }
}
