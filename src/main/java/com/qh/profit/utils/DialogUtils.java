/*
 * Builds the dialog and looks up its three text views once, in the constructor, and reuses them
 * for every show and dismiss. The click listeners read dialogCallBack when the click happens, not
 * when the listener is made, so setDialogCallBack may be called at any time before the user taps.
 * Without a callback both buttons simply close the dialog.
 */
package com.qh.profit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qh.profit.R;

/**
 * A confirm dialog with a message, a confirm and a cancel button. The views exist from the
 * constructor on, so the texts may be set before or after show(). Confirm only calls onSuc (the
 * caller dismisses when its work is done); cancel calls onCancel and dismisses.
 */
public class DialogUtils {
    private final Context context;
    private final Dialog dialog;
    private final TextView atv_dialog_text;
    private final TextView atv_ture;
    private final TextView atv_cancel;
    private DialogCallBack dialogCallBack;

    public interface DialogCallBack {
        void onSuc();

        void onCancel();
    }

    public DialogUtils(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView; Android refuses feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        atv_dialog_text = view.findViewById(R.id.atv_dialog_text);
        atv_ture = view.findViewById(R.id.atv_ture);
        atv_cancel = view.findViewById(R.id.atv_cancel);

        atv_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCallBack != null) {
                    dialogCallBack.onSuc();
                } else {
                    // With no callback there is no one to close the dialog later, so confirm
                    // closes it here.
                    dismiss();
                }
            }
        });
        atv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCallBack != null) {
                    dialogCallBack.onCancel();
                }
                // Cancel always closes, after onCancel has run.
                dismiss();
            }
        });
    }

    public void show() {
        // No dialog window is attached to an activity that is already finishing; the call then
        // does nothing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes dismiss harmless before show or when it is called twice.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setAtv_dialog_text(String text) {
        atv_dialog_text.setText(text);
    }

    public void setAtv_ture(String text) {
        atv_ture.setText(text);
    }

    public void setAtv_cancel(String text) {
        atv_cancel.setText(text);
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }
}
