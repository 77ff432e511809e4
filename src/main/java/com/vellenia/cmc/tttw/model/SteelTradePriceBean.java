/*
 * One trade price point for a steel type, price as float.
 */
package com.vellenia.cmc.tttw.model;

public class SteelTradePriceBean {
    public float price;
    public String tradeDate;
    public String steelType;
}
