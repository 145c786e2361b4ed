package e.c.a;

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
 * Stand-in for the bottom-sheet dialog library: k_2 builds a plain Dialog with a title, a
 * message and one Button per choice added with a(...).
 */
public class a {

    public enum o { BOTTOM_SHEET }

    public enum n_2 { DEFAULT, POSITIVE, NEGATIVE }

    public enum l_2 { JUSTIFIED }

    public static class k_2 {
        private final Context context;
        private o style;
        private String title;
        private String message;
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> textColors = new ArrayList<>();
        private final List<Integer> backgroundColors = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();

        public k_2(Context context) {
            this.context = context;
        }

        public void c(o style) {
            this.style = style;
        }

        public void f(String title) {
            this.title = title;
        }

        public void d(String message) {
            this.message = message;
        }

        /** Setting of the original dialog; not used by this stand-in. */
        public void e(int value) {
        }

        /** Adds a choice. A colour of -1 keeps the button's default colour. */
        public void a(String text, int textColor, int backgroundColor, n_2 type, l_2 gravity,
                      DialogInterface.OnClickListener listener) {
            texts.add(text);
            textColors.add(textColor);
            backgroundColors.add(backgroundColor);
            listeners.add(listener);
        }

        public void g() {
            Dialog dialog = new Dialog(context);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(48, 48, 48, 48);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setText(message);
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
            if (style == o.BOTTOM_SHEET) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.show();
        }
    }
}
