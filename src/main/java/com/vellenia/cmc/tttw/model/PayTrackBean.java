package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>付款跟踪<br>
 */
public class PayTrackBean implements Serializable {
    public String id;
    public String inquiryId;
    public String orderDate;
    public String seq;
    public double totalPrice;//货物总金额
    public String paymentDate;//付款日期
    public String settlementDate;//约定结算日期
    public String paymentType;//付款方式
    public String trafficMode;//运输方式
    public String paymentStatus;//付款状态
    public String payPpplication;//付款申请单
    public String projectName;//项目名称
    public String paymentCode;//付款批号
    public double yfk;//预付款
    public double yfPrice;//预付款金额
    public double yfAmount;//已付款总额
    /**
     * The day buckets do not overlap: 8 days falls in 8-14 and 15 days in 15-30.
     */
    public double large30DayAmount;//未到期超30天
    public double from15To30DayAmount;//未到期15-30天
    public double from8To14DayAmount;//未到期8-14天
    public double less8DayAmount;//未到期8天内
    public double overdueAmount;//逾期金额
    public double allPay;//应付金额
    public String createDate;//创建付款申请日期
}
