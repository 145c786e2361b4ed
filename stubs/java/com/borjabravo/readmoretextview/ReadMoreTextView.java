package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ReadMoreTextView library's view: a plain TextView showing the whole text. */
public class ReadMoreTextView extends TextView {

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
