package com.zalvilor.charge_protect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvilor.charge_protect.ChargeProtectActivity;

import alrera.clockmaster.config.CommonConfig;

/**
 * Opens the charge screen when the screen turns off. SCREEN_OFF reaches only receivers registered
 * at run time, so the application registers this one.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public void registerScreenReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Like PowerReceiver: nothing opens while an alarm is ringing.
        if (CommonConfig.getInstance(context).isAlarmStart()) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ChargeProtectActivity.open(context, true);
        }
    }
}
