/*
 * Builds a RelativeLayout whose whole content comes from inflating the boardsampledatabanner
 * layout into itself. Each of the three constructors first hands its arguments to the matching
 * RelativeLayout constructor and then inflates. That way the banner's children exist whether the
 * view is created in code or from XML.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanteto.R;

public class BoardSampleDataBannerView extends RelativeLayout {

    public BoardSampleDataBannerView(final Context context) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly under this view, so no
        // extra wrapper view is added.
        inflater.inflate(R.layout.boardsampledatabanner, this);
    }

    public BoardSampleDataBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.boardsampledatabanner, this);
    }

    public BoardSampleDataBannerView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.boardsampledatabanner, this);
    }
}
