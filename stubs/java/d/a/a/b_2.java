package d.a.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress dialog library's dialog: a plain Dialog with a spinning ProgressBar
 * and a text, made through the builder b_2.c_2.
 */
public class b_2 extends Dialog {

    /** Builder: x sets the text, z its colour, y its size (sp), w the background colour. */
    public static class c_2 {
        private final Context context;
        private String text;
        private int textColor = -1;
        private int textSize = 20;
        private int backgroundColor = 0xFF444444;

        public c_2(Context context) {
            this.context = context;
        }

        /** Size value of the original dialog; not used by this stand-in. */
        public void v(int size) {
        }

        public void z(int color) {
            textColor = color;
        }

        public void y(int size) {
            textSize = size;
        }

        public void x(String text) {
            this.text = text;
        }

        public void w(int color) {
            backgroundColor = color;
        }

        public b_2 u() {
            return new b_2(this);
        }
    }

    private b_2(c_2 builder) {
        super(builder.context);
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(builder.backgroundColor);

        root.addView(new ProgressBar(context));

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(builder.textSize);
        textView.setPadding(48, 0, 0, 0);
        root.addView(textView);

        setContentView(root);
    }
}
