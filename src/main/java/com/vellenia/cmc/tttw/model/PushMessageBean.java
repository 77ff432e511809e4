/*
 * Serializable push message with code, id, type, template content and title, all as strings.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>推送消息类<br>
 */
public class PushMessageBean implements Serializable {
    public String code;
    public String id;
    public String messageType;//  消息类型 0:系统;1:通知;2:消息;
    public String templetContent;
    public String title;//  标题
}
