/*
 * Serializable record for one steel type: id, info text and remark.
 */
package com.vellenia.cmc.tttw.model.steel;

import java.io.Serializable;

public class SteelTypeInfo implements Serializable {

    public String typeId;
    public String typeInfo;
    public String remark;
    public String modifySource;

}
