/*
 * A four-digit passcode keypad built from an inflated binding: each digit button appends its label
 * to passcodeDigits, delete removes the last digit, and every change redraws the indicator row.
 * When the fourth digit arrives, onPasscodeEntered receives the joined digits after a 200 ms
 * delay. The host can shake and reset the entry with showWrongPasscode and stop further input with
 * disableInput. It can also show a biometrics button, whose clicks reach onShowBiometrics only
 * while setBiometricsVisible(true) is in effect.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewGroupKt;

import com.lanteto.R;
import com.lanteto.binding.PasscodeViewBinding;
import com.lanteto.util.ViewExtensionsKt;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PasscodeView extends ConstraintLayout {
    @NotNull
    public static final Companion companion = new Companion(null);
    /**
     * Holds at most four entries, one button label each. addDigit refuses more, and
     * deleteLastDigit ignores an empty list.
     */
    private final List<String> passcodeDigits;
    private PasscodeViewBinding binding;
    /**
     * Set only by setBiometricsVisible. notifyShowBiometrics checks it, so a hidden button never
     * fires the callback.
     */
    private boolean biometricsAvailable;
    /**
     * Starts true in the constructor. Only disableInput changes it, and no method here sets it
     * back.
     */
    private boolean inputEnabled;
    private Function1<? super String, Unit> onPasscodeEntered;
    private Function0<Unit> onShowBiometrics;

    // Bits set in mask select the default value for the matching argument.
    public PasscodeView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (2|4) replaces attrs with null and defStyle with 0, while mask 4 keeps
        // attrs and replaces only defStyle.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public PasscodeView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    public PasscodeView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public PasscodeView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout with this view as parent, so the keypad buttons and indicators
        // become its children before listeners are attached.
        PasscodeViewBinding inflatedBinding = PasscodeViewBinding.inflate(LayoutInflater.from(context), this);
        this.binding = inflatedBinding;
        this.passcodeDigits = new ArrayList<>();
        this.inputEnabled = true;
        // Must run after binding is assigned, since every listener reads a button from it.
        this.setupClickListeners();
    }

    /**
     * Static accessor that lets the delayed Runnable in updateIndicators read the live list.
     */
    public static final List getPasscodeDigits(PasscodeView view) {
        return view.passcodeDigits;
    }

    private final void notifyShowBiometrics() {
        if (this.biometricsAvailable) {
            Function0<Unit> callback = this.onShowBiometrics;
            if (callback != null) {
                callback.invoke();
            }
        }

    }

    private final void appendDigit(View button) {
        if (this.inputEnabled) {
            // The digit is whatever text the button shows, so the layout labels decide the
            // passcode characters. The cast needs every digit button to be a MaterialButton.
            String digit = ((MaterialButton) button).getText().toString();
            this.addDigit(digit);
        }

    }

    private final void addDigit(String digit) {
        // A fifth tap is ignored, so the list never holds more than four entries.
        if (this.inputEnabled && this.passcodeDigits.size() < 4) {
            this.passcodeDigits.add(digit);
            this.updateIndicators();
        }

    }

    private final void updateIndicators() {
        Log.d("devuser", "Passcode digits entered: " + this.passcodeDigits.size());
        // The callback is posted, not called directly, so the fourth indicator is filled before
        // the host reacts. The list is read when the Runnable runs, so a clear within the 200 ms
        // changes the string it sees.
        if (this.passcodeDigits.size() == 4) {
            this.postDelayed(new Runnable() {
                public final void run() {
                    Function1<String, Unit> onPasscodeEntered = PasscodeView.this.getOnPasscodeEntered();
                    if (onPasscodeEntered != null) {
                        // Joins with an empty separator, prefix and postfix and no limit (-1), so
                        // digits 1, 2, 3, 4 yield "1234".
                        onPasscodeEntered.invoke(CollectionsKt.joinToString(PasscodeView.getPasscodeDigits(PasscodeView.this), "", "", "", -1, "...", null));
                    }

                }
            }, 200L);
        }

        LinearLayoutCompat indicators = this.binding.indicators;
        Iterable children = SequencesKt.asIterable(ViewGroupKt.getChildren(indicators));
        int index = 0;

        AppCompatImageView indicator;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ++index) {
            Object child = iterator.next();
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            indicator = (AppCompatImageView) child;
            // Fills the first n indicators and blanks the rest. With two digits, indicators 0 and
            // 1 show the passcode_indicator drawable and all others are cleared.
            if (index < this.passcodeDigits.size()) {
                indicator.setImageResource(R.drawable.passcode_indicator);
            } else {
                indicator.setImageDrawable(null);
            }
        }

    }

    private final void deleteLastDigit() {
        if (this.inputEnabled && !this.passcodeDigits.isEmpty()) {
            // Removes the newest digit, then redraws so the matching indicator is blanked.
            CollectionsKt.removeLast(this.passcodeDigits);
            this.updateIndicators();
        }

    }

    private final void setupClickListeners() {
        final PasscodeView passcodeView = this;
        // All ten digit buttons share appendDigit, and only their labels differ.
        this.binding.one.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.two.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.three.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.four.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.five.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.six.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.seven.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.eight.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.nine.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        this.binding.zero.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.appendDigit(it);
            }
        });
        // Delete and biometrics go to their own handlers, which check inputEnabled and
        // biometricsAvailable respectively.
        this.binding.delete.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.deleteLastDigit();
            }
        });
        this.binding.biometrics.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                passcodeView.notifyShowBiometrics();
            }
        });
    }

    public final void showWrongPasscode() {
        ViewGroup indicators = this.binding.indicators;
        // Shakes the indicator row before clearing it, so the rejected entry is visibly signalled
        // while the indicators empty.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicators.startAnimation(animation);
        // Clearing resets the count to zero, so the next four taps start a new attempt. It does
        // not re-enable input after disableInput.
        this.clearPasscode();
    }

    public final void setBiometricsVisible(boolean visible) {
        this.biometricsAvailable = visible;
        // The visible state also makes the button clickable. The hidden state uses invisible,
        // which keeps the button's layout space, and turns clickability off.
        if (visible) {
            MaterialButton biometricsButton = this.binding.biometrics;
            ViewExtensionsKt.setVisible(biometricsButton, false, 1, null);
            this.binding.biometrics.setClickable(true);
        } else {
            MaterialButton biometricsButton = this.binding.biometrics;
            ViewExtensionsKt.invisible(biometricsButton);
            this.binding.biometrics.setClickable(false);
        }

    }

    public final void clearPasscode() {
        this.passcodeDigits.clear();
        // Redraws so every indicator is blanked.
        this.updateIndicators();
    }

    public final void disableInput() {
        this.inputEnabled = false;
    }

    @Nullable
    public final Function1<String, Unit> getOnPasscodeEntered() {
        // Unchecked cast from the stored wildcard type, so callers get a plain String listener.
        return (Function1<String, Unit>) this.onPasscodeEntered;
    }

    public final void setOnPasscodeEntered(@Nullable Function1<? super String, Unit> listener) {
        this.onPasscodeEntered = listener;
    }

    @Nullable
    public final Function0<Unit> getOnShowBiometrics() {
        return this.onShowBiometrics;
    }

    public final void setOnShowBiometrics(@Nullable Function0<Unit> listener) {
        this.onShowBiometrics = listener;
    }

    /**
     * Holds no members and exists only as the static companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
