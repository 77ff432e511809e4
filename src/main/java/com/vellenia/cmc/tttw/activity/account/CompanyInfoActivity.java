/*
 * Displays the company details held in the UserBean passed as "mUserBean". It fills five text
 * fields and, when a licence path is set, loads the licence image from the image base URL. It
 * shows a toast and finishes when the extras, the bean or its companyInfo are missing. That check
 * lets initData read companyInfo without further null checks.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.CompanyInfoBean;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;

public class CompanyInfoActivity extends BaseActivity
{

    private TextView tv_companyId;
    private TextView tv_companyLinker;
    private TextView tv_companyName;
    private TextView tv_addressInfo;
    private TextView tv_companyPhone;
    private ImageView img_businessLicensePath;

    private UserBean mUserBean;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_company_info);
        setTitle("公司详情");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null)
        {
            showToast("参数异常");
            finish();
        } else
        {
            mUserBean = (UserBean) mBundle.getSerializable("mUserBean");
            // companyInfo is checked here as well, because initData dereferences it directly.
            if (mUserBean == null || mUserBean.companyInfo == null)
            {
                showToast("参数异常");
                finish();
            } else
            {
                initView();
                initData();
            }
        }

    }

    private void initView()
    {
        tv_companyId = (TextView) findViewById(R.id.tv_companyId);
        tv_companyLinker = (TextView) findViewById(R.id.tv_companyLinker);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_addressInfo = (TextView) findViewById(R.id.tv_addressInfo);
        tv_companyPhone = (TextView) findViewById(R.id.tv_companyPhone);
        img_businessLicensePath = (ImageView) findViewById(R.id.img_businessLicensePath);
    }

    private void initData()
    {
        CompanyInfoBean companyInfoBean = mUserBean.companyInfo;
        tv_companyId.setText(companyInfoBean.companyId);
        tv_companyLinker.setText(companyInfoBean.companyLinker);
        tv_companyName.setText(companyInfoBean.companyName);
        tv_addressInfo.setText(companyInfoBean.addressInfo);
        tv_companyPhone.setText(companyInfoBean.companyPhone);
        // When the licence path is empty, loading is skipped and the ImageView keeps what the
        // layout gives it.
        if (!BaseUtils.isEmpty(companyInfoBean.businessLicensePath))
        {
            // The stored path is appended to ContentUtil.IMAGE_URL with no separator added, so any
            // slash between them must already be in one of the two strings.
            ImageLoader.getInstance().displayImage(ContentUtil.IMAGE_URL + companyInfoBean.businessLicensePath, img_businessLicensePath);
        }

    }


}
