/*
 * Simulates, under Robolectric, the agent's package and a receiver for the library's
 * "Android_LifeCycle" and "Android_onClick" broadcasts. The receiver is registered so that only
 * senders holding PERMISSION reach it. Tests call install, or call installPackage and listen
 * separately, to control whether the package exists and what it asks for. steps then drains the
 * main looper and reads one extra from every intent collected in received.
 */
package com.landarix.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the diagnostic agent app com.landarix.nabi.diagnostic, which is another program: it
 * installs that package asking for the given permissions and, like the agent, listens for the
 * library's broadcasts with the agent permission.
 */
public class DiagnosticAgent extends BroadcastReceiver {
	/**
	 * Used twice: demanded of senders when the receiver registers, and listed as a requested
	 * permission when tests pass it to installPackage.
	 */
	public static final String PERMISSION = "nabi.permission.nabiMD.AGENT";
	/**
	 * Filled by onReceive in arrival order and never cleared, so it holds every broadcast since
	 * listen.
	 */
	public final List<Intent> received = new ArrayList<>();

	/** Installs the agent package and listens; {@code null} permissions means it asks for none. */
	public static DiagnosticAgent install(Context context, String... permissions) {
		installPackage(context, permissions);
		return listen(context, new DiagnosticAgent());
	}

	/**
	 * The varargs array becomes requestedPermissions as given; null, or a list without PERMISSION,
	 * installs a package that does not ask for it.
	 */
	public static void installPackage(Context context, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.landarix.nabi.diagnostic";
		info.requestedPermissions = permissions;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * Generic so a subclass such as a printing receiver comes back with its own type; the exported
	 * flag lets broadcasts from outside the app reach it.
	 */
	public static <T extends DiagnosticAgent> T listen(Context context, T agent) {
		IntentFilter filter = new IntentFilter("Android_LifeCycle");
		filter.addAction("Android_onClick");
		context.registerReceiver(agent, filter, PERMISSION, null, Context.RECEIVER_EXPORTED);
		return agent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		received.add(intent);
	}

	/** Delivers what is pending, then gives the named extra of each broadcast received. */
	public List<String> steps(String extra) {
		// Robolectric queues broadcasts on the main looper, so without idling received could still
		// be empty when a test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> steps = new ArrayList<>();
		for (Intent intent : received) {
			// getStringExtra gives null for a broadcast without that extra, so the list keeps
			// exactly one entry per broadcast.
			steps.add(intent.getStringExtra(extra));
		}
		return steps;
	}
}
