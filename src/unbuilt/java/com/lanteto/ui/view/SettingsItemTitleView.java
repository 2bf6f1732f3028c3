/*
 * Single-line settings heading that each constructor inflates from settings_item_title into this
 * LinearLayout. onFinishInflate finds the title TextView that setTitle and setEnabled use, so
 * those calls need it to have run.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanteto.R;

public class SettingsItemTitleView extends LinearLayout
{

    public SettingsItemTitleView(Context paramContext)
    {
        super(paramContext);
        inflateLayout(paramContext);
    }

    public SettingsItemTitleView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        inflateLayout(paramContext);
    }

    public SettingsItemTitleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        inflateLayout(paramContext);
    }

    /**
     * Inflates with this as root, so the layout's views become children of this row.
     */
    private void inflateLayout(Context paramContext)
    {
        ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.settings_item_title, this);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.settings_item_title);
    }

    /**
     * -16777216 is 0xFF000000, opaque black, and -12303292 is 0xFF444444, the same dark grey as
     * the disabled title in SettingsItemTextView.
     */
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        if(flag)
        {
            titleView.setTextColor(-16777216);
            setClickable(true);
        } else
        {
            titleView.setTextColor(-12303292);
            setClickable(true);
        }
    }

    public void setTitle(String s)
    {
        titleView.setText(s);
    }

    TextView titleView;
}
