/*
 * Serializable record of one consignment: the ids linking it to inquiry, requirement and
 * companies, dates, weight, transport mode and vehicle, status codes kept as strings, route
 * stations, and nested lists of detail rows and tracking points. The nested element types are
 * Serializable too, so a filled instance serializes as long as the lists themselves are
 * serializable implementations such as ArrayList.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description：物流信息包装类
 */
public class LogisticsBean implements Serializable {
    /**
     * 货运单ID
     */
    public String consignmentId;
    /**
     * 询价单ID
     */
    public String inquiryId;
    /**
     * 需求单ID
     */
    public String requirementId;
    /**
     * 报价公司ID
     */
    public String offerCompanyId;
    /**
     * 报价公司名称
     */
    public String offerCompanyName;
    /**
     * 需求公司名称
     */
    public String requirementCompanyName;
    /**
     * 公司ID
     */
    public String companyId;
    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 公司所在业务地地址
     */
    public String deliveryAddressInfo;
    /**
     * 所属项目部
     */
    public String projectName;
    /**
     * 出货日期
     */
    public String deliveryDate;
    /**
     * 发货日期
     */
    public String sendDate;
    /**
     * 重量
     */
    public double consignmentWeight;
    /**
     * 运输方式
     */
    public String trafficMode;
    /**
     * 单据类型
     */
    public String consignmentType;
    /**
     * 车船次
     */
    public String trainTrips;
    /**
     * 车牌
     */
    public String licensePlate;
    /**
     * 质检完成情况
     */
    public String qualityVerify;
    /**
     * 货物运输状况
     * 0:准备;1:已发运;2:已运输至库;3:已提库;4:已到达;5:验货异常
     */
    public String consignmentStatus;
    /**
     * 货运单二维码
     */
    public String qrcodeImagePath;
    /**
     * 预计到达时间
     */
    public String expectArriveTime;
    /**
     * 定位方式
     * 0:省界;1:市界;2:GPS;3:车联网;
     */
    public String currentLocation;
    /**
     * 备注
     */
    public String beizhu;
    /**
     * 总件数
     */
    public int consignmentCount;
    /**
     * 走货路线
     */
    public String startStation;
    /**
     * 到达站点信息
     */
    public String arriveStation;
    /**
     * 货运单明细集合
     */
    public List<ScanLogisticsBean> consignmentDetails;

    /**
     * Status of the detail rows, held as text like consignmentStatus.
     */
    public String consignmentDetailStatus;
    /**
     * 货运单异常信息ID集合
     */
    public String consignmentExceptionInfos;
    /**
     * 货运单GPS跟踪点集合
     */
    public List<TransportLocationBean> transportLocationInfos;

    /**
     * 汽车专用字段
     */
    public String trainlicensePlate;
    public String trafficName2;//汽车公司
    public String trafficCourierAccount2;//下一站库员jpush

    /**
     * 海运专用字段
     */
    public String shiplicensePlate;

    /**
     * 公共字段
     */

    public String trafficName;
    /**
     * Paired with trafficCourierAccount2; ScanResultBean carries the same two account fields along
     * with consignmentId.
     */
    public String trafficCourierAccount;


    public String ycInfo;  //生产信息
    public String userAccount;
    public String userName;
    /**
     * Timestamps are plain strings; no date parsing happens in this class.
     */
    public String createTime;
    public String modifyTime;


}
