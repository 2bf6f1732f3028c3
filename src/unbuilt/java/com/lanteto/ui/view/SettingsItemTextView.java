/*
 * Settings row built from the settings_item_text layout, which each constructor inflates into this
 * LinearLayout; onFinishInflate then looks up the title and subtitle TextViews. The setters write
 * through those fields, so onFinishInflate must have run first. setEnabled also greys the text
 * when the row is disabled.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanteto.R;

public class SettingsItemTextView extends LinearLayout
{

    public SettingsItemTextView(Context paramContext)
	{
		super(paramContext);
		inflateLayout(paramContext);
	}

    public SettingsItemTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        inflateLayout(paramContext);
    }

    public SettingsItemTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        inflateLayout(paramContext);
    }

    /**
     * Passing this as root attaches the inflated views as children of this layout; the string is
     * the value of Context.LAYOUT_INFLATER_SERVICE.
     */
    private void inflateLayout(Context paramContext)
    {
        ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.settings_item_text, this);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.settings_item_title);
        subtitleView = (TextView)findViewById(R.id.settings_item_subTitle);
    }

    /**
     * Colours are ARGB: enabled text is opaque black, while disabled text uses dark grey
     * 0xff444444 for the title and the lighter 0xff888888 for the subtitle.
     */
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        if(flag)
        {
            titleView.setTextColor(0xff000000);
            subtitleView.setTextColor(0xff000000);
            setClickable(true);
        } else
        {
            titleView.setTextColor(0xff444444);
            subtitleView.setTextColor(0xff888888);
            setClickable(true);
        }
    }

    public void setSubtitle(String s)
    {
        subtitleView.setText(s);
    }

    public void setTitle(String s)
    {
        titleView.setText(s);
    }

    TextView subtitleView;
    TextView titleView;
}
