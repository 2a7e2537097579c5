/*
 * Opens the charge-protect screen on power connect or disconnect, unless the shared config says an
 * alarm is starting, in which case the broadcast is ignored.
 */
package com.zalvilor.charge_protect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvilor.charge_protect.ChargeProtectActivity;

import alrera.clockmaster.config.CommonConfig;

public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(CommonConfig.getInstance(context).isAlarmStart()){
            return;
        }

        // Any other action falls through both checks and does nothing.
        if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
            ChargeProtectActivity.open(context, true);
        }else if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
            ChargeProtectActivity.open(context, true);
        }
    }

}
