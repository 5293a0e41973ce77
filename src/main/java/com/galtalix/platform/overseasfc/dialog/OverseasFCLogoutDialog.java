/*
 * Builds the logout confirmation from the fc_logout_dialog layout and wires its Logout_Confirm and
 * Logout_Cancel buttons to the listeners given to the Builder. A click passes the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener. The dialog never dismisses itself, so the
 * listeners must.
 */
package com.galtalix.platform.overseasfc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.galtalix.platform.overseasfc.R;

/**
 * 登出确认框
 */
public class OverseasFCLogoutDialog extends Dialog {

    public OverseasFCLogoutDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Set both buttons before create(), because each button's click calls its own listener
         * directly.
         */
        public OverseasFCLogoutDialog create() {
            OverseasFCLogoutDialog dialog = new OverseasFCLogoutDialog(context);
            // The content must be set first, because button() looks both buttons up in this
            // layout, so the layout must hold both ids.
            dialog.setContentView(R.layout.fc_logout_dialog);
            button(dialog, R.id.Logout_Confirm, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.Logout_Cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void button(final OverseasFCLogoutDialog dialog, int id, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            Button button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // which lets one listener shared by both buttons tell which was pressed, as
                    // with AlertDialog buttons.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
