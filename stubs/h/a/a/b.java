// Stand-in for a progress dialog library that the app's build knows as h.a.a.b, with its builder
// h.a.a.b.c; no registry serves it. The names stay as MainApplication writes them: v spin direction,
// y theme colour, x text, w fade colour, u builds the dialog. It shows a spinner beside the text.
package h.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b extends Dialog {
    private final c builder;

    b(c builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(builder.fadeColor);
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
        // A negative direction turns the spinner anticlockwise.
        spinner.setScaleX(builder.direction < 0 ? -1 : 1);
        TextView text = new TextView(getContext());
        text.setText(builder.text);
        text.setTextColor(builder.themeColor);
        text.setPadding(48, 0, 0, 0);
        layout.addView(spinner);
        layout.addView(text);
        setContentView(layout);
    }

    public static class c {
        final Context context;
        int direction;
        int themeColor;
        String text;
        int fadeColor;

        public c(Context context) {
            this.context = context;
        }

        public c v(int direction) {
            this.direction = direction;
            return this;
        }

        public c y(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public c x(String text) {
            this.text = text;
            return this;
        }

        public c w(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public b u() {
            return new b(this);
        }
    }
}
