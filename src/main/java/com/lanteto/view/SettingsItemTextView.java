package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanteto.R;

public class SettingsItemTextView extends LinearLayout {
    TextView subtitleView;
    TextView titleView;

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_item_text, this);
        this.titleView = (TextView) findViewById(R.id.settings_item_title);
        this.subtitleView = (TextView) findViewById(R.id.settings_item_subTitle);
    }

    public SettingsItemTextView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsItemTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public SettingsItemTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.settings_item_title);
        this.subtitleView = (TextView) findViewById(R.id.settings_item_subTitle);
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        if (z) {
            // -16777216 is 0xFF000000, opaque black.
            this.titleView.setTextColor(-16777216);
            this.subtitleView.setTextColor(-16777216);
            setClickable(true);
            return;
        }
        // -12303292 is 0xFF444444 and -7829368 is 0xFF888888, dark and mid grey.
        this.titleView.setTextColor(-12303292);
        this.subtitleView.setTextColor(-7829368);
        setClickable(true);
    }

    public void setSubtitle(String str) {
        this.subtitleView.setText(str);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }
}
