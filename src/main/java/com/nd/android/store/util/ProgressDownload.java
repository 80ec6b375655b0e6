/*
 * Downloads a URL into a local file on a new thread and reports start, progress, success and
 * failure to an IProgressListener. startDownload checks its inputs and calls onStart directly,
 * then fetchFile streams the response into the file. Progress, success and failure are posted as
 * messages to mProgressHandler, which calls the listener on the thread the handler is bound to. On
 * an exception the partial file is deleted and a failure message is sent.
 */
package com.nd.android.store.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

public class ProgressDownload
{
    /**
     * Message codes read in handleMessage; they only need to differ from each other.
     */
    private static final int SUCCESS = 0x00000100;
    private static final int FAIL = 0x00000101;
    private static final int PROGRESS = 0x00000102;
    /**
     * Bundle keys for the two progress values in a PROGRESS message.
     */
    private static final String CUR_SIZE = "CUR_SIZE";
    private static final String TOTAL_SIZE = "TOTAL_SIZE";

    /**
     * Reset to false at the start of every fetch; the read loop checks it after each read.
     */
    private boolean mIsDisconnected = false;

    private IProgressListener mProgressListener;

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs
     * ProgressDownload, which must have one; messages sent from the download thread are handled
     * there.
     */
    private Handler mProgressHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // With a null listener, every posted message does nothing.
            if (mProgressListener != null)
            {
                switch (msg.what)
                {
                case SUCCESS:
                    mProgressListener.onSuccess((String) msg.obj);
                    break;

                case FAIL:

                    mProgressListener.onFail((String) msg.obj);
                    break;

                case PROGRESS:
                    long cur = msg.getData().getLong(CUR_SIZE);
                    long total = msg.getData().getLong(TOTAL_SIZE);
                    mProgressListener.onProgress(cur, total);
                    break;

                default:
                    break;
                }
            }
        }
    };

    public ProgressDownload(IProgressListener listener)
    {
        mProgressListener = listener;
    }

    public interface IProgressListener
    {
        public void onProgress(long curSize, long totalSize);

        public void onStart();

        public void onSuccess(String filePath);

        public void onFail(String msg);
    }

    public void startDownload(final String url, final File file)
    {
        // An empty URL or null file fails at once on the calling thread, before onStart and
        // without starting a thread.
        if (TextUtils.isEmpty(url) || null == file)
        {
            mProgressListener.onFail("null url or file");
            return;
        }

        mProgressListener.onStart();

        Thread t = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                fetchFile(url, file);
            }
        });

        t.start();
    }

    private void fetchFile(String url, File file)
    {

        if (file == null)
            return;

        long curSize = 0;
        long totalSize = 0;
        long lastCurSize = 0;
        StringBuilder errorMsg = new StringBuilder();
        // 进度通知粒度：每下载约 1/16 通知一次
        long step = 4;

        mIsDisconnected = false;

        HttpURLConnection urlcn = null;
        BufferedInputStream bi = null;
        FileOutputStream fos = null;

        try
        {
            // Any existing file is replaced, so a download never appends to old data.
            if (file.exists())
                file.delete();

            file.createNewFile();

            URL link = new URL(url);
            urlcn = (HttpURLConnection) link.openConnection();

            // Timeouts (in milliseconds)
            urlcn.setConnectTimeout(6 * 1000);
            urlcn.setReadTimeout(8 * 1000);

            bi = new BufferedInputStream(urlcn.getInputStream(), 8192);

            // getContentLength gives -1 when the length is unknown. A helper then tries again, and
            // if totalSize stays at or below zero no progress is reported.
            totalSize = urlcn.getContentLength(); // 文件总大小
            if (totalSize <= 0) // 尝试再获取文件大小
            {
                totalSize = StarAppUtils.getContentLength(urlcn);
            }

            byte[] buffer = new byte[8 * 512];
            fos = new FileOutputStream(file.getPath()); // 写流
            // tryLock returns null when another program holds a lock on the file; the read loop
            // runs only while this lock is held.
            FileLock fl = fos.getChannel().tryLock();
            if (null != fl && fl.isValid())
            { // 文件锁
                while (true)
                {
                    int len = bi.read(buffer);
                    if (len <= 0)
                        break;
                    if (mIsDisconnected)
                    {
                        fos.close();
                        sendFailMessage("network disconnected");
                    }
                    // 写文件
                    fos.write(buffer, 0, len);
                    // 计算进度
                    if (totalSize > 0)
                    {
                        curSize += len;
                        // Shifting by step multiplies the bytes read since the last report by 16,
                        // so a report goes out once they exceed one sixteenth of the total.
                        // Example: for 1,600,000 bytes read in full 4096-byte chunks, 25 chunks
                        // give 102,400 bytes, and 102,400 × 16 = 1,638,400 exceeds the total,
                        // while 24 chunks fall short.
                        if (((curSize - lastCurSize) << (step)) > totalSize)
                        {
                            Bundle b = new Bundle();
                            b.putLong(CUR_SIZE, curSize);
                            b.putLong(TOTAL_SIZE, totalSize);
                            Message msg = mProgressHandler.obtainMessage();
                            msg.what = PROGRESS;
                            msg.setData(b);
                            mProgressHandler.sendMessage(msg);
                            lastCurSize = curSize;
                        }
                    }

                }
                // Releases the lock before closing the stream; the finally block closes it again,
                // which a FileOutputStream tolerates.
                fl.release();
                fos.close();
            }
            else
                fos.close();

            // 下载完成返回文件路径
            Message msg = mProgressHandler.obtainMessage();
            msg.obj = file.getAbsolutePath();
            msg.what = SUCCESS;
            mProgressHandler.sendMessage(msg);

        }
        catch (FileNotFoundException e)
        {
            // Raised when the server reports the resource missing; the empty or partly written
            // file is removed so no stale file is left behind.
            errorMsg.append("server file not found:").append(url);

            if (file.exists())
                file.delete();

            sendFailMessage(errorMsg.toString());
        }
        catch (Exception e)
        {
            errorMsg.append("Exception:").append(e.getMessage());

            if (file.exists())
                file.delete();

            sendFailMessage(errorMsg.toString());
        }
        finally
        {
            // Runs after success and failure alike. Close errors only reach debug, except that a
            // failed input close also posts a failure.
            if (urlcn != null)
                urlcn.disconnect();

            if (null != fos)
            {
                try
                {
                    fos.close();
                }
                catch (Exception ef)
                {
                    debug(ef.getMessage());
                }
            }

            if (null != bi)
            {
                try
                {
                    bi.close();
                }
                catch (Exception ep)
                {
                    debug(ep.getMessage());
                    sendFailMessage(errorMsg.toString());
                }
            }
        }

    }

    private void sendFailMessage(String error)
    {
        Message msg = mProgressHandler.obtainMessage();
        msg.obj = error;
        msg.what = FAIL;
        mProgressHandler.sendMessage(msg);
    }

    /**
     * Empty hook that receives close errors; a subclass can override it to log them.
     */
    protected void debug(String msg)
    {

    }

}
