/*
 * One goods line combining its requirement detail, inquiry and requirement ids, weights, counts
 * and prices.
 */
package com.vellenia.cmc.tttw.model;

public class GoodsBean {
    /**
     * Nested steel details; null until set.
     */
    public SteelBean requirementDetail;
    public String resultPath;
    public String inquiryId;
    public String requirementDetailId;
    public String transportMode;
    /**
     * Starts empty rather than null.
     */
    public String analysisStatus = "";
    public String requirementId;
    public String theoryCount;
    public String modifySource;
    public String totalWeight;
    public String totalSendCount;
    public double totalPrice;
    public double totalGetWeight;
    public String offerCompanyName;
    public double offerPrice;
}
