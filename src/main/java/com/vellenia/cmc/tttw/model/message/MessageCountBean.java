/*
 * A message type's int unread count, with title, content and createTime kept as strings.
 */
package com.vellenia.cmc.tttw.model.message;

/*
 * 未读信息数量
 */
public class MessageCountBean {
	public String messageType;
	public String userAccount;
	public String messageTitle;
	public String messageContent;
	public String createTime;
	public int count;
}
