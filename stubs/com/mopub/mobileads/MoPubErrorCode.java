// Stand-in for MoPub's banner error codes.
package com.mopub.mobileads;

/**
 * The real MoPubErrorCode has many more values than these two.
 */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_FAILURE;
}
