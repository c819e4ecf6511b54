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
    private volatile DownFileCompleteListener listener;

    public DownFile(Context context) {
        this.context = context;
    }

    public void setDownFileCompleteListener(DownFileCompleteListener listener) {
        this.listener = listener;
    }

    /** Sends each header of the object and saves to the cache folder under the url's name. */
    public void downFile(String url, JSONObject headers) {
        String name = Uri.parse(url).getLastPathSegment();
        File path = new File(context.getCacheDir(), name == null ? "download" : name);
        start(url, headers, path.getAbsolutePath());
    }

    public void downFile(String url, String path) {
        start(url, new JSONObject(), path);
    }

    private void start(String url, JSONObject headers, String path) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.getString(key));
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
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
                    if (listener != null) {
                        listener.onDownLoadComplete(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(path).delete();
                    if (listener != null) {
                        listener.onDownLoadFail();
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
