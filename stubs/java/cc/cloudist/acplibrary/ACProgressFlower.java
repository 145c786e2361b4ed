package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for ACProgressFlower, a progress dialog: a plain Dialog with a spinning ProgressBar in
 * the theme colour and a white text, made through the Builder.
 */
public class ACProgressFlower extends Dialog {

    public static class Builder {
        private final Context context;
        private String text;
        private int themeColor = Color.WHITE;
        private int textSize = 20;

        public Builder(Context context) {
            this.context = context;
        }

        /** The petals' turning direction; a ProgressBar has none, so this stand-in ignores it. */
        public Builder direction(int direction) {
            return this;
        }

        /** The colour of the spinner. */
        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        /** The text size (sp). */
        public Builder textSize(int size) {
            textSize = size;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** The colour of the faded petals; a ProgressBar has none, so this stand-in ignores it. */
        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.DKGRAY);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
        root.addView(spinner);

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(builder.textSize);
        textView.setPadding(48, 0, 0, 0);
        root.addView(textView);

        setContentView(root);
    }
}
