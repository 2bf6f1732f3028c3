/*
 * An EditText that tells a listener, with its current text, when Back is released while an input
 * method is active, then lets normal Back handling continue.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class DataboxEditText extends EditText {
    private ImeBackListener imeBackListener;
    public DataboxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DataboxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataboxEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees Back before the input method acts on it. Only ACTION_UP reports, so one
        // press calls the listener once, and super still runs, so the event is not consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
                imeBackListener.onImeBack(this, getText().toString());
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(ImeBackListener listener) {
        imeBackListener = listener;
    }

    public interface ImeBackListener{
        void onImeBack(DataboxEditText ctrl, String text);
    }
}
