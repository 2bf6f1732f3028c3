/*
 * A settings heading row with one title inflated from a layout. setEnabled shows black or dark
 * gray text and keeps the row clickable either way.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanteto.R;

public class SettingsItemTitleView extends LinearLayout {
    TextView titleView;

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_item_title, this);
        this.titleView = (TextView) findViewById(R.id.settings_item_title);
    }

    public SettingsItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsItemTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public SettingsItemTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Repeats the lookup after XML inflation, so the field follows the view findViewById
        // returns once any XML children are added.
        this.titleView = (TextView) findViewById(R.id.settings_item_title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.titleView.setTextColor(Color.BLACK);
            setClickable(true);
            return;
        }
        this.titleView.setTextColor(Color.DKGRAY);
        setClickable(true);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }
}
