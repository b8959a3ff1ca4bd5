/*
 * Read-only pair of a history query text and an int type; SearchHistoryStore creates its records
 * with type 0.
 */
package com.duapps.ad.search;

public class SearchRecord {
    private String content;
    private int type;

    public SearchRecord(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
