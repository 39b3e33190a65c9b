/*
 * Fragment base that broadcasts its lifecycle callbacks, tagged with the page name and app
 * package, to receivers holding the agent permission. onAttach stores the host and computes
 * checkPermission, so nothing is reported before it. Each callback calls super before reporting,
 * except onCreateView, which reports first.
 */
package com.landarix.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TrackingFragment extends Fragment {
	private String activityName;
	/**
	 * Host captured in onAttach and never cleared; it supplies the package name and sends the
	 * broadcast.
	 */
	private Activity mActivity;
	private boolean isTracking = true;
	private boolean checkPermission = false;

	/**
	 * 
	 * @param activityName The activity Name you want monitor.(Include inside fragment which you want track)
	 */
	public TrackingFragment(String activityName) {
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
	 * @param activityName The activity Name you want monitor.(Include inside fragment which you want track)
	 * @param isTracking Tracking or not.
	 */
	public TrackingFragment(String activityName, boolean isTracking) {
		this.activityName = activityName;
		this.isTracking = isTracking;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Computed once per attach, so installing or removing the diagnostic package takes effect
		// only at the next attach.
		checkPermission = TrackingUtil.CheckPermission(mActivity);
		// Logs the permission result unless the "server" meta-data is "prod".
		if (!TrackingUtil.CheckmetaData(mActivity)) {
			Log.e("checkPermission", "--------" + checkPermission);
		}
		SendBroadcast("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SendBroadcast("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A subclass that overrides onCreateView without calling super skips this report; the
		// default super result is null, meaning no view.
		SendBroadcast("onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SendBroadcast("onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		SendBroadcast("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		SendBroadcast("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		SendBroadcast("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		SendBroadcast("onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SendBroadcast("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SendBroadcast("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		SendBroadcast("onDetach");
	}
	
	private void SendBroadcast(String LifeCycle){
		if (isTracking && checkPermission) {
			Intent i = new Intent("Android_LifeCycle");
			i.putExtra("activity", activityName);
			i.putExtra("LifeCycle", LifeCycle);
			// mActivity is non-null here, because checkPermission becomes true only in onAttach
			// after mActivity is set.
			i.putExtra("AppName", mActivity.getPackageName());
			// The intent is still built, but events arriving while the fragment is not added, or
			// is detached, are dropped.
			if(isAdded() && !isDetached()){
				mActivity.sendBroadcast(i, "nabi.permission.nabiMD.AGENT");
			}	
		}
	}
}
