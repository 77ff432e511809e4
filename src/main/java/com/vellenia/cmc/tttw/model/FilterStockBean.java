/*
 * Groups the four option lists for stock filtering: steel types, materials, standards and
 * tolerances. Each list stays null until assigned, so check before iterating.
 */
package com.vellenia.cmc.tttw.model;

import com.vellenia.cmc.tttw.model.steel.SteelMaterialInfo;
import com.vellenia.cmc.tttw.model.steel.SteelStandardInfo;
import com.vellenia.cmc.tttw.model.steel.SteelToleranceInfo;
import com.vellenia.cmc.tttw.model.steel.SteelTypeInfo;

import java.util.List;

/**
 * <b>功能描述：</b>库存筛选<br>
 */
public class FilterStockBean {
    public List<SteelTypeInfo> steelTypes;
    public List<SteelMaterialInfo> steelMaterials;
    public List<SteelStandardInfo> steelStandards;
    public List<SteelToleranceInfo> steelTolerances;
}
