// Stand-in for the ad model library's ad record; the app only names the type.
package com.nortalin.ad.model;

public class AdData {
}
