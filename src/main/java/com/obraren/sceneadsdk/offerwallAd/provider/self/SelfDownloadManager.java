/*
 * Holds in memory the state of each url downloaded by SelfDownloadHelper, the app name given for
 * it, and the set of app names reported as opened, and exposes these as JSON. The helper calls
 * start and finish around each download, refresh reconciles the states with files on disk, and
 * toJson builds one object per url in the order the urls were first added. Every method
 * synchronizes on the single instance because the helper calls finish from its worker thread.
 */
package com.obraren.sceneadsdk.offerwallAd.provider.self;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the state of the SDK's own app downloads (by url) and which offered apps the user opened.
 */
public class SelfDownloadManager {

    public static final String STATE_DOWNLOADING = "downloading";
    public static final String STATE_FINISHED = "finished";
    public static final String STATE_FAILED = "failed";

    private static final SelfDownloadManager sInstance = new SelfDownloadManager();

    /**
     * Insertion-ordered, so toJson lists urls in the order they were first started; putting an
     * existing url again keeps its place.
     */
    private final Map<String, String> mStates = new LinkedHashMap<>();
    private final Map<String, String> mAppNames = new LinkedHashMap<>();
    /**
     * Keyed by app name rather than url, so one opened name marks every url recorded with that
     * name.
     */
    private final Set<String> mOpened = new HashSet<>();

    public static SelfDownloadManager getInstance() {
        return sInstance;
    }

    public synchronized void markOpened(String appName) {
        mOpened.add(appName);
    }

    /** @return false when this url is already downloading */
    synchronized boolean start(String url, String appName) {
        // Only a url that is currently downloading is refused; a finished or failed url may start
        // again, and its stored name is overwritten.
        if (STATE_DOWNLOADING.equals(mStates.get(url))) {
            return false;
        }
        mStates.put(url, STATE_DOWNLOADING);
        mAppNames.put(url, appName);
        return true;
    }

    synchronized void finish(String url, boolean success) {
        mStates.put(url, success ? STATE_FINISHED : STATE_FAILED);
    }

    /** Re-reads each finished download from disk; a file that is gone is dropped. */
    public synchronized void refresh() {
        // The loop walks a copy of the keys because entries are removed inside it.
        for (String url : mStates.keySet().toArray(new String[0])) {
            String state = mStates.get(url);
            boolean exists = new File(SelfDownloadHelper.getFilePath(url)).exists();
            // A file at the url's path sets the state to finished whatever was recorded before; a
            // missing file removes only entries recorded as finished, so downloading and failed
            // entries stay.
            if (exists) {
                mStates.put(url, STATE_FINISHED);
            } else if (STATE_FINISHED.equals(state)) {
                mStates.remove(url);
                mAppNames.remove(url);
            }
        }
    }

    public synchronized JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> e : mStates.entrySet()) {
            String appName = mAppNames.get(e.getKey());
            JSONObject item = new JSONObject();
            item.put("url", e.getKey());
            item.put("appName", appName);
            item.put("state", e.getValue());
            // opened is true when markOpened was called with the same app name that was stored for
            // this url.
            item.put("opened", mOpened.contains(appName));
            array.put(item);
        }
        return array;
    }
}
