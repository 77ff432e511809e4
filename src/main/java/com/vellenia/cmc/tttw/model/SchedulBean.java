/*
 * Schedule entry with all-lowercase field names; dates stay strings and steelwidth is the only
 * numeric field.
 */
package com.vellenia.cmc.tttw.model;

public class SchedulBean  {
    public String enddate;
    public String linetype;
    public String modifytime;
    public String remark;
    public String startdate;
    public String steelmaterial;
    public String steelstandard;
    public String steeltolerance;
    public String steeltoleranceid;
    public String steeltype;
    public String steeltypename;
    public int steelwidth;
}
