/*
 * Holds a user's account, token, role and company fields, nesting company details in a
 * CompanyInfoBean; Serializable, so instances can be serialized as one object.
 */
package com.vellenia.cmc.tttw.model.account;

import com.vellenia.cmc.tttw.model.CompanyInfoBean;

import java.io.Serializable;

public class UserBean implements Serializable {
	public String userId;
	public String token;
	public String userName;
	public String userAccount;
	public String userType;
	public String userIdentity;
	public String identityStatus;
	public String companyId;
	public String roleId;
	public String roles;
	public CompanyInfoBean companyInfo;

}
