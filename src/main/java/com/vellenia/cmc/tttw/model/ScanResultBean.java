/*
 * Scan result naming a consignment id and two courier accounts.
 */
package com.vellenia.cmc.tttw.model;

public class ScanResultBean {
    public String trafficCourierAccount;
    public String consignmentId;
    public String trafficCourierAccount2;
}
