/*
 * Serializable record for one tolerance entry: id, name, width and thickness deviation fields,
 * info, and create and modify times, all as strings.
 */
package com.vellenia.cmc.tttw.model.steel;

import java.io.Serializable;

public class SteelToleranceInfo implements Serializable {
    public String toleranceId;
    public String materialsThicknessWidth;
    public String materialsLimbWidth;
    public String limbThicknessDeviation;
    public String limbWidthDeviation;
    public String info;
    public String createTime;
    public String modifyTime;
    public String toleranceName;
    public String modifySource;

}
