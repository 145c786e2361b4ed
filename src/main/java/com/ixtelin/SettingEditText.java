/*
 * EditText that, when Back is released while it has input, drops its own focus, notifies an
 * optional listener and moves focus to an optional next view. The key then continues through the
 * normal handling.
 */
package com.ixtelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class SettingEditText extends AppCompatEditText {
    private FocusClearListener focusClearListener;
    private View nextFocusView;

    public interface FocusClearListener {
        void onFocusCleared();
    }

    public SettingEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // Back key released while the keyboard is up: drop focus and pass it on
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            if (focusClearListener != null) {
                focusClearListener.onFocusCleared();
            }
            if (nextFocusView != null) {
                nextFocusView.requestFocus();
            }
        }
        // Returning the superclass result lets Back go on to the keyboard, which then closes.
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public void setNextFocus(View view) {
        this.nextFocusView = view;
    }

    public void setOnFocusClearListener(FocusClearListener listener) {
        this.focusClearListener = listener;
    }
}
