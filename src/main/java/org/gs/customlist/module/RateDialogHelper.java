/*
 * Uses a launch countdown stored in the "RateDialog" SharedPreferences to decide whether to finish
 * the calling Activity or show a rate-me dialog. The context must be an Activity, since each path
 * that does not show the dialog casts it and finishes it.
 */
package org.gs.customlist.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.gs.customlist.R;

public class RateDialogHelper {

    public static void showRateDialog(final Context context, int launchTargetCount) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("RateDialog", Context.MODE_PRIVATE);


            // Once Rate or Not now sets isrategiven, every later call only finishes the Activity.
            if (!pref.getBoolean("isrategiven", false)) {
                // The countdown starts at launchTargetCount. Example with 3: calls one to three
                // store 2, 1 and 0 and finish. The fourth call reads 0, stores 3 again and shows
                // the dialog, so the dialog comes every launchTargetCount+1 calls, or on every
                // call when that count is 0.
                int count = pref.getInt("launch_count", launchTargetCount);
                if (count > 0) {
                    pref.edit().putInt("launch_count", --count).commit();
                    ((Activity) context).finish();
                } else {
                    pref.edit().putInt("launch_count", launchTargetCount).commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.rate_me_title);
                    builder.setMessage(R.string.rate_me_message);
                    builder.setPositiveButton(R.string.rate_me_positive_btn,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + context.getPackageName())));
                                    // commit() writes synchronously, so the flag is saved before
                                    // the store page opens.
                                    pref.edit().putBoolean("isrategiven", true).commit();
                                }
                            });

                    builder.setNegativeButton(R.string.rate_me_negative_btn,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    pref.edit().putBoolean("isrategiven", true).commit();
                                    dialog.dismiss();
                                }
                            });

                    // The neutral button finishes without setting the flag, so the countdown
                    // starts again from the reset value.
                    builder.setNeutralButton(R.string.rate_me_neutral_btn,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    ((Activity) context).finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            } else {
                ((Activity) context).finish();
            }
        }
    }

}
