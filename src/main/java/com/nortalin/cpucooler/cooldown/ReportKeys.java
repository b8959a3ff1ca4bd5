/*
 * Holds a public array of eight strings, all null after class init.
 */
package com.nortalin.cpucooler.cooldown;

public class ReportKeys {
    public static final String[] keys;

    static {
        keys = new String[8];
    }
}
