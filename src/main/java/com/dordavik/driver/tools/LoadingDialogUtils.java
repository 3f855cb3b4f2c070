/*
 * Builds, but does not show, a dialog whose whole content is a centred white vertical box with a
 * spinner above the message text. The caller shows and dismisses it. One flag switches both
 * back-key and outside-touch cancelling on or off together.
 */
package com.dordavik.driver.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small white dialog with a spinner and a message. */
public class LoadingDialogUtils {
    public static Dialog createWhiteLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        // These padding values are raw pixels, not dp, so the box looks tighter on denser screens.
        box.setPadding(48, 36, 48, 36);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(0xFF333333);
        box.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
