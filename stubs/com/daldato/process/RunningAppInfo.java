// Stand-in for the process library's running-app record: a uid and its package.
package com.daldato.process;

public class RunningAppInfo {
    public int uid;
    private final String packageName;

    public RunningAppInfo(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
