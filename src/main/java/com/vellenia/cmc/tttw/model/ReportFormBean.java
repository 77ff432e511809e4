/*
 * Serializable report row for one payment: ids, dates, type, status and code as strings, with
 * totalPrice and yfPrice as doubles.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>报表列表包装类<br>
 */
public class ReportFormBean implements Serializable {
    public String seq;
    public String id;
    public double totalPrice;
    public String paymentType;
    public String orderDate;
    public String paymentDate;
    public String trafficMode;
    public double yfPrice;
    public String paymentStatus;
    public String paymentCode;
}
