/*
 * Runs a swipeable intro tour whose pages are chosen from two boolean extras, with a circle
 * indicator tied to the pager. onCreate picks the page layouts, hands them to HowtoPagerAdapter
 * and adds a page listener that shows or hides the indicator in the login tour. onClick handles
 * the buttons that move to the second page, open MainActivity or close the tour.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanteto.R;
import com.lanteto.activity.adapter.HowtoPagerAdapter;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.android.tracking.ActivityTracker;
import com.lanteto.vendor.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HowtoActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private PagerAdapter adapter;
    /**
     * Read once from extras in onCreate; both stay false when the intent has no extras, which
     * selects the two-page default tour.
     */
    boolean fromLogin;
    boolean fromSignupConnect;

    public boolean isFromLogin() {
        return fromLogin;
    }

    public boolean isFromSignupConnect() {
        return fromSignupConnect;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_get_started) {
            // Index 1 is the second page in every tour variant.
            pager.setCurrentItem(1);
        }

        if (v.getId() == R.id.button_see_metrics) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            // finish removes the tour from the back stack, so going back from MainActivity does
            // not return here.
            finish();
        }

        if (v.getId() == R.id.howtoCloseX) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().trackScreenWithProperties("Tour", null);

        setContentView(R.layout.activity_howto);

        findViewById(R.id.activity_howto);

        pager = (ViewPager) findViewById(R.id.howto_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            fromLogin = extras.getBoolean("fromLogin", false);
            fromSignupConnect = extras.getBoolean("fromSignupConnect", false);
        }

        List<Integer> l = new ArrayList<>();

        // fromSignupConnect is checked first, so when both flags are set the three-page tour is
        // used.
        if (fromSignupConnect) {
            l.add(R.layout.howto_fragment_1);
            l.add(R.layout.howto_fragment_2);
            l.add(R.layout.howto_fragment_3);
            pageIndicator.setVisibility(View.VISIBLE);
        } else if (fromLogin) {
            // The login tour puts howto_fragment_0 in front and starts with the indicator hidden,
            // because page 0 is showing.
            l.add(R.layout.howto_fragment_0);
            l.add(R.layout.howto_fragment_1);
            l.add(R.layout.howto_fragment_2);
            l.add(R.layout.howto_fragment_3);
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            l.add(R.layout.howto_fragment_1);
            l.add(R.layout.howto_fragment_2);
            pageIndicator.setVisibility(View.VISIBLE);
        }

        adapter = new HowtoPagerAdapter(
                getSupportFragmentManager(),
                l);

        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);

        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the login-only tour changes visibility here; the other tours keep the
                // visibility set in onCreate.
                if (!fromLogin || fromSignupConnect) {
                    return;
                }

                // The indicator is hidden on the first and last page of the login tour
                if (position == 0 || position == 3) {
                    // Position 3 is the last page only because the login tour has exactly four
                    // layouts; adding a page to that tour requires changing this index.
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The tracker is notified before the superclass resumes.
        ActivityTracker.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
