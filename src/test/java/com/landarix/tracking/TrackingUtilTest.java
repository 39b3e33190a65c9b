/*
 * Checks TrackingUtil's two gates. CheckPermission turns true only once the agent package is
 * installed asking for the agent permission. CheckmetaData turns true only when the "server"
 * meta-data is "prod".
 */
package com.landarix.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void permissionOnlyWhenTheAgentIsInstalledAndAsksForIt() {
		assertFalse(TrackingUtil.CheckPermission(app));
		// The agent permission is listed second, showing it is found anywhere in the requested
		// list.
		DiagnosticAgent.install(app, "android.permission.INTERNET", DiagnosticAgent.PERMISSION);
		assertTrue(TrackingUtil.CheckPermission(app));
	}

	@Test
	public void metaDataOnlyWhenServerIsProd() {
		// No meta-data has been set yet.
		assertFalse(TrackingUtil.CheckmetaData(app));
		Bundle metaData = appMetaData(app);
		metaData.putString("server", "dev");
		assertFalse(TrackingUtil.CheckmetaData(app));
		metaData.putString("server", "prod");
		assertTrue(TrackingUtil.CheckmetaData(app));
	}

	/** Gives the app's own meta-data, empty and set in place, as its manifest would give it. */
	static Bundle appMetaData(Application app) {
		Bundle metaData = new Bundle();
		// The shadow keeps and returns its own package info, so later lookups see this bundle, and
		// puts on it take effect without reinstalling.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
		return metaData;
	}
}
