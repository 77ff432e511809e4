package com.vellenia.cmc.tttw.model;

/**
 * 描述	       货物百分比统计包装类
 */
public class GoodsPercentBean {
    /**
     * Nothing here checks that the three ratios add up.
     */
    public double arriveGoodsPercent;//点击到货货物比例
    public double noArriveGoodsPercent;//未到货货物比例
    public double ingGoodsPercent;//到货中货物比例
    public int unqualifiedNum;//判断是否含有不合格货物的标志，大于0就说明该账号下有不合格货物存在
}
