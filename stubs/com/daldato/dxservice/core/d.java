// Stand-in for the stats service's environment switch.
package com.daldato.dxservice.core;

public class d {
    static String environment;

    public static void a(String env) {
        environment = env;
    }
}
