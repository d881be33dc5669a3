package org.gs.customlist.module.apimaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records where the app was installed from: the store's referrer when the broadcast carries one,
 * else the installing package.
 */
public class AppInstallReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String source = intent.getStringExtra("referrer");
        if (source == null)
            source = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        context.getSharedPreferences("install", Context.MODE_PRIVATE).edit()
                .putString("source", source == null ? "unknown" : source).apply();
    }
}
