// Stand-in for the result-card SDK's entrance types: where the result page was reached from.
package com.duapps.resultcard;

public enum EntranceType {
    OUTER_SCENE,
    OUTER_FUNC
}
