package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SweetAlertDialog: a plain Dialog showing a title, a message, a confirm button and
 * (once setCancelText(...) is called) a cancel button.
 */
public class SweetAlertDialog extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /** Called with the dialog when one of its buttons is tapped. */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    /** Holds the progress colour the callers set through getProgressHelper().setBarColor(int). */
    public static class ProgressHelper {
        int color;

        public void setBarColor(int color) {
            // The colour is only stored and no bar is drawn, unlike SweetAlertDialog, whose
            // progress wheel takes it.
            this.color = color;
        }
    }

    private final ProgressHelper progressHelper = new ProgressHelper();
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    /** The stand-in shows every alertType alike. */
    public SweetAlertDialog(Context context, int alertType) {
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
                cancelListener.onClick(this);
            } else {
                cancel();
            }
        });
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(v -> {
            // Without a listener the tap does nothing here, whereas SweetAlertDialog then
            // dismisses itself with its animation.
            if (confirmListener != null) {
                confirmListener.onClick(this);
            }
        });
        buttons.addView(confirmButton);
        root.addView(buttons);

        setContentView(root);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetAlertDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public SweetAlertDialog setContentText(String message) {
        messageView.setText(message);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        // Dismisses at once, while SweetAlertDialog first plays its closing animation.
        dismiss();
    }
}
