/*
 * Number string with a focus flag reached only through its getter and setter.
 */
package com.vellenia.cmc.tttw.model;

public class TestBean {
    private boolean focus;
    public String number;

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
