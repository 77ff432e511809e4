package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * Description：物流信息包装类
 */
public class TransportLocationBean implements Serializable {

    /**
     * 生成日期
     */
    public String deliveryDate;
    /**
     * 车牌
     */
    public String licencePlate;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 所在位置
     */
    public String trafficLocation;
    /**
     * 货运单ID
     */
    public String consignmentId;
    /**
     * 所在位置信息
     */
    public String trafficLocationInfo;
}
