/*
 * Drives a device firmware update with the Nordic DFU library through one shared instance.
 * startUpdate configures a DfuServiceInitiator and starts DfuService, keeping the returned
 * controller. pauseDevice and abortDevice use that controller only while DfuService shows among
 * the running services. Progress listeners are registered separately; dispose unregisters one,
 * stops any running update and clears both fields, so pause and abort do nothing until the next
 * startUpdate.
 */
package com.kw.discalclaw;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuUtils {
    /**
     * Created lazily in getInstance; startUpdate, the pause and abort calls, and dispose all share
     * the two fields below through this one instance.
     */
    private static DfuUtils dfuUtils = null;
    private DfuServiceController serviceController;
    private DfuServiceInitiator starter;

    public static DfuUtils getInstance() {
        if (dfuUtils == null) {
            synchronized (DfuUtils.class) {
                if (dfuUtils == null) {
                    dfuUtils = new DfuUtils();
                }
            }
        }
        return dfuUtils;
    }

    public void setDfuProgressListener(Context context, DfuProgressListener dfuProgressListener) {
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener);
    }

    /**
     * A null zip path only shows a short toast and starts nothing. The previous
     * controller is kept.
     */
    public void startUpdate(Context context, String deviceMac, String deviceName, String zipFilePath) {
        if (zipFilePath == null) {
            Toast.makeText(context, context.getString(R.string.update_no_path), Toast.LENGTH_SHORT).show();
            return;
        }
        DfuServiceInitiator.createDfuNotificationChannel(context);
        // keepBond is false and the device name is passed on. The chained settings give a scan
        // timeout of 3000, 3 retries, a packet receipt notification every 10 packets and a reboot
        // time of 3000. start returns the controller that pause and abort use.
        this.starter = new DfuServiceInitiator(deviceMac).setDeviceName(deviceName).setKeepBond(false);
        this.serviceController = this.starter.setScanTimeout(3000L).setNumberOfRetries(3).setPacketsReceiptNotificationsEnabled(true).setRebootTime(3000L).setForeground(true).setPrepareDataObjectDelay(300L).setDisableNotification(true).setPacketsReceiptNotificationsValue(10).setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true).setZip(zipFilePath).start(context, DfuService.class);
    }

    public void pauseDevice(Context context) {
        if (isDfuServiceRunning(context)) {
            if (this.serviceController != null) {
                this.serviceController.pause();
            }
        }
    }

    public void abortDevice(Context context) {
        if (isDfuServiceRunning(context)) {
            if (this.serviceController != null) {
                Log.i("TAG", "abortDevice: ");
                this.serviceController.abort();
            }
        }
    }

    private boolean isDfuServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on how many running services are listed; the match is by
        // DfuService's fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void dispose(Context context, DfuProgressListener dfuProgressListener) {
        DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener);
        // Abort and stopService happen only when the service is running and a controller exists;
        // the fields below are cleared either way.
        if (isDfuServiceRunning(context)) {
            if (this.serviceController != null) {
                this.serviceController.abort();
                context.stopService(new Intent(context, DfuService.class));
            }
        }
        if (this.starter != null) {
            this.starter = null;
        }
        if (this.serviceController != null) {
            this.serviceController = null;
        }
    }
}
