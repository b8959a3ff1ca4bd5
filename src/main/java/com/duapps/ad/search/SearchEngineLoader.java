/*
 * Loads the list of search engines from a JSON asset and keeps it in a single shared instance. The
 * private constructor reads the asset into a string and hands it to parseEngines. parseEngines
 * turns each array entry into a SearchEngine, passing its URL through SearchConfig.buildSearchUrl
 * and giving it two drawable icons. getInstance builds the instance lazily under the class lock.
 * getEngineById then serves lookups from the parsed list.
 */
package com.duapps.ad.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.common.toolbox.R;
import com.duapps.ad.base.LogHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEngineLoader {
    private static final String TAG = SearchEngineLoader.class.getSimpleName();
    /**
     * Path relative to the app's assets folder, opened through AssetManager in readConfig.
     */
    private static String configPath = "dxtoolbox/search_engines_property.json";
    private Context context;
    private ArrayList<SearchEngine> engines;
    private static SearchEngineLoader instance;

    private SearchEngineLoader(Context context) {
        // The list must exist before parseEngines runs, because parsing appends to it.
        engines = new ArrayList<>();
        this.context = context;
        String configInfo = readConfig(context);
        parseEngines(configInfo);
    }

    public static synchronized SearchEngineLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the static instance does not hold on to the
            // calling activity.
            instance = new SearchEngineLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Linear scan by id; an unknown id gets the first engine. If parsing produced nothing, get(0)
     * throws IndexOutOfBoundsException.
     */
    public SearchEngine getEngineById(int id) {
        SearchEngine engine;
        for (int i = 0; i < engines.size(); i++) {
            engine = engines.get(i);
            if (id == engine.id) {
                return engine;
            }
        }
        return engines.get(0);
    }

    /**
     * Appends to the existing list, so a second call adds the engines again. An empty string from
     * a failed read makes the JSONArray constructor throw, leaving the list empty. A bad entry
     * mid-array stops the loop but keeps the engines already added.
     */
    public void parseEngines(String configInfo) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(configInfo);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // init each engine
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt gives 0 and optString gives "" for a missing key, so an incomplete entry
                // still yields an engine.
                int id = jsonObject.optInt("id");
                String name = jsonObject.optString("name");
                String url = jsonObject.optString("url");
                url = SearchConfig.buildSearchUrl(context, url);
                LogHelper.d(TAG, "default url : " + url);
                // Every engine gets the same two drawables whatever its name, decoded anew for
                // each entry.
                Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.search_engines_yahoo_big);
                Bitmap smallIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.search_engines_yahoo_small);
                SearchEngine engine = new SearchEngine(id, name, url, bigIcon, smallIcon);
                engines.add(engine);
            }
        } catch (JSONException e) {
            LogHelper.e(TAG, "JSON parse Exception :" + e.getMessage());
        }
    }

    /**
     * Reads the whole asset into memory and returns "" on any IOException, which parseEngines then
     * fails to parse.
     */
    private String readConfig(Context context) {
        BufferedInputStream bis = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bis = new BufferedInputStream(context.getAssets().open(configPath));
            byte[] buffer = new byte[4096];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; bytes are then decoded with
            // the platform default charset.
            while ((len = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            return bos.toString();
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage());
            return "";
        } finally {
            closeQuietly(bis);
        }
    }

    /**
     * A failing close is ignored, so it cannot replace the value readConfig is returning.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }

    }

}
