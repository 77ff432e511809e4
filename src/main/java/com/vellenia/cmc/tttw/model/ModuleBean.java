/*
 * Like MenuItemBean plus a redirect activity name and a message count starting at 0.
 */
package com.vellenia.cmc.tttw.model;

/**
 * <b>功能描述：</b>模块<br>
 */
public class ModuleBean {
    public String title;
    public int resourceId;
    public boolean isShowLine = true;
    public String moduleType;
    public String redirectActivity;
    public int messageCount = 0;
}
