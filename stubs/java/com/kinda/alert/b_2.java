package com.kinda.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the alert dialog library's dialog: a plain Dialog showing a title, a message, a
 * confirm button and (once s(...) is called) a cancel button.
 */
public class b_2 extends Dialog {

    /** Called with the dialog when one of its buttons is tapped. */
    public interface c_2 {
        void a(b_2 dialog);
    }

    /** Holds the progress colour the callers set through l().a(int). */
    public static class ProgressHelper {
        int color;

        public void a(int color) {
            this.color = color;
        }
    }

    private final ProgressHelper progressHelper = new ProgressHelper();
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;
    private c_2 confirmListener;
    private c_2 cancelListener;

    /** type: 1 error, 2 success, 3 warning; the stand-in shows all alike. */
    public b_2(Context context, int type) {
        super(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);

        messageView = new TextView(context);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.a(this);
            } else {
                cancel();
            }
        });
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.a(this);
            }
        });
        buttons.addView(confirmButton);
        root.addView(buttons);

        setContentView(root);
    }

    public ProgressHelper l() {
        return progressHelper;
    }

    public void x(String title) {
        titleView.setText(title);
    }

    public void v(String message) {
        messageView.setText(message);
    }

    public void u(String text) {
        confirmButton.setText(text);
    }

    public void t(c_2 listener) {
        confirmListener = listener;
    }

    public void s(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void p(c_2 listener) {
        cancelListener = listener;
    }

    public void g() {
        dismiss();
    }
}
