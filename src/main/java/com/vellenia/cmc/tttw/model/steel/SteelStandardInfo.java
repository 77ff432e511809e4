/*
 * Serializable record for one steel standard: ids, names, width fields as strings and a
 * theoretical weight held as a BigDecimal.
 */
package com.vellenia.cmc.tttw.model.steel;

import java.io.Serializable;
import java.math.BigDecimal;

public class SteelStandardInfo implements Serializable {

    public String steelStandardId;
    public String description;
    public String steelStandard;
    public String steelStandardName;
    public String width;
    public String widthRange;
    public BigDecimal theoreticalWeight;
    public String modifySource;
}
