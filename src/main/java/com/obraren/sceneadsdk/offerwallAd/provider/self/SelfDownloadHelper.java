/*
 * Downloads an app package from a url on a worker thread into app storage and, if asked, hands it
 * to the system installer. download first asks SelfDownloadManager to mark the url as downloading,
 * which turns away a second concurrent download of the same url. fetch then streams the response
 * into a temporary file beside the target and renames it, so the path from getFilePath exists only
 * once a transfer has completed. The outcome goes back to the manager through finish, and the
 * install step is posted to the main thread.
 */
package com.obraren.sceneadsdk.offerwallAd.provider.self;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obraren.sceneadsdk.core.SdkCore;
import com.obraren.sceneadsdk.thread.MainThreadHelper;
import com.obraren.sceneadsdk.util.app.AppInstallUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads an offered app's package to a file named after its url, then installs it.
 */
public class SelfDownloadHelper {

    private static final String TAG = "SelfDownloadHelper";

    /**
     * Created lazily in getInstance; it holds the application context taken from the first caller.
     */
    private static SelfDownloadHelper sInstance;

    private final Context mContext;

    private SelfDownloadHelper(Context context) {
        // Keeping the application context rather than the caller's keeps an activity from being
        // held by the process-wide singleton.
        mContext = context.getApplicationContext();
    }

    public static synchronized SelfDownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SelfDownloadHelper(context);
        }
        return sInstance;
    }

    /** Where the package of this url is (or will be) stored: the MD5 of the url, ".apk". */
    public static String getFilePath(String url) {
        // getExternalFilesDir returns null when shared storage is unavailable, so an internal
        // "downloads" folder is used instead.
        File dir = SdkCore.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(SdkCore.getApplication().getFilesDir(), "downloads");
        }
        // Hashing the url gives a fixed-length name with no path characters, and the same url
        // always maps to the same file: any url becomes 32 hex digits followed by ".apk".
        return new File(dir, md5(url) + ".apk").getAbsolutePath();
    }

    /**
     * Downloads on a background thread; the file appears under {@link #getFilePath} only when
     * complete.
     */
    public void download(String url, String appName, boolean installWhenDone) {
        // start returns false while this url is already downloading, so a repeated request is
        // dropped without starting a second thread.
        if (!SelfDownloadManager.getInstance().start(url, appName)) {
            return;
        }
        new Thread(() -> {
            File file = new File(getFilePath(url));
            boolean ok = fetch(url, file);
            // Reported whether or not the fetch worked, so the url leaves the downloading state
            // and can be started again.
            SelfDownloadManager.getInstance().finish(url, ok);
            if (ok && installWhenDone) {
                // Installing starts an activity, so it is posted to the main thread.
                MainThreadHelper.runOnUiThread(() -> AppInstallUtil.installApk(mContext, file), true);
            }
        }, "self-download").start();
    }

    private static boolean fetch(String url, File target) {
        // Bytes go to a ".tmp" sibling first, so a partial download never appears at the target
        // path that refresh tests for existence.
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            // The directory is created only when missing; a failed mkdirs becomes an IOException
            // and is handled like any other download error.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            // Any status other than 200 counts as a failure before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // Both streams close when the copy loop ends or throws, which happens before the
            // rename below.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // A failed rename is turned into an IOException, so the temp file is removed and false
            // is returned.
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move to " + target);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            tmp.delete();
            return false;
        } finally {
            // conn is still null when the failure comes before openConnection, such as in the
            // directory check.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // Each of the 16 digest bytes is masked to 0..255 and printed as two lowercase hex
            // digits, so byte -1 becomes "ff" and the result is 32 characters long.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm that MessageDigest is required to support, so this branch is not
            // expected; the error is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
