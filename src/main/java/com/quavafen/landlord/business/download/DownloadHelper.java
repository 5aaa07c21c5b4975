package com.quavafen.landlord.business.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.landlord.base.thread.BackgroundTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (e.g. an app's installer a page offers) on a background thread.
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    private static final int TIMEOUT_MS = 10000;

    private static volatile DownloadHelper sInstance;

    private final Context mContext;

    private DownloadHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadHelper.class) {
                if (sInstance == null) {
                    sInstance = new DownloadHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * @param name      file name; when empty, the last part of the url's path
     * @param dir       target directory; null = the app's external Download files dir
     * @param overwrite false = keep a file already downloaded under that name
     */
    public void startDownload(String name, final String url, File dir, boolean overwrite) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        if (dir == null) {
            dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // Only the last part of the name, so it stays inside dir
        final File target = new File(dir, new File(name).getName());
        if (!overwrite && target.exists()) {
            return;
        }
        BackgroundTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                download(url, target);
            }
        });
    }

    private void download(String url, File target) {
        // Written beside the target first, so a broken download leaves no file under its name
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed: HTTP " + connection.getResponseCode() + " " + url);
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                Log.w(TAG, "download failed: cannot move to " + target);
            }
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
        } finally {
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
