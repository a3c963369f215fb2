/*
 * Base screen for SDK pages that adds a shortcut to open another activity by class through an
 * explicit intent.
 */
package com.sydenex.qhlibrary.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
