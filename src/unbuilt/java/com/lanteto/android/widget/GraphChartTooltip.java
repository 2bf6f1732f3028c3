/*
 * Chart tooltip holding two sets of text views over one inflated layout: a default set (value,
 * change, previous) and an expanded set (title, subtitle, value, change, previous). show and hide
 * cross-fade between the sets over 100 ms and tint the background from transparent to black at a
 * 0.1 alpha factor and back. The expanded flag keeps repeated calls from restarting the
 * animations. The setters bind DataItem values into one set or the other, and setMainColor colors
 * both.
 */
package com.lanteto.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanteto.R;
import com.lanteto.util.CollectionUtils;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.DataItem;
import com.lanteto.model.Theme;
import com.lanteto.view.ChangeView;
import com.lanteto.view.FontView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GraphChartTooltip extends ConstraintLayout {

    FontView titleView;
    FontView subtitleView;
    ChangeView changeView;
    FontView valueView;
    FontView previousView;
    FontView valueDefaultView;
    ChangeView changeDefaultView;
    FontView previousDefaultView;

    private boolean expanded = false;
    private int mainColor;
    /**
     * The fixed English locale keeps month abbreviations independent of the device language;
     * titles show day-level dates and subtitles show 24-hour time.
     */
    SimpleDateFormat titleFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
    SimpleDateFormat subtitleFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public GraphChartTooltip(Context context) {
        super(context);
        initViews(context);
    }

    public GraphChartTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GraphChartTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as parent, attaching the children to it, and must run
     * before the findViewById lookups; every constructor calls it.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.graph_chart_tooltip_view, this);

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);

        valueView = findViewById(R.id.value);
        changeView = findViewById(R.id.change);
        previousView = findViewById(R.id.previous);

        valueDefaultView = findViewById(R.id.value_default);
        changeDefaultView = findViewById(R.id.change_default);
        previousDefaultView = findViewById(R.id.previous_default);
    }

    public void show() {
        if (!expanded) {
            fadeIn(titleView, subtitleView, valueView, previousView, changeView);
            fadeOut(valueDefaultView, previousDefaultView, changeDefaultView);
            expanded = true;

            // setIntValues(1) only gives the animator a target; the listener uses the animated
            // fraction, so the alpha factor passed to Theme.adjustAlpha climbs from 0 to 0.1, for
            // example 0.05 at the midpoint.
            ValueAnimator va = new ValueAnimator().setDuration(100L);
            va.setIntValues(1);
            va.addUpdateListener(animation -> setBackgroundColor(Theme.adjustAlpha(Color.BLACK,
                    0.1f * animation.getAnimatedFraction())));
            va.start();
        }
    }

    /**
     * Fills the expanded set only; the default change view is filled by setValueItem.
     */
    public void setChange(final DataItem itemChange) {
        changeView.setDataItem(itemChange);
    }

    public void setMainColor(final int mainColor) {
        this.mainColor = mainColor;
        ViewUtils.applyTextColor(this.mainColor, titleView, subtitleView, valueView, previousView,
                valueDefaultView, previousDefaultView);

        // Applied after the main color, so the previous views end with this 0.2 alpha factor
        // instead of the plain main color.
        final int previousColor = Theme.adjustAlpha(this.mainColor, 0.2f);
        ViewUtils.applyTextColor(previousColor, previousView, previousDefaultView);

        changeDefaultView.setDefaultColor(mainColor);
        changeView.setDefaultColor(mainColor);
    }

    public void setPrevious(final DataItem itemPrevious) {
        previousView.setText(CollectionUtils.formatValue(itemPrevious));
    }

    public void setSubtitle(final DataItem itemSubtitle) {
        subtitleView.setText(subtitleFormat.format(itemSubtitle.getDate()));
    }

    public void setTitleTextColor(final int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(final DataItem itemTitle) {
        titleView.setText(titleFormat.format(itemTitle.getDate()));
    }

    public void setValue(final DataItem itemValue) {
        valueView.bindDataItem(itemValue, true);
    }

    /**
     * A null item clears all three default views to empty text instead of binding them.
     */
    public void setValueItem(final DataItem itemValue, final boolean multiplePoints) {
        if (itemValue != null) {
            valueDefaultView.bindDataItem(itemValue, multiplePoints);
            changeDefaultView.setDataItem(itemValue);
            previousDefaultView.setText(CollectionUtils.formatValue(itemValue));
        } else {
            valueDefaultView.setText("");
            changeDefaultView.setText("");
            previousDefaultView.setText("");
        }
    }

    /**
     * Only alpha is animated; visibility is unchanged, so faded views keep their place in the
     * layout.
     */
    private void fadeIn(final View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].animate().alpha(1f)
                    .setDuration(100L)
                    .start();
        }
    }

    public void hide() {
        if (expanded) {
            fadeOut(titleView, subtitleView, valueView, previousView, changeView);
            fadeIn(valueDefaultView, previousDefaultView, changeDefaultView);
            expanded = false;

            final ValueAnimator va = new ValueAnimator().setDuration(100L);
            va.setIntValues(1);
            // The reverse of show: the factor drops from 0.1 to 0, for example 0.1 - 0.5 * 0.1 =
            // 0.05 halfway.
            va.addUpdateListener(animation -> setBackgroundColor(Theme.adjustAlpha(Color.BLACK,
                    0.1f - animation.getAnimatedFraction() * 0.1f)));
            va.start();
        }
    }

    private void fadeOut(final View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].animate().alpha(0f)
                    .setDuration(100L)
                    .start();
        }
    }

}
