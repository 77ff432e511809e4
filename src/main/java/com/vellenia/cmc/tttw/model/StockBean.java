/*
 * One stock row per company and steel spec, with count as int and weight and length as doubles.
 */
package com.vellenia.cmc.tttw.model;

/**
 * <b>功能描述：</b>库存列表数据<br>
 */
public class StockBean {
    public String companyid;
    public String companyname;
    public int steelcount;
    public double steelweight;
    public double steellength;
    public String steelstandard;
    public String steelmaterial;
    public String steeltype;
    public String steeltypename;
    public String steeltolerance;
    public String steeltoleranceinfo;
}
