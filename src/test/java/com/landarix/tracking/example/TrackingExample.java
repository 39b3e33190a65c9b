/*
 * Runs a small app built on the library and prints each broadcast. MainScreen is a tracked
 * fragment activity with one tracked button, and it adds the tracked Inbox fragment. run installs
 * the agent package and registers a printing receiver. It then sets up the screen, clicks twice,
 * presses back, tears the screen down, and drains the looper so queued broadcasts print.
 */
package com.landarix.tracking.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import com.landarix.tracking.DiagnosticAgent;
import com.landarix.tracking.OnTrackClickListener;
import com.landarix.tracking.TrackingFragment;
import com.landarix.tracking.TrackingFragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An app using the library, run under Robolectric, which plays the phone. The stand-in for the
 * diagnostic agent app (another program) installs com.landarix.nabi.diagnostic asking for
 * nabi.permission.nabiMD.AGENT and prints each broadcast that its receiver gets.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingExample {
	public static class MainScreen extends TrackingFragmentActivity {
		public MainScreen() {
			super("MainScreen");
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Button button = new Button(this);
			// The id lets run find the button with findViewById(2).
			button.setId(2);
			button.setText("Send");
			button.setOnClickListener(new OnTrackClickListener() {
				@Override
				public String getActionName(Object... params) {
					// The name comes from the button text, giving "MainScreen.Send".
					return "MainScreen." + ((Button) params[0]).getText();
				}

				@Override
				public void onClickEvent(View v) {
				}
			});
			setContentView(button);
			// commit is asynchronous, so Inbox is added when the main looper next runs rather than
			// inside onCreate.
			getSupportFragmentManager().beginTransaction().add(new Inbox(), "inbox").commit();
		}
	}

	public static class Inbox extends TrackingFragment {
		public Inbox() {
			super("Inbox");
		}
	}

	/** The stand-in agent's receiver, printing each broadcast it gets. */
	static class PrintingAgent extends DiagnosticAgent {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Lifecycle broadcasts carry "activity" and click broadcasts carry "Clicked_Name", so
			// one name column covers both.
			String name = intent.hasExtra("activity") ? intent.getStringExtra("activity")
					: intent.getStringExtra("Clicked_Name");
			// The lifecycle step and its trailing space appear only when present, so a click
			// prints as action, name and app name.
			System.out.println(intent.getAction() + " " + name + " "
					+ (intent.hasExtra("LifeCycle") ? intent.getStringExtra("LifeCycle") + " " : "")
					+ intent.getStringExtra("AppName"));
		}
	}

	@Test
	public void run() {
		Context phone = RuntimeEnvironment.getApplication();
		// Install and listen are called separately so that the printing subclass is registered
		// instead of a plain receiver.
		DiagnosticAgent.installPackage(phone, DiagnosticAgent.PERMISSION);
		DiagnosticAgent.listen(phone, new PrintingAgent());

		ActivityController<MainScreen> screen = Robolectric.buildActivity(MainScreen.class).setup();
		Button button = screen.get().findViewById(2);
		button.performClick();
		button.performClick();
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		screen.pause().stop().destroy();
		// Delivers the broadcasts still queued after destroy, so they print before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
