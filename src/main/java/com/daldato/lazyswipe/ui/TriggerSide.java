package com.daldato.lazyswipe.ui;

/** The screen edge the panel opens from. */
public enum TriggerSide {
    /**
     * SlideMenuView uses LEFT until setSlideSide is called.
     */
    LEFT,
    RIGHT
}
