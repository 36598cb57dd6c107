/*
 * Gives the tests one shared way to drive the app. server() starts the local HTTP server once per
 * JVM and points the standard http.proxyHost and http.proxyPort properties at it, so the app's own
 * URLs reach it unchanged. Tests then move through the app screen by screen: launch, next and
 * start build the activities the app asks for, while await and run spin Robolectric's paused main
 * looper as background threads finish. texts and id read views back out for assertions.
 */
package com.weltavan.jdxw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part in the tests and the start command: the stub server behind Android's proxy
 * setting, the main looper run while the app's threads work, and the activities the app starts.
 */
public class Host {
	/**
	 * Shared by every test in the JVM. It is created on the first server() call and never stopped
	 * here, so later tests reuse the same port and the proxy properties stay valid.
	 */
	private static StubServer server;

	/**
	 * Starts the stub server once and points Android's proxy setting at it; also leaves this
	 * test's app its own database (see closeStaleDb).
	 */
	public static StubServer server() throws java.io.IOException {
		if (server == null) {
			// Port 0 lets the OS pick a free port, which is why the proxy port is read back from
			// getPort rather than fixed.
			server = StubServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// Runs on every call, not just the first, because each Robolectric test gets a fresh
		// application whose database path can differ from the one the singleton still holds.
		closeStaleDb();
		return server;
	}

	/** The stub server's data file, parsed. */
	public static JsonObject data() throws IOException {
		// The path is relative to the working directory, so the stubs folder must sit where the
		// tests run.
		Reader in = new InputStreamReader(new FileInputStream("stubs/stubserver/data.json"), StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	/** A second stub server that serves the given data: the server at another time. */
	public static StubServer serverOf(JsonObject data) throws IOException {
		// The edited data reaches the new server only through the stub.data property set around
		// start. Clearing it in finally keeps it out of any later start.
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stub.data", file.getPath());
		try {
			// Unlike server(), this leaves the proxy properties alone, so callers repoint
			// http.proxyPort themselves, as ServiceTest.onServer does.
			return StubServer.start(0);
		} finally {
			System.clearProperty("stub.data");
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) {
		// The deadline is wall-clock time, not looper time, because the condition usually waits on
		// real background threads.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// idle runs every main-looper task that is due now. Without it, callbacks that the
				// app's threads post to the main thread would never run.
				shadowOf(Looper.getMainLooper()).idle();
				// Boolean.TRUE.equals treats a null result as false rather than throwing.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper for the given time, as the screen stays open. */
	public static void run(long millis) {
		// With millis 0 the loop never runs and only the final idle does, so run(0) is a single
		// flush of the main looper.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle after the deadline runs tasks posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity the app starts and starts it as the system does. */
	public static Activity next() {
		// A one-element array, because the anonymous Callable can only capture effectively final
		// locals but has to hand the found intent back out.
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns. Each next() therefore
				// takes the oldest start not yet taken, and an intent taken elsewhere, as
				// PushTest.click does, is not seen here.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return start(started[0]);
	}

	/**
	 * Needs an intent with an explicit component. It builds that activity through Robolectric's
	 * create, start and resume, then flushes the main looper so the caller sees the first screen
	 * fully set up.
	 */
	public static Activity start(Intent intent) {
		try {
			ComponentName component = intent.getComponent();
			Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The launcher's intent for the manifest's MAIN/LAUNCHER activity. */
	public static Activity launch() {
		// Resolved through the package manager from the manifest, so the test starts whichever
		// activity the manifest marks as launcher rather than a hard-coded class.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** The texts of the shown TextViews (buttons included) under the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/**
	 * Walks depth-first in child order, so the list follows the layout. The early return for a
	 * hidden view also skips its children, so a hidden parent hides its whole subtree.
	 */
	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank texts are dropped and the rest trimmed, so padding inside strings does not
			// affect comparisons.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * Looks the id up by resource name at run time, so tests need no R fields. It returns null
	 * while no such view exists, which lets tests wait for a view to appear.
	 */
	public static View id(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return activity.findViewById(id);
	}

	/**
	 * Closes the database handle that a previous test's app left open in the DBAdapter singleton
	 * (a device starts a new process instead), so that this test's app opens its own database.
	 */
	private static void closeStaleDb() {
		try {
			java.lang.reflect.Field field = com.weltavan.jdxw.db.DBAdapter.class.getDeclaredField("db");
			field.setAccessible(true);
			android.database.sqlite.SQLiteDatabase db = (android.database.sqlite.SQLiteDatabase) field
					.get(com.weltavan.jdxw.db.DBAdapter.getInstance());
			String path = RuntimeEnvironment.getApplication().getDatabasePath("jdxw.db").getPath();
			// Only a handle to a different path is closed. One that already points at this test's
			// database file is left open and reused.
			if (db != null && db.isOpen() && !path.equals(db.getPath())) {
				db.close();
			}
		} catch (ReflectiveOperationException e) {
			// A renamed field fails every test at setup instead of silently leaving the old handle
			// in place.
			throw new RuntimeException(e);
		}
	}
}
