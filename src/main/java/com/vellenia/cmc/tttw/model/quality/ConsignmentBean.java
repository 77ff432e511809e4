/*
 * Serializable plain data record for one consignment, holding its ids, batch number, delivery and
 * analysis dates, project name, analysis result, status and result path as strings.
 */
package com.vellenia.cmc.tttw.model.quality;

import java.io.Serializable;

public class ConsignmentBean implements Serializable {

    public String consignmentId;
    public String steelBatchno;
    public String deliveryDate;
    public String projectName;
    public String analysisResult;
    public String requirementId;
    public String requirementCompanyId;
    public String inquiryId;
    public String status;
    public String resultPath;
    public String analysisDate;
}
