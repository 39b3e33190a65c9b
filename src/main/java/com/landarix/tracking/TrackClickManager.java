/*
 * Subclasses name the action; uploadToTrackingServer broadcasts it with this app's package name.
 */
package com.landarix.tracking;

import android.content.Context;
import android.content.Intent;

public abstract class TrackClickManager {

    public abstract String getActionName(Object... params);

    public void uploadToTrackingServer(Context mContext, String actionName) {
        // Sends nothing unless the diagnostic package requests the agent permission; only
        // receivers holding that permission get the broadcast.
        if (TrackingUtil.CheckPermission(mContext)) {
            Intent i = new Intent("Android_onClick");
            i.putExtra("Clicked_Name", actionName);
            i.putExtra("AppName", mContext.getPackageName());
            mContext.sendBroadcast(i, "nabi.permission.nabiMD.AGENT");
        }
    }
}
