/*
 * Serializable steel item description with type, material, standard, tolerance, dates and
 * quantities, used as GoodsBean's requirementDetail.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

public class SteelBean implements Serializable {
    public String steelbatchno;
    public String steelToleranceInfo;
    public String steelMaterial;
    public String steelStandard;
    public SteelStandardBean steelStandardInfo;
    public String steelToleranceId;
    public String steelType;
    public String deliveryDate;
    public String steelTypeName;
    public double steelLength;
    public String info;
    public String requirementId;
    public String requirementDetailId;
    /**
     * Weight and count come as strings here, while whfweight, totalCount and totalWeight are
     * numeric.
     */
    public String steelweight;
    public String steelcount;
    public String steelMaterials;
    public String toleranceInfo;
    public double whfweight;
    public int  totalCount;
    public double  totalWeight;
}
