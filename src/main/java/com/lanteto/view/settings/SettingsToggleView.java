/*
 * Builds a settings row by inflating a title and a switch into this LinearLayout. Setters forward
 * the title text, checked state, change listener and tags to those children. The child references
 * are looked up in onFinishInflate, so the setters work only after that callback has run.
 */
package com.lanteto.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanteto.R;

/**
 * Wrapper around the settings_item_toggle layout: a title and a switch.
 */
public class SettingsToggleView extends LinearLayout {

    TextView titleView;
    SwitchCompat toggle;

    public SettingsToggleView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SettingsToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SettingsToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views directly under this
        // LinearLayout.
        inflater.inflate(R.layout.settings_item_toggle, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids, or the fields stay null and the setters
        // throw NullPointerException.
        titleView = findViewById(R.id.settings_item_title);
        toggle = findViewById(R.id.settings_item_toggle);
    }

    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        // Copying the tag onto the switch lets a checked-change listener, which receives the
        // switch as its button, read the tag.
        toggle.setTag(key, tag);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        toggle.setTag(tag);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
