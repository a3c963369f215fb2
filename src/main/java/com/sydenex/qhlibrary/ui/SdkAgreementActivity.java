/*
 * Shows the agreement screen from the activity_sdk_agreement layout and handles its three
 * clickable views. The back icon closes the screen. The privacy row opens SdkBaseWebViewActivity
 * with a page address in the "url" extra. The user row opens SdkPrivacyActivity with "tag" set to
 * 2. Views are found by resource name at runtime through ResourceUtils, so the layout must define
 * those id names.
 */
package com.sydenex.qhlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.utils.ResourceUtils;

/**
 * 用户协议
 */
public class SdkAgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_agreement"));
        ImageView ivQhAgreenBack = findViewById(ResourceUtils.getIdByName("ivQhAgreenBack"));
        LinearLayout llQhAgreenPrivace = findViewById(ResourceUtils.getIdByName("llQhAgreenPrivace"));
        LinearLayout llQhAgreenUser = findViewById(ResourceUtils.getIdByName("llQhAgreenUser"));
        ivQhAgreenBack.setOnClickListener(this);
        llQhAgreenPrivace.setOnClickListener(this);
        llQhAgreenUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name again on every click rather than cached; a view whose id
        // matches none of the three names does nothing.
        if (v.getId() == ResourceUtils.getIdByName("ivQhAgreenBack")) {
            finish();
        } else if (v.getId() == ResourceUtils.getIdByName("llQhAgreenPrivace")) {
            Intent intent = new Intent();
            intent.putExtra("url", "https://m.sdk-vendor.example/pc/dyprivacy.html");
            intent.setClass(this, SdkBaseWebViewActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceUtils.getIdByName("llQhAgreenUser")) {
            Intent intent = new Intent();
            intent.putExtra("tag", 2);
            intent.setClass(this, SdkPrivacyActivity.class);
            startActivity(intent);

        }
    }
}
