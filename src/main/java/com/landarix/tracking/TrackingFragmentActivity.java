package com.landarix.tracking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

/**
 * FragmentActivity counterpart of TrackingActivity. Its broadcasts cover the activity only, not
 * the fragments inside it.
 */
public class TrackingFragmentActivity extends FragmentActivity {
	private String activityName;
	private boolean isTracking = true;
	private boolean checkPermission = false;

	/**
	 * 
	 * @param activityName The activity Name you want monitor.(Not include inside fragment)
	 */
	public TrackingFragmentActivity(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * 
	 * @return activityName of the screen you want track.
	 */
	public String getPageName() {
		return activityName;
	}

	/**
	 * 
	 * @param activityName The activity Name you want monitor.(Not include inside fragment)
	 * @param isTracking Tracking or not.
	 */
	public TrackingFragmentActivity(String activityName, boolean isTracking) {
		this.activityName = activityName;
		this.isTracking = isTracking;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked once per instance, so a package installed later is seen only by new instances.
		checkPermission = TrackingUtil.CheckPermission(this);
		// CheckmetaData is true only when the "server" meta-data is "prod", so the permission
		// state is logged only off prod.
		if (!TrackingUtil.CheckmetaData(this)) {
			Log.e("checkPermission", "--------" + checkPermission);
		}
		SendBroadcast("onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		SendBroadcast("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		SendBroadcast("onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SendBroadcast("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		SendBroadcast("onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SendBroadcast("onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SendBroadcast("onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is reported, and the key still gets its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SendBroadcast("BACK KEY");
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends nothing when tracking is off or the permission check failed.
	 */
	private void SendBroadcast(String LifeCycle) {
		if (isTracking && checkPermission) {
			Intent i = new Intent("Android_LifeCycle");
			i.putExtra("activity", activityName);
			i.putExtra("LifeCycle", LifeCycle);
			// String concatenation turns a null package name into the text "null".
			i.putExtra("AppName", getPackageName() + "");
			this.sendBroadcast(i, "nabi.permission.nabiMD.AGENT");
		}
	}
}
