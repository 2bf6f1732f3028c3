/*
 * Runs the onboarding screen shown before signup. It records in preferences that the first run is
 * done and sets up the pager and its indicator. An RxJava chain delivers one value on the main
 * thread that hides the login view. The button closes the screen.
 */
package com.lanteto.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanteto.R;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PresignupActivity extends FragmentActivity {
    private ViewPager pager;
    private ScrollingPagerIndicator pageIndicator;
    private View background;
    private static final Logger LOG = LoggerFactory.getLogger(PresignupActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presignup);

        AppPreferences p = new AppPreferences(getApplicationContext());
        // markFirstRunDone uses commit(), so the flag is written synchronously here on the main
        // thread.
        p.markFirstRunDone();

        pager = (ViewPager) findViewById(R.id.presignupPager);
        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // does not rebuild them.
        pager.setOffscreenPageLimit(5);

        pageIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);

        background = findViewById(R.id.presignupBackground);

        // defer runs alwaysTrue on an IO thread when subscribed; observeOn moves the result to the
        // main thread, where the view can be hidden.
        Observable.defer(new Callable<ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> call() {
                return Observable.just(alwaysTrue());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        findViewById(R.id.activity_login).setVisibility(View.GONE);
                    }
                });

        findViewById(R.id.presignupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whichever screen started it.
                finish();
            }
        });

        AppPreferences p2 = new AppPreferences(getApplicationContext());
        p2.markFirstRunDone();
    }

    /**
     * The emitted value is never read; it only triggers the consumer.
     */
    private Boolean alwaysTrue() {
        return true;
    }

}
