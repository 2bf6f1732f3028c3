package com.lanteto.activity;

import android.view.View;

/**
 * Default implementation of OnClickListener that doesn't do anything
 */
class NoOpClickListener implements View.OnClickListener {

    /**
     * Click listener whose onClick does nothing; subclasses may override it.
     */
    @Override
    public void onClick(View v) {
    }
}
