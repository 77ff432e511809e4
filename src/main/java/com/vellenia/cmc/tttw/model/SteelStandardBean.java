/*
 * One steel standard: id, name, description, width strings and a numeric theoretical weight.
 */
package com.vellenia.cmc.tttw.model;

public class SteelStandardBean {
	public String modifySource;
	public double theoreticalWeight;
	public String steelStandardName;
	public String steelStandardId;
	public String width;
	public String description;
	public String widthRange;
	public String cacheKey;
}
