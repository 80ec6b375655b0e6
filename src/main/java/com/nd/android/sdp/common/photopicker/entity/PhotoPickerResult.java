/*
 * Carries the picker's result, the chosen file paths plus whether originals were requested, as a
 * Parcelable between Android components. The Parcel constructor reads fields in the same order
 * writeToParcel writes them: the string list first, then one byte. CREATOR lets the platform
 * rebuild instances from a Parcel.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取返回的数据 path list和是否选择原图的信息
 */
public class PhotoPickerResult implements Parcelable{
    private ArrayList<String> mPathList;
    private boolean isOriginal;

    /**
     * Stores the caller's list itself, so later changes to it show up in getPathList.
     */
    public PhotoPickerResult(ArrayList<String> paths, boolean isOrigin){
        this.isOriginal = isOrigin;
        this.mPathList = paths;
    }

    protected PhotoPickerResult(Parcel in) {
        mPathList = in.createStringArrayList();
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        isOriginal = in.readByte() != 0;
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };

    public ArrayList<String> getPathList(){
        return mPathList;
    }

    public void setPathList(ArrayList<String> pathList) {
        this.mPathList = pathList;
    }

    public boolean isOriginal(){
        return isOriginal;
    }

    public void setIsOriginal(boolean isOriginal){
        this.isOriginal = isOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isOriginal ? 1 : 0));
    }
}
