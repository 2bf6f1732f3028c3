/*
 * Shows onboarding pages in a ViewPager with a circle indicator, backed by the pages list through
 * PageAdapter. setupPager attaches the adapter and indicator and forwards each scroll offset to
 * the current page and to the page after it. onCreate calls setupPager from within the d_2 chain,
 * whose final callback hides the activity_login view. The button finishes the activity.
 */
package com.lanteto.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanteto.R;
import com.lanteto.fragment.onboarding.OnboardingPageFragment;
import com.lanteto.vendor.viewpagerindicator.CirclePageIndicator;

import h.d_2;
import h.m.n;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class PresignupActivity extends FragmentActivity {

    static {
        LoggerFactory.getLogger(PresignupActivity.class);
    }

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;

    List<OnboardingPageFragment> pages = new ArrayList<>();

    /**
     * Serves fragments directly from pages, so the page count and order are whatever that list
     * holds.
     */
    private class PageAdapter extends k {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return pages.get(arg0);
        }
    }

    private Boolean setupPager() {

        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        pager.a(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The page being left and the page coming in both get the offset; e.g. dragging
                // from page 1 toward page 2 reports position 1, so pages 2 and 1 are told. On the
                // last page the bounds check skips the next page, which does not exist.
                if (pages.size() > position + 1) {
                    pages.get(position + 1).onPageScrolled(offset, offsetPixels);
                }
                pages.get(position).onPageScrolled(offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presignup);

        new ActivityCounter(getApplicationContext()).refresh();
        pager = (ViewPager) findViewById(R.id.presignupPager);
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // recreated when the user swipes back to them.
        pager.setOffscreenPageLimit(5);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        findViewById(R.id.presignupBackground);

        d_2.a(new n<d_2<Boolean>>() {
            @Override
            public d_2<Boolean> call() {

                return d_2.b(setupPager());
            }
        })
                .b(h.r.a_2.d())
                .a(h.l.b.a_2.b())
                .c(new h.m.b_2<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        findViewById(R.id.activity_login).setVisibility(View.GONE);
                    }
                });

        findViewById(R.id.presignupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new ActivityCounter(getApplicationContext()).refresh();

    }
}
