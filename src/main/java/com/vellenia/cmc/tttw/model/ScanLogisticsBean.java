/*
 * Serializable detail row of one consignment, the element type of
 * LogisticsBean.consignmentDetails: batch, type, material, standard, length and exception flag as
 * strings.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * Description：货物单条数据包装
 */
public class ScanLogisticsBean implements Serializable {
    //任务批次号
    public String steelBatchno;

    public double steelWeight;
    //摘要信息
    public String toleranceInfo;
    //明细清单ID
    public String consignmentDetailId;

    public String consignmentId;
    //材质信息
    public String steelMaterials;
    //标准信息
    public String steelStandard;
    //是否表面质量异常 0正常 1异常
    public String exceptionStatus;

    public String steelLength;

    /**
     * An int here, while weight is a double.
     */
    public int steelCount;

    public String steelType;
}
