/*
 * Shows the activity_test layout on creation and has no state or behavior of its own.
 */
package com.lanteto.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanteto.R;

public class TestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
