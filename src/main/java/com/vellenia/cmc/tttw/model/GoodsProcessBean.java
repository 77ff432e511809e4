package com.vellenia.cmc.tttw.model;

/**
 * <b>功能描述：</b>货物流程<br>
 */
public class GoodsProcessBean {
    public int Id;//          int 流程id
    public String createDate;//      date 创建日期
    public double allPay;//          double 应付金额
    public String settlementDate;//  string 结算日期
    public String payPpplication;//  string 付款申请
}
