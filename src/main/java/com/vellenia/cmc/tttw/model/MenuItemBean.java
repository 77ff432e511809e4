/*
 * Menu entry with title, resource id and type; the line shows by default.
 */
package com.vellenia.cmc.tttw.model;

/**
 * <b>功能描述：</b>菜单项信息<br>
 */
public class MenuItemBean {
    public String title;
    public int resourceId;
    public boolean isShowLine = true;
    public String moduleType;
}
