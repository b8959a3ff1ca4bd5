// Stand-in for the lock-screen SDK's ad card description; the app gives none.
package com.lockscreen.sdk;

public class CardInfo {
}
