/*
 * A checkable item view that inflates an icon, title, text and connecting line, and runs an
 * endless pulse animation on a background view behind the icon. Tapping the icon wrapper while
 * unchecked calls toggle, which flips the flag, notifies the listener and refreshes the visuals
 * through updateState. setChecked refreshes the same way without notifying. When checked, the
 * background is hidden and the content fades in; when unchecked, the content fades out and the
 * background returns only if the item has never been checked. setContentGravity mirrors the layout
 * to either side.
 */
package com.lanteto.view.howto;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanteto.R;

import java.util.ArrayList;

public class HowtoItemView extends RelativeLayout implements Checkable, View.OnClickListener {

    private TextView title;
    private TextView text;
    private ImageView icon;
    private View contentText;

    private View howtoLine;
    private View contentWrapper;
    private View iconWrapper;


    private boolean checked;
    /**
     * Set on the first checked state and never cleared, so the pulsing background stays hidden
     * even after unchecking.
     */
    private boolean everChecked;
    /**
     * Read in init before anything assigns it, so there it holds the field default false and the
     * background starts hidden.
     */
    private boolean backgroundVisible;

    /**
     * Built and started in init, cancelled on detach and restarted on attach.
     */
    AnimatorSet animatorSet;

    public interface CheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    /**
     * Must be set before toggle runs, because toggle calls it directly.
     */
    CheckedChangeListener checkedChangeListener;



    public HowtoItemView(Context context) {
        super(context);
        new ArrayList<>();
        init(context);
    }

    public HowtoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        init(context);
    }

    public HowtoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.howto_item_view,this);
        title = (TextView) findViewById(R.id.title);
        text = (TextView) findViewById(R.id.text);
        contentText = findViewById(R.id.content_text);
        icon = (ImageView) findViewById(R.id.icon);
        howtoLine = findViewById(R.id.howto_line);
        contentWrapper = findViewById(R.id.content_wrapp);
        iconWrapper = findViewById(R.id.icon_wrapp);
        animatorSet = new AnimatorSet();
        findViewById(R.id.icon_wrapp).setOnClickListener(this);


        if (!backgroundVisible) {
            findViewById(R.id.background).setVisibility(GONE);
        } else {
            findViewById(R.id.background).setVisibility(VISIBLE);
        }

        // Each cycle fades the background from its current alpha to 0 while scaling it to 1.5 on
        // both axes over 1000 ms, then restarts, producing a pulse; the icon's alpha runs to 1
        // alongside.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(findViewById(R.id.background), "alpha", 0);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(findViewById(R.id.background), "scaleX", 1.5f);
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(findViewById(R.id.background), "scaleY", 1.5f);
        ObjectAnimator alphaAnimatorIcon = ObjectAnimator.ofFloat(icon, "alpha", 1);

        scaleAnimator2.setDuration(1000);
        scaleAnimator.setDuration(1000);
        alphaAnimator.setDuration(1000);
        alphaAnimatorIcon.setDuration(1000);

        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        scaleAnimator2.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator2.setRepeatCount(ValueAnimator.INFINITE);

        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        alphaAnimatorIcon.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimatorIcon.setRepeatCount(ValueAnimator.INFINITE);
        
        animatorSet.playTogether(alphaAnimator, scaleAnimator, scaleAnimator2, alphaAnimatorIcon);
        animatorSet.start();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The set is already running after init on first attach, so the guard starts it only after
        // a detach has cancelled it.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators repeat forever, so they are stopped here rather than left running off
        // screen.
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_wrapp:
                // A tap only moves the item from unchecked to checked; tapping a checked icon does
                // nothing.
                if (!checked) {
                    toggle();
                }
                break;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Unlike toggle, this path does not call the listener.
        this.checked = checked;
        updateState();
    }

    public void setCheckedChangeListener(CheckedChangeListener checkedChangeListener){
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * For Gravity.LEFT the icon, content and line align to the parent's right, the content text
     * aligns its right edge with the line and the text is right-aligned; Gravity.RIGHT mirrors
     * this to the left. Any other value centers the column and places the content text below the
     * line.
     */
    public void setContentGravity(int contentgravity) {
        int alignCircle = CENTER_HORIZONTAL;
        int alignContent = BELOW;
        int gravity = Gravity.CENTER_HORIZONTAL;

        switch (contentgravity) {
            case Gravity.LEFT:
                alignCircle = ALIGN_PARENT_RIGHT;
                alignContent = ALIGN_RIGHT;
                gravity = Gravity.RIGHT;
                break;

            case Gravity.RIGHT:
                alignCircle = ALIGN_PARENT_LEFT;
                alignContent = ALIGN_LEFT;
                gravity = Gravity.LEFT;
                break;
            default:
                alignCircle = CENTER_HORIZONTAL;
                alignContent = BELOW;
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }
        LayoutParams params = (LayoutParams) iconWrapper.getLayoutParams();
        params.addRule(alignCircle);
        iconWrapper.setLayoutParams(params);

        LayoutParams params2 = (LayoutParams) contentWrapper.getLayoutParams();
        params2.addRule(alignCircle);
        contentWrapper.setLayoutParams(params2);

        LayoutParams params3 = (LayoutParams) contentText.getLayoutParams();
        params3.addRule(alignContent, R.id.howto_line);
        contentText.setLayoutParams(params3);

        LayoutParams params4 = (LayoutParams) howtoLine.getLayoutParams();
        params4.addRule(alignCircle);
        howtoLine.setLayoutParams(params4);

        title.setGravity(gravity);
        text.setGravity(gravity);
    }


    @Override
    public void toggle() {
        checked = !checked;
        // The listener receives the new value before the visuals are updated.
        checkedChangeListener.onCheckedChanged(checked);
        updateState();
    }

    private void updateState() {
        if (checked) {
            everChecked = true;
            findViewById(R.id.background).setVisibility(GONE);

            // Fades the content in over 300 ms; the background is hidden at once rather than
            // animated.
            findViewById(R.id.content_wrapp).animate().alpha(1f).setDuration(300);

        } else {
            // once checked, the pulsing background stays hidden
            if (!everChecked) {
                findViewById(R.id.background).setVisibility(VISIBLE);
            }

            // Fades the content out over 300 ms so it can fade back in on the next check.
            findViewById(R.id.content_wrapp).animate().alpha(0f).setDuration(300);
        }

    }
}
