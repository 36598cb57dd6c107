/*
 * Starts the app's service with each action_key and checks what reaches the local server: the
 * device report and update record at launch, the click upload and whether clicks are cleared or
 * kept, the crash report, the version check, and the forced upgrade through WaringActivity. run
 * builds whichever service the intent resolves to and delivers one start command, so no test names
 * the service class. onServer points the proxy port at a second server with edited data for the
 * length of some steps. stub reads back what the server recorded.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;

import com.weltavan.jdxw.activity.WaringActivity;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.DeviceBean;
import com.weltavan.jdxw.callback.ServiceCallBack;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.ThreadPoolManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

/**
 * J19: VService runs each action_key it is started with against the stub server; WaringActivity
 * starts the upgrade or exits.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * The application cast to its own class, to reach the update and device records the service
	 * fills.
	 */
	private Vapplication mApp;

	@Before
	public void setUp() throws Exception {
		Host.server();
		mApp = (Vapplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the service that the intent resolves to, as the system does. */
	private void run(Intent intent) throws Exception {
		// The intent has to resolve to a service in the manifest; its class is then loaded by
		// name.
		String name = mApp.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		// create followed by startCommand(0, 1) delivers one start, with flags 0 and start id 1,
		// as a single startService would.
		Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
	}

	private Intent intent(int key) {
		// The package is set so that resolution stays inside the app. action_key picks the job the
		// service runs.
		return new Intent("action_service").setPackage(mApp.getPackageName()).putExtra("action_key", key);
	}

	private static String stub(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + Host.server().getPort() + path).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** Starts the app and runs the device report that LoadActivity starts. */
	private void launch() throws Exception {
		Host.launch();
		Host.next();
		// LoadActivity starts the report service itself, but Robolectric only records started
		// services, so the test takes the intent and runs it.
		Intent report = shadowOf(mApp).getNextStartedService();
		assertEquals(12, report.getIntExtra("action_key", -1));
		run(report);
		// The update record is set after the report's reply arrives from background work, so it is
		// awaited.
		Host.await(() -> mApp.mUpdateBean != null);
	}

	@Test
	public void launchReportsTheDeviceAndKeepsTheUpdateRecord() throws Exception {
		launch();
		assertEquals("1.1", mApp.mUpdateBean.getmVer());
		// The device report sent to init carries the app's version in its cv field.
		assertTrue(stub("/1/mobi/init").contains("\"cv\":\"" + mApp.mDeviceBean.getmAppVersion() + "\""));
	}

	@Test
	public void code10UploadsTheRecordedClicksAndClearsThem() throws Exception {
		Host.launch();
		Host.next();
		// Eleven clicks with wids "1010" to "1020": for i = 10, "10" + (10 + 10) gives "1020", the
		// last one.
		for (int i = 0; i < 11; i++) {
			CountBean click = new CountBean();
			click.setWid("10" + (10 + i));
			DBAdapter.getInstance().mClickDb.insertOneClick(click);
		}
		run(intent(10));
		// Waits until the last inserted click shows in the server's click record, so the whole
		// batch has been sent.
		Host.await(() -> stub("/android/stat/click").contains("\"wid\":\"1020\""));
		// The clicks are cleared after the upload; the database is read only once that is logged
		// (the app's one shared handle fails a read that meets another thread's close).
		Host.await(() -> ShadowLog.getLogsForTag("[WeiboTable]").toString().contains("清除了click表11条数据"));
		// getClickBeans is checked for null before isEmpty.
		Host.await(() -> DBAdapter.getInstance().mClickDb.getClickBeans() != null
				&& DBAdapter.getInstance().mClickDb.getClickBeans().isEmpty());
	}

	/** A click upload the server refuses, with a message in its reply, keeps the clicks. */
	@Test
	public void code10KeepsTheClicksTheServerRefuses() throws Exception {
		JsonObject data = Host.data();
		// The edited update entry carries st 1 and a message, and the click upload's reply is
		// expected to reflect them, as the awaited log line shows.
		data.getAsJsonObject("update").addProperty("st", "1");
		data.getAsJsonObject("update").addProperty("msg", "数据格式错误");
		for (int i = 0; i < 11; i++) {
			CountBean click = new CountBean();
			click.setWid("10" + (10 + i));
			DBAdapter.getInstance().mClickDb.insertOneClick(click);
		}
		onServer(data, () -> {
			run(intent(10));
			// The refusal is visible only in the log, so the test waits for the logged message
			// before checking the table.
			Host.await(() -> ShadowLog.getLogsForTag("[ClickResponse]").toString().contains("上传数据失败：数据格式错误"));
			return null;
		});
		// Read after onServer has returned: all eleven clicks remain.
		assertEquals(11, DBAdapter.getInstance().mClickDb.getClickBeans().size());
	}

	/** The version check offers 1.10 over the installed 1.9. */
	@Test
	public void versionCheckComparesEachPartAsANumber() throws Exception {
		JsonObject data = Host.data();
		// The server offers "1.10" while the device reports "1.9". Compared part by part as
		// numbers, 10 > 9, so the offer is newer; compared as text, "1.10" would sort before
		// "1.9".
		data.getAsJsonObject("update").addProperty("cv", "1.10");
		DeviceBean device = new DeviceBean(mApp);
		device.mAppVersion = "1.9";
		final List<Object> got = new ArrayList<Object>();
		// Collects the callback's result object on the main looper, which Host.await idles to
		// deliver the message.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.obj);
			}
		};
		onServer(data, () -> {
			// Runs the task straight on the app's thread pool with a ServiceCallBack of code 16
			// built on the edited device record, without going through the service.
			ThreadPoolManager.getInstance().executeTask(new LoadTask(new ServiceCallBack(16, mApp, device, handler, true)), true);
			Host.await(() -> !got.isEmpty());
			return null;
		});
		assertEquals("success", got.get(0));
	}

	/** Runs the steps against a stub server that serves the given data. */
	private static void onServer(JsonObject data, Callable<?> steps) throws Exception {
		// The current port is saved so the shared server is restored even when the steps fail.
		String port = System.getProperty("http.proxyPort");
		StubServer other = Host.serverOf(data);
		try {
			System.setProperty("http.proxyPort", String.valueOf(other.getPort()));
			steps.call();
		} finally {
			System.setProperty("http.proxyPort", port);
			// The second server is stopped only after the port points back at the shared one.
			other.stop();
		}
	}

	@Test
	public void code11SendsTheCrashReport() throws Exception {
		// Action 11 sends the message extra to the server as the crash report.
		run(intent(11).putExtra("message", "java.lang.RuntimeException: 出错了"));
		Host.await(() -> stub("/android/stat/bugs").contains("java.lang.RuntimeException: 出错了"));
	}

	@Test
	public void forcedUpgradeDownloadsTheUpdateAndOpensTheInstaller() throws Exception {
		launch();
		// Started after launch(), so the update record is set before WaringActivity starts.
		Host.start(new Intent(mApp, WaringActivity.class));
		// Confirming the dialog starts the upgrade service with action 15, which is taken from the
		// started-service queue after a looper flush.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(0);
		Intent upgrade = shadowOf(mApp).getNextStartedService();
		assertEquals(15, upgrade.getIntExtra("action_key", -1));
		run(upgrade);
		final Intent[] install = new Intent[1];
		// The assignment inside the condition keeps the intent once it is found, because the
		// download finishes in the background.
		Host.await(() -> (install[0] = shadowOf(mApp).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer intent points at the downloaded file, opened here as a zip. Its update.txt
		// starts with "1.1", the version in the server's update record.
		ZipFile apk = new ZipFile(new File(install[0].getData().getPath()));
		assertTrue(new String(apk.getInputStream(apk.getEntry("update.txt")).readAllBytes(),
				StandardCharsets.UTF_8).startsWith("1.1\n"));
		apk.close();
	}

	@Test
	public void forcedUpgradeCancelExits() {
		Activity waring = Host.start(new Intent(mApp, WaringActivity.class));
		// Cancel ends the app: the activity finishes and the process is recorded as killed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.run(0);
		assertTrue(waring.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
