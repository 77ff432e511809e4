/*
 * Flat serializable record of one company's details: identifiers, name and contacts, address parts
 * as separate region ids, business type and model, identity and account fields. All fields are
 * public strings except acceptanceDays, so any field left unset stays null.
 */
package com.vellenia.cmc.tttw.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>公司信息<br>
 */
public class CompanyInfoBean implements Serializable{
    public String companyId;
    public String companyName;
    public String  companyPhone;
    public String companyBusinessLicense;
    public String  companyLegalRepresentative;
    public String  companyTaxRegistrationCertiflcate;
    public String  addressInfo;
    public String  countryId;
    public String provinceId;
    public String cityId;
    public String areaId;
    public String townId;
    public String companyLinker;
    public String companyManager;
    public String companyLeader;
    public String companyAcceptability;
    public String companyDelivery;
    public String companyPurchaser;
    public String adminAccount;
    public String companyTypeId;
    public String businessModelId;
    public String businessName;
    public String businessModelName;
    /**
     * The only numeric field; left unset it stays 0 rather than null.
     */
    public int acceptanceDays;
    public String companyIc;
    public String userIdentity;
    public String linkerIdentity;
    public String identityStatus;
    public String userAccount;
    public String userName;
    public String privilegeId;
    public String modifySource;
    public String businessLicensePath;
    public String responsibilityAccount;
    public String responsibleAccount;
}
