/*
 * Checks the tracking listener adapters. Each one asks getActionName for a name built from the
 * event arguments, broadcasts it as "Clicked_Name" with the package as "AppName", and hands the
 * event to the subclass method. A broadcast arrives only when the agent package is installed
 * asking for the agent permission. Handlers run either way.
 */
package com.landarix.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackListenersTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh resumed activity
	 * and an empty handled list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> handled = new ArrayList<>();

	/**
	 * params[0] is the clicked view, so a button with id 7 is named "button 7" and records
	 * "clicked 7".
	 */
	private final OnTrackClickListener clickListener = new OnTrackClickListener() {
		@Override
		public String getActionName(Object... params) {
			return "button " + ((View) params[0]).getId();
		}

		@Override
		public void onClickEvent(View v) {
			handled.add("clicked " + v.getId());
		}
	};

	@Test
	public void clickBroadcastsItsNameThenRunsTheHandler() {
		DiagnosticAgent agent = DiagnosticAgent.install(activity, DiagnosticAgent.PERMISSION);
		Button button = new Button(activity);
		button.setId(7);
		button.setOnClickListener(clickListener);
		button.performClick();

		assertEquals(asList("button 7"), agent.steps("Clicked_Name"));
		assertEquals(activity.getPackageName(), agent.received.get(0).getStringExtra("AppName"));
		assertEquals(asList("clicked 7"), handled);
	}

	@Test
	public void withoutTheAgentPermissionNothingIsSentButHandlersRun() {
		Button button = new Button(activity);
		button.setOnClickListener(clickListener);
		// The receiver is registered but no agent package exists yet; this is the first of three
		// cases.
		DiagnosticAgent missing = DiagnosticAgent.listen(activity, new DiagnosticAgent());
		button.performClick();
		// Package installed, but a null array means it asks for no permissions.
		DiagnosticAgent.installPackage(activity, (String[]) null);
		button.performClick();
		// Package asks only for an unrelated permission, so the broadcast is still withheld.
		DiagnosticAgent.installPackage(activity, "android.permission.INTERNET");
		button.performClick();

		assertEquals(asList(), missing.steps("Clicked_Name"));
		// All three clicks reached the handler even though none was broadcast.
		assertEquals(3, handled.size());
	}

	@Test
	public void itemClickBroadcastsItsNameThenRunsTheHandler() {
		DiagnosticAgent agent = DiagnosticAgent.install(activity, DiagnosticAgent.PERMISSION);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, asList("a", "b")));
		list.setOnItemClickListener(new OnTrackItemClickListener() {
			@Override
			public String getActionName(Object... params) {
				// With position and id both 1 in the performItemClick call below, index 2 gives
				// "item 1".
				return "item " + params[2];
			}

			@Override
			public void onItemClickEvent(AdapterView<?> parent, View view, int position, long id) {
				handled.add("item " + position);
			}
		});
		// performItemClick calls the listener directly, so the TextView needs no parent.
		list.performItemClick(new TextView(activity), 1, 1);

		assertEquals(asList("item 1"), agent.steps("Clicked_Name"));
		assertEquals(asList("item 1"), handled);
	}

	@Test
	public void everyTouchIsBroadcastAndTheHandlerDecidesConsumption() {
		DiagnosticAgent agent = DiagnosticAgent.install(activity, DiagnosticAgent.PERMISSION);
		View view = new View(activity);
		view.setOnTouchListener(new OnTrackTouchListener() {
			@Override
			public String getActionName(Object... params) {
				// params[1] is the MotionEvent, so the name carries the action code.
				return "touch " + ((MotionEvent) params[1]).getAction();
			}

			@Override
			public boolean onTouchEvent(View v, MotionEvent event) {
				// This return value is what dispatchTouchEvent reports: true for the down event
				// and false for the move. The test expects both events to be broadcast anyway.
				return event.getAction() == MotionEvent.ACTION_DOWN;
			}
		});

		// The arguments are downTime, eventTime, action, x, y and metaState.
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 2, 2, 0)));
		assertEquals(asList("touch " + MotionEvent.ACTION_DOWN, "touch " + MotionEvent.ACTION_MOVE),
				agent.steps("Clicked_Name"));
	}

	@Test
	public void tabChangeBroadcastsThroughTheSubclassContext() {
		DiagnosticAgent agent = DiagnosticAgent.install(activity, DiagnosticAgent.PERMISSION);
		TabHost.OnTabChangeListener tabs = new OnTrackTabChangeListener() {
			@Override
			public String getActionName(Object... params) {
				return "tab " + params[0];
			}

			// A tab-change listener has no view of its own, so the adapter broadcasts through the
			// Context returned here.
			@Override
			public Context getContext() {
				return activity;
			}

			@Override
			public void onTabChangedEvent(String tabId) {
				handled.add("tab " + tabId);
			}

			// The page callbacks belong to the adapter's contract; this test only drives
			// onTabChanged.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		// Called directly, with no TabHost behind it.
		tabs.onTabChanged("second");

		assertEquals(asList("tab second"), agent.steps("Clicked_Name"));
		assertEquals(asList("tab second"), handled);
	}
}
