package com.dl.shell.scenerydispatcher.config;

/**
 * The scene config request. No config server is asked here, so no request has failed; the rules
 * use their stored values.
 */
public class ConfigRequester {
    private static final ConfigRequester INSTANCE = new ConfigRequester();

    public static ConfigRequester getInstance() {
        return INSTANCE;
    }

    /**
     * Always false.
     */
    public boolean isRequestFailed() {
        return false;
    }
}
