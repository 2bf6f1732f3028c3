/*
 * A settings row for a data source, inflated from a layout into this RelativeLayout, with an icon,
 * a title, an optional subtitle, status text, a status icon and a progress view. Setters write
 * text to the child views. setEnabled switches text colours and desaturates the icons to give a
 * disabled look.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanteto.R;

public class SettingsDatasourceView extends RelativeLayout {
    ImageView datasourceIcon;
    ImageView datasourceStatusIcon;
    View statusProgress;
    TextView statusTextView;
    TextView subtitleView;
    TextView titleView;

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_datasource_view, this);
        this.datasourceIcon = (ImageView) findViewById(R.id.settings_datasource_icon);
        this.titleView = (TextView) findViewById(R.id.settings_datasource_title);
        this.subtitleView = (TextView) findViewById(R.id.settings_datasource_subtitle);
        this.statusTextView = (TextView) findViewById(R.id.settings_datasource_status_text);
        this.datasourceStatusIcon = (ImageView) findViewById(R.id.settings_datasource_status_icon);
        this.statusProgress = findViewById(R.id.settings_datasource_status_progress);
    }

    public SettingsDatasourceView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsDatasourceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public SettingsDatasourceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public ImageView getDatasourceIcon() {
        return this.datasourceIcon;
    }

    public ImageView getDatasourceStatusIcon() {
        return this.datasourceStatusIcon;
    }

    public void setDatasourceStatusText(String str) {
        this.statusTextView.setText(str);
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        if (z) {
            // The ints are packed ARGB values equal to Color.BLACK, Color.DKGRAY and Color.GRAY.
            this.titleView.setTextColor(-16777216);
            this.subtitleView.setTextColor(-16777216);
            this.statusTextView.setTextColor(-16777216);
            // A null filter restores the icons' own colours after a disabled state.
            this.datasourceIcon.setColorFilter(null);
            this.datasourceStatusIcon.setColorFilter(null);
            setClickable(true);
            return;
        }
        this.titleView.setTextColor(-12303292);
        this.subtitleView.setTextColor(-7829368);
        // The status text stays black in both states.
        this.statusTextView.setTextColor(-16777216);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 makes the matrix map every colour to gray, and one filter instance is
        // shared by both icons.
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        this.datasourceIcon.setColorFilter(colorMatrixColorFilter);
        this.datasourceStatusIcon.setColorFilter(colorMatrixColorFilter);
        // Both branches leave the row clickable, so setEnabled changes only its look and the View
        // enabled flag.
        setClickable(true);
    }

    public void setSubtitle(String str) {
        this.subtitleView.setText(str);
        // Null or empty text hides the subtitle with GONE, so it takes no layout space. Any other
        // text shows it again.
        if (str == null || str.isEmpty()) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }
}
