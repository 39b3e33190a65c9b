/*
 * CheckPermission tells whether the diagnostic package is installed and requests the agent
 * permission, gating every broadcast; CheckmetaData tells whether this app's "server" meta-data
 * equals "prod", which here only switches the debug log.
 */
package com.landarix.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TrackingUtil {
	public static boolean CheckPermission(Context mContext) {
		Boolean checkPermission = false;
		PackageInfo packageInfo = null;
		try {
			// A missing package throws NameNotFoundException; its stack trace is printed and the
			// method returns false.
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.landarix.nabi.diagnostic", PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Diagnostic package missing or requesting no permissions
		if (packageInfo == null || packageInfo.requestedPermissions == null) {
			return checkPermission;
		}
		String[] permissions = packageInfo.requestedPermissions;
		// Scans every entry without breaking; one match is enough.
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i]
					.equals("nabi.permission.nabiMD.AGENT")) {
				checkPermission = true;
			}
		}
		return checkPermission;
	}
	
	public static boolean CheckmetaData(Context mContext) {
		boolean isProd = false;
		try {
		    ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
		    		mContext.getPackageName(), PackageManager.GET_META_DATA);
		    Bundle bundle = app.metaData;
		    // A missing meta-data bundle or "server" key throws NullPointerException, caught
		    // below, so the result is false.
		    String env = bundle.getString("server");
		    if(env.equals("prod")){
		    	isProd = true;
		    }
		} catch (Exception e) {
		}
		return isProd;
	}
}
