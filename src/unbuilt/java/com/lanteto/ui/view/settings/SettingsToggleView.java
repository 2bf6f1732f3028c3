/*
 * Settings row pairing a title with a SwitchCompat, inflated from settings_item_toggle by each
 * constructor. onFinishInflate looks up both views, and setTitle, setChecked, the listener setter
 * and the setTag overrides write through those fields, so they need it to have run. Tags are
 * copied onto the switch so that a shared OnCheckedChangeListener, which receives the switch
 * rather than this row, can tell rows apart by tag.
 */
package com.lanteto.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanteto.R;

public class SettingsToggleView extends LinearLayout
{

    public SettingsToggleView(Context context)
    {
        super(context);
        inflateLayout(context);
    }

    public SettingsToggleView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        inflateLayout(paramContext);
    }

    public SettingsToggleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        inflateLayout(paramContext);
    }

    private void inflateLayout(Context context)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        layoutinflater.inflate(R.layout.settings_item_toggle, this);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.settings_item_title);
        toggle = (SwitchCompat)findViewById(R.id.settings_item_toggle);
    }

    /**
     * Changing the state here fires any listener set through setCheckedChangedListener, the same
     * as a user toggle.
     */
    public void setChecked(boolean flag)
    {
        toggle.setChecked(flag);
    }

    public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener oncheckedchangelistener)
    {
        toggle.setOnCheckedChangeListener(oncheckedchangelistener);
    }

    /**
     * The keyed tag is stored on both the row and the switch, so the same key reads the same
     * object from either view.
     */
    public void setTag(int i, Object obj)
    {
        super.setTag(i, obj);
        toggle.setTag(i, obj);
    }

    /**
     * The plain tag is mirrored the same way, so getTag() on the switch passed to the listener
     * returns it.
     */
    public void setTag(Object obj)
    {
        super.setTag(obj);
        toggle.setTag(obj);
    }

    public void setTitle(String s)
    {
        titleView.setText(s);
    }

    TextView titleView;
    SwitchCompat toggle;
}
