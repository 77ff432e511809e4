package com.vellenia.cmc.tttw.model;

/**
 * 异常情况包装类
 */
public class ConsignmentExceptionBean {
    /**
     * The boxed seq and isenable stay null when absent, unlike steelWeight, which defaults to 0.
     */
    public Long seq;
    //任务批次号
    public String steelBatchno;
    //货运单ID
    public String consignmentId;
    //摘要信息
    public String toleranceInfo;
    //材质信息
    public String steelMaterials;
    public String steelType;
    //标准信息
    public String steelStandard;
    public String steelLength;
    //交货状况异常图片
    public String imagePath;
    //创建时间
    public String createTime;
    //修改时间
    public String modifyTime;
    //修改来源 0:PC;1:安卓;2:苹果;
    public String modifySource;
    //数据状态 0:禁用;1:启用;
    public Short isenable;
    //异常明细
    public ExceptionBean consignmentExceptionDetail;
    /**
     *  计算重量
     */

    public double steelWeight;

    public String steelCount;
}
