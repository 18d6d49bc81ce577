/*
 * A Dialog with the loadingDialogStyle theme, whose content is set to the loading_dialog layout as
 * soon as it is constructed.
 */
package com.welretia.sdk.channel.oppo.util;

import android.app.Dialog;
import android.content.Context;

import com.welretia.sdk.channel.oppo.R;

/**
 * 登录时的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setContentView(R.layout.loading_dialog);
    }
}
