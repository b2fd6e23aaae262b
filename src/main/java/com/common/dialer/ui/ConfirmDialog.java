/*
 * Confirmation dialog with a select and a cancel button, pinned to the bottom of the screen at
 * full width. Button labels can be set before or after the dialog is shown. The setters store the
 * string, and once onCreate has found the buttons they also update them directly. Select dismisses
 * the dialog and then reports BUTTON_POSITIVE to the listener. Cancel only cancels, so the
 * listener hears nothing for it.
 */
package com.common.dialer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.common.dialer.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String negativeText;
    private DialogInterface.OnClickListener listener;
    private View contentView;
    private Button positiveButton;
    private Button negativeButton;
    private String positiveText;
    private Context mContext;

    public ConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Before onCreate the buttons are still null, so only the stored string is kept; onCreate
     * applies it when it builds the buttons.
     */
    public void setPositiveText(int resId) {
        if (positiveButton != null) {
            positiveButton.setText(resId);
        }
        positiveText = mContext.getResources().getString(resId);
    }

    public void setNegativeText(int resId) {
        if (negativeButton != null) {
            negativeButton.setText(resId);
        }

        negativeText = mContext.getResources().getString(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                // Dismissing comes first, so the listener runs after the dialog has closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.cancel:
                // cancel() closes the dialog through the cancel path and never calls the positive
                // listener.
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null, false);
        setContentView(contentView);
        positiveButton = findViewById(R.id.select);
        negativeButton = findViewById(R.id.cancel);

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // With this off, the back key and taps outside cannot close the dialog, so one of the two
        // buttons must be used.
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        Window window = getWindow();

        window.setBackgroundDrawableResource(R.drawable.common_dialog_holo);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with horizontal fill stretches the dialog along the screen's lower edge,
        // and the input-method animation slides it in from below.
        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        params.verticalWeight = 1.0f;
        params.horizontalWeight = 1.0f;
        params.windowAnimations = android.R.style.Animation_InputMethod;
    }
}
