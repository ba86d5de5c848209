/*
 * Shows a lawyer detail screen: it loads its layout through the base class's second-layout setup
 * and sets share and store backgrounds on the two right title-bar buttons.
 */
package com.dorledex.legislation.legalservice.activity;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 律师界面详情
 *
 */
public class LegalServiceLawyerDetailAcitvity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.legal_service_lawyer_detail);
		setRightBtnBackground(R.drawable.share_drawable);
		setRightTwoBtnBackgroud(R.drawable.store_drawable);
	}
}
