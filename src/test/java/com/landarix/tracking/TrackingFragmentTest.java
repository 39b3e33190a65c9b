/*
 * Hosts a tracking fragment named "Detail" in a plain support FragmentActivity and checks its
 * broadcast steps from onAttach to onDetach. The fields are rebuilt for each test: the agent is
 * installed first, then the host is already resumed. Because of that, commitNow carries the
 * fragment straight through to onResume.
 */
package com.landarix.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {
	public static class Detail extends TrackingFragment {
		public Detail() {
			super("Detail");
		}
	}

	private final DiagnosticAgent agent =
			DiagnosticAgent.install(RuntimeEnvironment.getApplication(), DiagnosticAgent.PERMISSION);
	private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
	private final Detail detail = new Detail();

	@Test
	public void fragmentBroadcastsEachLifecycleStep() {
		// commitNow runs the transaction synchronously, so all six opening steps are sent before
		// the host is torn down.
		host.get().getSupportFragmentManager().beginTransaction().add(detail, "detail").commitNow();
		// Host teardown takes the fragment through pause and stop, then view destruction, destroy
		// and detach.
		host.pause().stop().destroy();

		assertEquals(asList("onAttach", "onCreate", "onCreateView", "onActivityCreated", "onStart", "onResume",
				"onPause", "onStop", "onDestroyView", "onDestroy", "onDetach"), agent.steps("LifeCycle"));
		assertEquals("Detail", agent.received.get(0).getStringExtra("activity"));
		assertEquals(host.get().getPackageName(), agent.received.get(0).getStringExtra("AppName"));
	}

	@Test
	public void stepsWhileDetachedOrRemovedAreDropped() {
		host.get().getSupportFragmentManager().beginTransaction().add(detail, "detail").commitNow();
		// The test expects nothing after onResume, so steps caused by detaching and then removing
		// the fragment are not broadcast.
		host.get().getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
		host.get().getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
		assertEquals(asList("onAttach", "onCreate", "onCreateView", "onActivityCreated", "onStart", "onResume"),
				agent.steps("LifeCycle"));
	}
}
