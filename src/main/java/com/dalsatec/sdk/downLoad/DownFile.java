/*
 * Downloads a URL to a file on a thread of its own and reports the outcome to a
 * DownFileCompleteListener. start opens the connection with 8-second timeouts, sends the given
 * headers, and requires status 200. It then copies the body in 8 KB chunks, sending percent
 * progress as it goes. Success and any exception both end in finish, with the path or "". finish
 * and setDownFileCompleteListener share outcome and listener under the object's lock. A listener
 * in place when the download ends is told by finish, and one set afterwards is told by the setter.
 */
package com.dalsatec.sdk.downLoad;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP or HTTPS on a thread of its own and reports to its listener, which
 * may be set after the download is started.
 */
public class DownFile {
    private final Context context;
    /**
     * Volatile because the download thread reads it for progress calls outside the lock.
     */
    private volatile DownFileCompleteListener listener;
    /** Where the download ended: the file, "" when it failed, or null while it runs. */
    private String outcome;

    public DownFile(Context context) {
        this.context = context;
    }

    /** A listener set after the download has ended is told its outcome at once. */
    public void setDownFileCompleteListener(DownFileCompleteListener listener) {
        String ended;
        // Writing the listener and reading outcome under one lock means a finish running at the
        // same moment either sees this listener or has already stored the outcome read here.
        // Reporting happens outside the lock, so a slow listener never blocks the other side.
        synchronized (this) {
            this.listener = listener;
            ended = outcome;
        }
        if (ended != null) {
            report(listener, ended);
        }
    }

    /**
     * Stores the outcome before reading the listener, under the same lock, so a listener set later
     * still learns the result.
     */
    private void finish(String ended) {
        DownFileCompleteListener current;
        synchronized (this) {
            outcome = ended;
            current = listener;
        }
        if (current != null) {
            report(current, ended);
        }
    }

    private static void report(DownFileCompleteListener listener, String ended) {
        // The empty string stands for failure and any other value is the saved file's path.
        if (ended.isEmpty()) {
            listener.onDownLoadFail();
        } else {
            listener.onDownLoadComplete(ended);
        }
    }

    /** Sends each header of the object and saves to the cache folder under the url's name. */
    public void downFile(String url, JSONObject headers) {
        String name = Uri.parse(url).getLastPathSegment();
        File path = new File(context.getCacheDir(), name == null ? "download" : name);
        start(url, headers, path.getAbsolutePath());
    }

    public void downFile(String url, String path) {
        // An empty object makes the header loop in start run zero times.
        start(url, new JSONObject(), path);
    }

    private void start(String url, JSONObject headers, String path) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are in milliseconds, and hitting either throws into the
                    // failure path.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.getString(key));
                    }
                    // Any status other than 200 becomes an exception, so the listener gets
                    // onDownLoadFail.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // This is -1 when the server sends no length, and then no progress is
                    // reported. With 20000 bytes read as 8192, 8192 and 3616, progress goes 40,
                    // 81, 100. The long arithmetic keeps done * 100 from overflowing on large
                    // files.
                    long length = connection.getContentLengthLong();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (length > 0 && listener != null) {
                                listener.onProgress((int) (done * 100 / length));
                            }
                        }
                    }
                    // Runs after try-with-resources has closed the file, so the reported file is
                    // complete.
                    finish(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file, and does nothing if none was created.
                    new File(path).delete();
                    finish("");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
