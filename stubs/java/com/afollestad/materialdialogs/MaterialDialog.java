// Stand-in for the dialog of a material dialogs library: a plain AlertDialog built by its
// Builder. The input step shows an EditText with the hint and the prefill; OK hands its text to
// the InputCallback, Cancel just closes.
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

public class MaterialDialog extends AlertDialog {

    public interface InputCallback {
        void onInput(CharSequence input);
    }

    private final Builder builder;

    protected MaterialDialog(Builder builder) {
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
            final InputCallback callback = builder.inputCallback;
            setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onInput(input.getText());
                }
            });
        } else {
            setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), (DialogInterface.OnClickListener) null);
        }
        // In this stub, Cancel, like OK, is added to every dialog; the library shows an action
        // button only when the builder has set text for it.
        setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public Builder getBuilder() {
        return builder;
    }

    public static void setTypeface(TextView view, Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static class Builder {
        final Context context;
        private Theme theme;
        CharSequence inputHint;
        CharSequence inputPrefill;
        InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        // e(), f(), g(), h(), i() and k(): no-argument settings whose meaning is not known; each
        // changes nothing.
        public Builder e() {
            return this;
        }

        public Builder f() {
            return this;
        }

        public Builder g() {
            return this;
        }

        public Builder h() {
            return this;
        }

        public Builder i() {
            return this;
        }

        public Builder k() {
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public GravityEnum getItemsGravity() {
            return GravityEnum.START;
        }

        // The primary text colour of the dialog's theme.
        public int getItemColor() {
            int res = themeRes();
            Context themed = res != 0 ? new ContextThemeWrapper(context, res) : context;
            TypedArray values = themed.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
            int color = values.getColor(0, theme == Theme.LIGHT ? Color.BLACK : Color.WHITE);
            values.recycle();
            return color;
        }

        public Typeface getRegularFont() {
            return Typeface.DEFAULT;
        }

        // 0 leaves the dialog theme of the context.
        int themeRes() {
            return theme == Theme.LIGHT ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : 0;
        }
    }
}
