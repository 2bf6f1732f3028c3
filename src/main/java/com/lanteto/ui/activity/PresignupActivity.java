package com.lanteto.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanteto.R;
import com.lanteto.vendor.viewpagerindicator.CirclePageIndicator;

import g.d_2;
import g.m.b_2;
import g.m.e_2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PresignupActivity extends FragmentActivity {
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private View background;
    private static final Logger LOG = LoggerFactory.getLogger(PresignupActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presignup);

        AppPreferences p = new AppPreferences(getApplicationContext());
        // commit writes synchronously, so the first-run flag is stored before the rest of the
        // screen is built.
        p.markFirstRunDone();

        pager = (ViewPager) findViewById(R.id.presignupPager);
        // Keeps up to five pages on each side alive, so swiping back and forth does not recreate
        // them.
        pager.setOffscreenPageLimit(5);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        background = findViewById(R.id.presignupBackground);

        // The emitted value is always true and is ignored. Receiving it is what hides the login
        // view.
        d_2.c(new e_2<d_2<Boolean>>() {

            @Override
            public d_2<Boolean> call() {
                return d_2.h(alwaysTrue());
            }
        })
                .v(g.r.a.b())
                .k(g.l.b.a.b())
                .t(new b_2<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        findViewById(R.id.activity_login).setVisibility(View.GONE);
                    }
                });

        findViewById(R.id.presignupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to whichever activity started it.
                finish();
            }
        });

        AppPreferences p2 = new AppPreferences(getApplicationContext());
        p2.markFirstRunDone();
    }

    private Boolean alwaysTrue() {
        return true;
    }

}
