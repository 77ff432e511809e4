/*
 * Serializable record describing one steel material: its id, name, info text, type and type info.
 */
package com.vellenia.cmc.tttw.model.steel;

import java.io.Serializable;

public class SteelMaterialInfo implements Serializable{

	public static final long serialVersionUID = -135151492255374388L;

	public String steelMaterialId;
	public String steelMaterial;
	public String info;
	public String modifySource;
	public String steelMaterialType;
	public String steelMaterialTypeInfo;

}
