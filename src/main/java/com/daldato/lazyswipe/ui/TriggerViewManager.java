/*
 * Keeps one process-wide list of every TriggerView built, each of which adds itself from its
 * constructor, and sets the visibility of all of them together.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows or hides every trigger strip at once, for example over a full-screen app. */
public class TriggerViewManager {
    private static TriggerViewManager instance;
    private final List<TriggerView> views = new ArrayList<>();

    public static synchronized TriggerViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new TriggerViewManager();
        }
        return instance;
    }

    void register(TriggerView view) {
        views.add(view);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Changes only views that have a parent, that is, views currently added to a window; the
     * others keep their visibility.
     */
    private void setVisibility(int visibility) {
        for (TriggerView view : views) {
            if (view.getParent() != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
