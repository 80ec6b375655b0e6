/*
 * Pairs a download progress value with a file path, held in two public mutable fields.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

public class TopicMainDownloadFileData {
    public int miProgress;
    public String mstrFilePath;

    public TopicMainDownloadFileData(int iProgress, String strFilePath){
        miProgress = iProgress;
        mstrFilePath = strFilePath;
    }
}
