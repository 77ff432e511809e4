/*
 * Serializable record for one goods line under quality analysis: counts, weight, ids and result
 * fields as strings, offer price, received weight and total price as doubles, plus a nested
 * SteelBean detail.
 */
package com.vellenia.cmc.tttw.model.quality;

import com.vellenia.cmc.tttw.model.SteelBean;

import java.io.Serializable;

public class QAGoodsBean implements Serializable {

    public String consignmentDetailId;
    public String theoryCount;
    public String totalSendCount;
    public String transportMode;

    /**
     * Starts as an empty string rather than null.
     */
    public String analysisStatus = "";
    public String totalWeight;

    public String requirementId;
    public String inquiryId;

    public double offerPrice;
    public String offerCompanyName;
    public double totalGetWeight;
    public double totalPrice;
    public String resultPath;
    public String analysisDate;

    public String modifySource;

    public SteelBean consignmentDetail;
}
