/*
 * Serializable detail of one received item's exception, with weights, counts and image path all
 * held as strings.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

public class ExceptionBean implements Serializable {
    //货运单明细表ID
    public String consignmentDetailId;
    //重量
    public String arriveWeight;
    //实际收到根数
    public String arriveCount;
    public String remark;
    public String surfaceExceptionWeight;
    public String surfaceExceptionCount;
    public String imagePath;
}
