/*
 * A ProgressDialog swaps its built-in look for the pop_loading layout when it is created. The
 * static show builds one with the dialogLoading style, shows it, and returns it so the caller can
 * dismiss it later.
 */
package com.tordetia.anusualremind.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.tordetia.anusualremind.R;

public class ProgressDialogLoading extends ProgressDialog {


    public ProgressDialogLoading(Context context) {
        super(context);
    }
    public ProgressDialogLoading(Context context, int theme) {
        super(context, theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, this replaces the progress view the superclass has just set
        // up.
        this.setContentView(R.layout.pop_loading);
    }
    public static ProgressDialogLoading show(Context context) {
        ProgressDialogLoading dialog = new ProgressDialogLoading(context, R.style.dialogLoading);
        dialog.show();
        return dialog;
    }
}
