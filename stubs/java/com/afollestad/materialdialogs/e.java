// Stand-in for the dialog of a material dialogs library (obfuscated name): a plain AlertDialog
// built by its builder a_2. The input step shows an EditText with the hint and the prefill; OK
// hands its text to the input callback d, Cancel just closes.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.TextView;

public class e extends AlertDialog {

    public interface d {
        void a(CharSequence input);
    }

    private final a_2 builder;

    protected e(a_2 builder) {
        super(builder.context, builder.themeRes());
        this.builder = builder;
        if (builder.inputCallback != null) {
            final EditText input = new EditText(getContext());
            input.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
                input.setSelection(input.getText().length());
            }
            setView(input);
            final d callback = builder.inputCallback;
            setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.a(input.getText());
                }
            });
        } else {
            setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), (DialogInterface.OnClickListener) null);
        }
        setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public a_2 b() {
        return builder;
    }

    public static void a(TextView view, Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static class a_2 {
        final Context context;
        private k theme;
        CharSequence inputHint;
        CharSequence inputPrefill;
        d inputCallback;

        public a_2(Context context) {
            this.context = context;
        }

        // e(), f(), g(), h(), i() and k(): no-argument settings whose meaning is not known; each
        // changes nothing.
        public a_2 e() {
            return this;
        }

        public a_2 f() {
            return this;
        }

        public a_2 g() {
            return this;
        }

        public a_2 h() {
            return this;
        }

        public a_2 i() {
            return this;
        }

        public a_2 k() {
            return this;
        }

        public a_2 a(k theme) {
            this.theme = theme;
            return this;
        }

        public a_2 a(CharSequence hint, CharSequence prefill, d callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public e l() {
            return new e(this);
        }

        public com.afollestad.materialdialogs.d b() {
            return com.afollestad.materialdialogs.d.START;
        }

        // The primary text colour of the dialog's theme.
        public int c() {
            int res = themeRes();
            Context themed = res != 0 ? new ContextThemeWrapper(context, res) : context;
            TypedArray values = themed.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
            int color = values.getColor(0, theme == k.a ? Color.BLACK : Color.WHITE);
            values.recycle();
            return color;
        }

        public Typeface d() {
            return Typeface.DEFAULT;
        }

        // 0 leaves the dialog theme of the context.
        int themeRes() {
            return theme == k.a ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : 0;
        }
    }
}
