package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CFAlertDialog, a bottom-sheet dialog: the Builder makes a plain Dialog with a
 * title, a message and one Button per choice added with addButton(...).
 */
public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { BOTTOM_SHEET }

    public enum CFAlertActionStyle { DEFAULT, POSITIVE, NEGATIVE }

    public enum CFAlertActionAlignment { JUSTIFIED }

    private CFAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CFAlertStyle style;
        private String title;
        private String message;
        private int textGravity = Gravity.START;
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> textColors = new ArrayList<>();
        private final List<Integer> backgroundColors = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The gravity of the title and the message. */
        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        /** Adds a choice. A colour of -1 keeps the button's default colour. */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            // The style and alignment are dropped, so every button looks alike and fills the
            // width, whereas CFAlertDialog styles and lays out each button by them.
            texts.add(text);
            textColors.add(textColor);
            backgroundColors.add(backgroundColor);
            listeners.add(listener);
            return this;
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = new CFAlertDialog(context);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(48, 48, 48, 48);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(textGravity);
            root.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(textGravity);
            root.addView(messageView);

            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(texts.get(i));
                if (textColors.get(i) != -1) {
                    button.setTextColor(textColors.get(i));
                }
                if (backgroundColors.get(i) != -1) {
                    button.setBackgroundColor(backgroundColors.get(i));
                }
                button.setOnClickListener(v -> listeners.get(index).onClick(dialog, index));
                root.addView(button, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            if (style == CFAlertStyle.BOTTOM_SHEET) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.show();
            return dialog;
        }
    }
}
