/*
 * Qualified and unqualified counts plus one AcceptabilityListBean, not a list, despite its name.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * 货物列表包装类
 */
public class AcceptabilityBean implements Serializable {
    public int qualifiedCount;//合格数量
    public int unQualifiedCount;//不合格数量
    AcceptabilityListBean acceptabilityDetailList;
}
