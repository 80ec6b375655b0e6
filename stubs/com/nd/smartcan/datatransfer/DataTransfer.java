/*
 * Runs each download or upload as one job on a shared cached pool of daemon threads, through
 * transfer, which tells the listener of the begin, then of post-execute with the job's result or
 * of post-fail with its exception. copy reports progress after every chunk of up to 16 KB. Every
 * listener call goes to the Handler of the configuration given to init, or to a new main-looper
 * Handler when init was not called or set none. A download deletes localFile when an IOException
 * is thrown after its connection is opened.
 */
package com.nd.smartcan.datatransfer;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's file transfer service: moves files over plain HTTP on worker threads and
 * reports each stage to an IDataProcessListener on the configured Handler (the main thread when
 * none is set).
 */
public final class DataTransfer {
    private static final DataTransfer INSTANCE = new DataTransfer();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "datatransfer");
        t.setDaemon(true);
        return t;
    });
    private volatile DataTransferConfiguration configuration;

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    public void init(DataTransferConfiguration configuration) {
        this.configuration = configuration;
    }

    /** GETs remoteUrl into localFile; the result is the number of bytes written (a Long). */
    public void download(String remoteUrl, File localFile, long maxLength, IDataProcessListener listener) {
        transfer(remoteUrl, localFile, true, listener, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            try {
                check(connection);
                long total = connection.getContentLengthLong();
                if (maxLength > 0 && total > maxLength) {
                    throw new IOException("file of " + total + " bytes is over the limit of " + maxLength);
                }
                File parent = localFile.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(localFile)) {
                    return copy(in, out, total, remoteUrl, localFile, true, listener);
                }
            } catch (IOException e) {
                localFile.delete();
                throw e;
            } finally {
                connection.disconnect();
            }
        });
    }

    /**
     * POSTs the bytes of localFile to remoteUrl; timeouts in ms (0: none). The result is the
     * server's JSON answer (a JSONObject).
     */
    public void upload(String remoteUrl, File localFile, long maxLength, int connectTimeout, int readTimeout,
            IDataProcessListener listener) {
        transfer(remoteUrl, localFile, false, listener, () -> {
            if (!localFile.isFile()) {
                throw new IOException("no file " + localFile);
            }
            long total = localFile.length();
            if (maxLength > 0 && total > maxLength) {
                throw new IOException("file of " + total + " bytes is over the limit of " + maxLength);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            try {
                connection.setConnectTimeout(Math.max(connectTimeout, 0));
                connection.setReadTimeout(Math.max(readTimeout, 0));
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                String mime = URLConnection.guessContentTypeFromName(localFile.getName());
                connection.setRequestProperty("Content-Type", mime == null ? "application/octet-stream" : mime);
                try (InputStream in = new FileInputStream(localFile);
                     OutputStream out = connection.getOutputStream()) {
                    copy(in, out, total, remoteUrl, localFile, false, listener);
                }
                check(connection);
                try (InputStream in = connection.getInputStream()) {
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } finally {
                connection.disconnect();
            }
        });
    }

    private interface Work {
        Object run() throws Exception;
    }

    private void transfer(String remoteUrl, File localFile, boolean isDown, IDataProcessListener listener, Work work) {
        String localPath = localFile.getPath();
        executor.execute(() -> {
            post(() -> listener.onNotifyBeginExecute(remoteUrl, localPath, isDown));
            try {
                Object result = work.run();
                post(() -> listener.onNotifyPostExecute(remoteUrl, localPath, isDown, result));
            } catch (Exception e) {
                post(() -> listener.onNotifyPostFail(remoteUrl, localPath, isDown, e));
            }
        });
    }

    private long copy(InputStream in, OutputStream out, long total, String remoteUrl, File localFile, boolean isDown,
            IDataProcessListener listener) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            long progress = done;
            post(() -> listener.onNotifyProgress(remoteUrl, localFile.getPath(), isDown, progress, total));
        }
        return done;
    }

    private static void check(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new IOException("HTTP " + status + " from " + connection.getURL());
        }
    }

    private void post(Runnable call) {
        DataTransferConfiguration c = configuration;
        Handler handler = c != null && c.handler != null ? c.handler : new Handler(Looper.getMainLooper());
        handler.post(call);
    }
}
