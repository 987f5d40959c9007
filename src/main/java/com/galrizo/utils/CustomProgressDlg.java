package com.galrizo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of the code check.
 */
public class CustomProgressDlg extends ProgressDialog {
    public CustomProgressDlg(Context context) {
        super(context);
        setMessage("请稍等");
        setCancelable(false);
    }
}
