/*
 * Builds and at once shows a NiftyDialogBuilder error dialog with a fixed title, red title and
 * message text on a white background, a 700 ms slide-from-top effect and the left button label,
 * which touching outside cannot dismiss.
 */
package com.calnora.heartlab.utils;

import android.content.Context;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

public class DialogUtils {

    public static NiftyDialogBuilder createCustomDialog(Context context, String content, String btnLeft, String btnRight) {
        final  NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(context);
        dialogBuilder.withTitle("错误提示")
                .withTitleColor("#ffff0000")
                .withMessage(content)
                .withMessageColor("#ffff0000")
                .withDialogColor("#ffffff")
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(Effectstype.Slidetop)
                .withButton1Text(btnLeft)
                .show();
        // Returned already showing, so callers can still reach the dialog.
        return dialogBuilder;
    }
}
