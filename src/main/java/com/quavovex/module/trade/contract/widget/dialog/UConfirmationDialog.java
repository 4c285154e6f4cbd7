/*
 * Asks the user to confirm a U-margined contract order in an alert built from the order params,
 * the margin model, the leverage and a frozen margin set beforehand. Both callbacks must be set
 * before show, because the confirm button, the cancel button and a back press each invoke one of
 * them.
 */
package com.quavovex.module.trade.contract.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quavovex.module.trade.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks to confirm a U-margined contract order: its price, amount, margin model, leverage and the margin it frees. */
public class UConfirmationDialog {
    private final Context context;
    private Function0<Unit> onConfirm;
    private Function0<Unit> onCancel;
    private String frozenMargin;

    public UConfirmationDialog(Context context) {
        this.context = context;
    }

    public void setOnConfirm(Function0<Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void setOnCancel(Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    public void setCurrentOrderFrozenMargin(String frozenMargin) {
        this.frozenMargin = frozenMargin;
    }

    public void show(Map<String, Object> params, int model, String leverage) {
        String message = context.getString(R.string.u_confirm_order, params.get("pair"), params.get("price"),
                params.get("amount"), context.getString(model == 2 ? R.string.u_model_isolated : R.string.u_model_cross),
                leverage, frozenMargin == null ? "--" : frozenMargin);
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.i_know, (d, w) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.cancel, (d, w) -> onCancel.invoke())
                .setOnCancelListener(d -> onCancel.invoke())
                .show();
    }
}
