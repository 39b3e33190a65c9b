/*
 * Drives tracking activities through their lifecycle and checks the "LifeCycle" extra of each
 * broadcast, plus "BACK KEY". The name passed to the super constructor arrives as "activity". The
 * tests also cover tracking switched off by the constructor, a missing agent, and the
 * "checkPermission" log, which depends on the "server" meta-data.
 */
package com.landarix.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingActivityTest {
	/**
	 * Public static with a no-argument constructor so that Robolectric can instantiate it.
	 */
	public static class Home extends TrackingActivity {
		public Home() {
			super("Home");
		}
	}

	public static class Untracked extends TrackingActivity {
		public Untracked() {
			// false switches tracking off; trackingOffOrAgentMissingSendsNothing relies on it.
			super("Untracked", false);
		}
	}

	public static class HomeFragmentActivity extends TrackingFragmentActivity {
		public HomeFragmentActivity() {
			super("HomeFragmentActivity");
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void activityBroadcastsEachLifecycleStepAndTheBackKey() {
		assertLifecycleAndBackKeyBroadcast(Home.class, "Home");
	}

	@Test
	public void fragmentActivityBroadcastsEachLifecycleStepAndTheBackKey() {
		assertLifecycleAndBackKeyBroadcast(HomeFragmentActivity.class, "HomeFragmentActivity");
	}

	private void assertLifecycleAndBackKeyBroadcast(Class<? extends Activity> type, String name) {
		DiagnosticAgent agent = DiagnosticAgent.install(app, DiagnosticAgent.PERMISSION);
		// setup runs create, start and resume, which yields the first three expected steps.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		// Restarting after stop adds onRestart, onStart and onResume after pause and stop, five
		// steps in all.
		controller.pause().stop().restart().resume();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both down and up are dispatched, but the expected list holds one "BACK KEY", so only one
		// of the pair is reported.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();

		// Twelve steps: three from setup, five from the restart cycle, one back key, and three
		// from the final teardown.
		assertEquals(asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
				"onResume", "BACK KEY", "onPause", "onStop", "onDestroy"), agent.steps("LifeCycle"));
		assertTrue("the back key keeps its default handling", controller.get().isFinishing());
		// The first broadcast is onCreate, and its extras carry the screen and package names.
		assertEquals(name, agent.received.get(0).getStringExtra("activity"));
		assertEquals(app.getPackageName(), agent.received.get(0).getStringExtra("AppName"));
	}

	@Test
	public void onlyTheBackKeyIsReported() {
		DiagnosticAgent agent = DiagnosticAgent.install(app, DiagnosticAgent.PERMISSION);
		Home home = Robolectric.buildActivity(Home.class).create().get();
		// Neither key is the back key, and only create was run, so onCreate stays the sole step.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(asList("onCreate"), agent.steps("LifeCycle"));
	}

	@Test
	public void trackingOffOrAgentMissingSendsNothing() {
		DiagnosticAgent missing = DiagnosticAgent.listen(app, new DiagnosticAgent());
		// Home tracks, but no package is installed yet, so nothing arrives.
		Robolectric.buildActivity(Home.class).setup().pause().stop().destroy();
		assertEquals(asList(), missing.steps("LifeCycle"));

		DiagnosticAgent agent = DiagnosticAgent.install(app, DiagnosticAgent.PERMISSION);
		// Now the agent is present, but Untracked has tracking off.
		Robolectric.buildActivity(Untracked.class).setup().pause().stop().destroy();
		assertEquals(asList(), agent.steps("LifeCycle"));
	}

	@Test
	public void permissionStateIsLoggedUnlessServerIsProd() {
		// Meta-data is edited in place before each create reads it.
		Bundle metaData = TrackingUtilTest.appMetaData(app);
		metaData.putString("server", "dev");
		Robolectric.buildActivity(Home.class).create();
		// The permission is logged as false because no agent is installed in this test.
		assertEquals("--------false", ShadowLog.getLogsForTag("checkPermission").get(0).msg);

		// Cleared so the prod check sees only logs from the second create.
		ShadowLog.clear();
		metaData.putString("server", "prod");
		Robolectric.buildActivity(Home.class).create();
		assertEquals(asList(), ShadowLog.getLogsForTag("checkPermission"));
	}
}
