/*
 * Serializable goods entry: consignment id, steel batch number and analysis date strings.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * 货物列表
 */
public class AcceptabilityListBean implements Serializable {
    public String consignmentId;
    public String steelBatchno;
    public String analysisDate;
}
