/*
 * Holds one message: its sequence number, receiver, title, content, type, read flag, url and
 * creation time as a java.sql.Timestamp.
 */
package com.vellenia.cmc.tttw.model.message;

import java.sql.Timestamp;

public class MessageBean {
	public int seq;
	public String receiverAccount;
	public String messageTitle;
	public String messageContent;
	public String messageType;
	public Timestamp createTime;
	public String isread;
	public String url;
	
	
}
