package com.renrelix.callmonitor;

/** The state the host keeps for the call cards. */
public interface CallStateStore {
    boolean onSceneTrigger(int id);

    /** 1 selects a card's alternate button text. */
    int getButtonType(int id);

    int getFakeCardButtonType();
}
