/*
 * Shows a static culture detail page by passing legal_service_culture_detail to the base
 * activity's setInitSecondLayout.
 */
package com.dorledex.legislation.legalservice.activity;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

public class LegalServiceCultureDetailActivity extends BaseActivity{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.legal_service_culture_detail);
    }

}
