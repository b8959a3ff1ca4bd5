package com.daldato.lazyswipe.config;

/** The config server's address, set by SwipeManager.setEnvironment; null until then. */
public class ConfigRequest {
    /**
     * AppConfig.refresh does nothing while this is null.
     */
    public static String url;
}
