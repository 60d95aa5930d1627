/*
 * Dialog fragment wrapping a ProgressDialog with a loading message; outside taps do not close it,
 * but the back key still can because the fragment stays cancelable.
 */
package com.obdera.chinaacc.exam.bank.widget.loadingview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 正在读取的对话框
 */
public class LoadingDiaFrg extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在读取...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
