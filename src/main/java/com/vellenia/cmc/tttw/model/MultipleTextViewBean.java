/*
 * Holds one filter tag: an integer id and the key text that MultipleTextViewGroup shows on a chip.
 */
package com.vellenia.cmc.tttw.model;

/**
 * 筛选条件标签
 */
public class MultipleTextViewBean {
    private int id;
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
