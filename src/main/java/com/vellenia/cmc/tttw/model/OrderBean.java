package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>订单列表包装类<br>
 */
public class OrderBean implements Serializable {
    /**
     * orderId is a string here, unlike FriendOrderBean and OrderPayBean, which use an int.
     */
    public int seq;//              int 序列号
    public String orderId;//        string 订单id
    public String orderdate;//      date            订单日期
    public String requirementid;//  string               需求单id
    public String inquirycompanyid;//string            询价公司id
    public String inquirycompanyname;//    string   询价公司名称
    public String orderstatus;//        string         订单状态0未确认，1部分运输，2全部运输
    public String orderstatusname;//    string   订单状态名称
    public String projectname;//    string   项目名称
    public String inquiryId;//    string   询价单号
    public double totalprice;//      double        总价
    public double totalweight;//      double       总重量
    public double totalgetweight;//   double    提货重量
    public String offerCompanyName;
    public String orderChildStatus;
    /**
     * The three rates have no stated scale, and a 0 may also mean the value was absent.
     */
    public double passrate;
    public double compliancerate;
    public double timearrivalrate;
}
