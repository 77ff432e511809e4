/*
 * Serializable receivable-plan row; totalPrice and amount are doubles, every other field is a
 * string.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>应收计划单包装类<br>
 */
public class ReportPayBean implements Serializable {
    public String id;
    public String H;
    public String paymentCode;
    public double totalPrice;
    public String paymentTime;
    public double amount;
}
