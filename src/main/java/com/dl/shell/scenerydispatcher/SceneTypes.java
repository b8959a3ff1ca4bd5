/*
 * Maps the call-monitor scene ids 1 to 7 to category strings, each formed by putting CALLER_PREFIX
 * before a short name; for example, id 5 gives "scenery_caller_strangereject".
 */
package com.dl.shell.scenerydispatcher;

import android.util.SparseArray;

/** The scene category of each call-monitor scene id. */
public class SceneTypes {
    public static final String CALLER_PREFIX = "scenery_caller_";
    /**
     * Filled once by the static block when the class loads; looking up an id outside 1 to 7
     * returns null from SparseArray.get.
     */
    public static final SparseArray<String> sceneNames = new SparseArray<>();

    static {
        sceneNames.put(1, CALLER_PREFIX + "spamanswer");
        sceneNames.put(2, CALLER_PREFIX + "spamreject");
        sceneNames.put(3, CALLER_PREFIX + "strangeanswer");
        sceneNames.put(4, CALLER_PREFIX + "strangeanswersec");
        sceneNames.put(5, CALLER_PREFIX + "strangereject");
        sceneNames.put(6, CALLER_PREFIX + "contactanswer");
        sceneNames.put(7, CALLER_PREFIX + "outgoinganswer");
    }
}
