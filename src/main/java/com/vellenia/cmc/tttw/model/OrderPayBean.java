/*
 * Serializable payment record for one order, with ids, dates, status, type and code kept as
 * strings and amounts as doubles; orderId is an int while seq and id are strings.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>我的订单包装类<br>
 */
public class OrderPayBean implements Serializable {
    public String inquiryId;
    public String paymentStatus;
    public int orderId;
    public String seq;
    public double totalPrice;
    public String id;
    public String paymentType;
    public String paymentDate;
    public String trafficMode;
    public String orderDate;
    public String paymentCode;
    public String projectName;
    public String paymentTime;
    public double amount;
    public String requirementId;
    public double yfk;
    public double yfPrice;
    public double yfAmount;
}
