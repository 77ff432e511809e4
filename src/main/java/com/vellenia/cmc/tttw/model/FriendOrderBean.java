/*
 * Wraps a single order id, kept as an int.
 */
package com.vellenia.cmc.tttw.model;

/**
 * <b>功能描述：</b>朋友购买json<br>
 */
public class FriendOrderBean {
    public int orderId;
}
