package com.dl.shell.scenerydispatcher.utils;

/** Another app's scene priority; Integer.MAX_VALUE means invalid. */
public class PriorityInfo {
    /**
     * Starts out invalid until a priority is set.
     */
    public int priority = Integer.MAX_VALUE;
    public long priorityTime;
    public String packageName;
}
