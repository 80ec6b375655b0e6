/*
 * Downloads one URL synchronously on the calling thread into the cache directory, first as a
 * temporary file named after the URL's last path segment, then renamed to the topic id. Progress
 * goes to the callback as a percentage with a path: -1 with an empty path on failure, 0 with the
 * temp path at start, up to 99 while reading, and 100 with the final path after the rename.
 */
package com.nd.sdp.star.ministar.module.topic.main.business;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainDownloadFileData;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TopicMainFileDownLoader {
    public interface IDownLoadCallBack {
        public void reportProgress(TopicMainDownloadFileData progressData);
    }

    private String mstrUrl;
    private String mstrTopicId;
    private Context mContext;
    private IDownLoadCallBack mCallBack;

    public TopicMainFileDownLoader(Context context, final String strUrl, final String strTopicId,
                                   IDownLoadCallBack callBack) {
        mContext = context;
        mstrTopicId = strTopicId;
        mstrUrl = strUrl;
        mCallBack = callBack;
    }

    /**
     *
     * @return 0下载成功 1.下载地址为空，下载失败 2.生成下载缓存文件失败 -1 下载失败
     */
    public int downloadFile() {
        // An empty or null URL reports -1 and returns 1 before any file is touched.
        if (TextUtils.isEmpty(mstrUrl)) {
            if (mCallBack != null) {
                mCallBack.reportProgress(new TopicMainDownloadFileData(-1, ""));
            }
            return 1;
        }
        File fDest = getTempFile();
        if (fDest == null) {
            if (mCallBack != null) {
                mCallBack.reportProgress(new TopicMainDownloadFileData(-1, ""));
            }
            return 2;
        }
        if (fDest.exists()) {
            fDest.delete();
        }
        if (mCallBack != null) {
            mCallBack.reportProgress(new TopicMainDownloadFileData(0, fDest.getAbsolutePath()));
        }
        try {
            URL url = new URL(mstrUrl);
            URLConnection con = url.openConnection();
            // getContentLength is -1 when the server sends no length, and then no progress is
            // reported between 0 and 100.
            int contentLength = con.getContentLength();
            InputStream is = con.getInputStream();
            OutputStream os = null;
            try {
                byte[] bs = new byte[1024 * 10];
                int len;
                int iDownloadedLen = 0;
                os = new FileOutputStream(fDest);
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    iDownloadedLen += len;
                    if (contentLength > 0 && mCallBack != null) {
                        // The percentage uses long math to avoid int overflow past about 21 MB;
                        // 10240 of 40960 bytes gives 25. The cap at 99 keeps 100 for after the
                        // rename.
                        mCallBack.reportProgress(new TopicMainDownloadFileData((int) Math.min(99, iDownloadedLen * 100L / contentLength),
                                fDest.getAbsolutePath()));
                    }
                }
            } finally {
                // The nested finally closes the input stream even if closing the output stream
                // throws.
                try {
                    if (os != null) {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
            File fFinal = new File(TopicMainUtils.getCacheDir(mContext), mstrTopicId);
            fDest.renameTo(fFinal);
            if (mCallBack != null) {
                mCallBack.reportProgress(new TopicMainDownloadFileData(100, fFinal.getAbsolutePath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.reportProgress(new TopicMainDownloadFileData(-1, ""));
            }
            return -1;
        }
        return 0;
    }

    private File getTempFile() {
        // The name is the text after the last slash plus .tmp, so a URL ending in /voice/c.mp3
        // gives c.mp3.tmp; a URL without a slash uses the whole string.
        String strFileName = mstrUrl.substring(mstrUrl.lastIndexOf("/") + 1) + ".tmp";
        return new File(TopicMainUtils.getCacheDir(mContext), strFileName);
    }
}
