/*
 * Decides when to look for a newer APK and, when one is reported, asks the user in a dialog to
 * download and install it. All state is static: init fills in the context, package name and a
 * private preferences file, which checkForUpdate, showUpdateDialog and both tasks read, so
 * isFirstRun must run before any check. checkForUpdate gates on a force flag, the check interval
 * and the allowed hours, then starts CheckUpdateTask. Its onPostExecute compares the reported
 * modification time with the stored one and calls showUpdateDialog, whose Update button stores
 * that time and starts a DownloadApkTask that hands the file to the installer.
 */
package com.lanteto.autoupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lanteto.dialog.DialogBuilder;

public class AutoUpdateApk {
	static final Logger logger = LoggerFactory.getLogger(AutoUpdateApk.class);
	/**
	 * Set only by init, together with prefs and packageName; every later method dereferences them
	 * without a null check.
	 */
	protected static Context context = null;
	private static long lastModifiedTime;
	protected static SharedPreferences prefs;
	/**
	 * Starts at 0, so the first non-forced check after process start always passes the interval
	 * test.
	 */
	private static long lastCheckTime = 0;
	private static int notificationIcon = android.R.drawable.ic_popup_reminder;
	private static int retryCount = 0;
	/**
	 * 3 * 3600 * 1000 = 10,800,000 ms; a non-forced check runs only when more than this has passed
	 * since lastCheckTime.
	 */
	private static long checkInterval = 3 * 3600 * 1000; // 3 hours
	private static boolean checkInProgress = false;
	/**
	 * new Handler() binds to the Looper of the thread that loads this class; periodicCheckTask is
	 * posted on it.
	 */
	private static final Handler handler = new Handler();
	private static int requestCode = 0xbeef;
	private static int checkMinute = 48;
	private static String packageName;
	private static long retryInterval = 900000; // 15 min

	static void check(boolean forceCheck) {
		checkForUpdate(forceCheck);
	}
	/**
	 * Return true if the current hour is in one of the defined timeRanges, or if no ranges are defined.
	 */
	private static boolean isInTimeRange() {
		// No ranges means no hour restriction.
		if (AutoUpdateApk.timeRanges.size() == 0) return true;
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (TimeRange r : AutoUpdateApk.timeRanges) {
			// The end hour is exclusive: for a range 9 to 17, hour 16 matches and hour 17 does
			// not.
			if (currentHour >= r.startHour && currentHour < r.endHour) return true;
		}
		return false;
	}

	/**
	 * Synchronized so two callers cannot both pass the interval test and start two tasks before
	 * lastCheckTime is updated.
	 */
	private static synchronized void checkForUpdate(boolean force) {
		long currentTime = System.currentTimeMillis();

		// force skips both the interval and the hour check; otherwise both must hold.
		if (force || ((lastCheckTime + checkInterval < currentTime) && isInTimeRange())) {
			new CheckUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// lastCheckTime is reset as soon as the task is started, not when it finishes, so a
			// failed check still waits a full interval; the stored "last_update" is what
			// isFirstRun reads.
			lastCheckTime = System.currentTimeMillis();
			prefs.edit().putLong("last_update", lastCheckTime).commit();
		}
	}

	/**
	 * Returns the base address, followed by "/tag" when the installed version name carries a tag,
	 * or null if the package info cannot be read.
	 */
	private static String buildUpdateUrl() {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			String versionTag = extractVersionTag(versionName);

			StringBuilder sb = new StringBuilder();
			sb.append("https://updates.example");

			// extractVersionTag returns "root" for a name without "-", so such versions get the
			// bare base address.
			if (versionTag != null && !"root".equals(versionTag)) {
				sb.append("/").append(versionTag);
			}
			return sb.toString();
		} catch (PackageManager.NameNotFoundException e) {
			logger.error(e.getLocalizedMessage(), e);
		}

		return null;
	}

	public static Activity getActivity() {
		return activity;
	}

	private static Activity activity;

	/**
	 * Only POPUP lets showUpdateDialog reach the dialog.
	 */
	private static DisplayMode displayMode = DisplayMode.POPUP;

	/**
	 * Sets the activity the update dialog is shown in.
	 */
	public static void setActivity(Activity activity) {
		AutoUpdateApk.activity = activity;
	}

	private static ArrayList<TimeRange> timeRanges = new ArrayList<TimeRange>();

	private static final Handler mainHandler = new Handler();

	static Runnable forceCheckTask = new Runnable() {
		@Override
		public void run() {
			check(true);
		}
	};

	/**
	 * Reposts itself every retryInterval (900,000 ms = 15 min), but check(false) still applies the
	 * 3-hour interval, so most runs start nothing.
	 */
	private static final Runnable periodicCheckTask = new Runnable() {
		@Override
		public void run() {
			check(false);
			// Drops any pending copy first, so repeated starts leave at most one post of this
			// runnable queued.
			handler.removeCallbacks(periodicCheckTask);
			handler.postDelayed(this, retryInterval);
		}
	};

	private static final BroadcastReceiver noopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// DO NOTHING!
		}
	};
	/**
	 * True until checkForUpdate has stored a non-zero "last_update"; also the only path to init.
	 */
	public static synchronized boolean isFirstRun(Context context) {
		init(context);
		return prefs.getLong("last_update", 0) == 0;
	}

	/**
	 * 
	 * @param modifiedTime
	 *            last modified time of the apk
	 */
	protected static void showUpdateDialog(final Long modifiedTime) {
		NotificationManager notificationsManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Clears every notification of this app before deciding whether to show anything, even
		// when the method then returns early.
		notificationsManager.cancelAll();

		// Taken together, the mode test lets only POPUP through; a null modifiedTime throws on
		// unboxing here.
		if (modifiedTime <= 0 || 
				DisplayMode.STATUS_BAR.equals(AutoUpdateApk.displayMode) ||
				!DisplayMode.POPUP.equals(AutoUpdateApk.displayMode)) return;

		// Needs a live activity for the dialog; without one, the update is silently not shown.
		if (activity == null || activity.isFinishing()) return;
		DialogBuilder db = new DialogBuilder(AutoUpdateApk.getActivity());
		db.setMessage("A new version of Metrigo is available.");
		db.setTitle("New version");
		db.setPositiveButtonListener("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(AutoUpdateApk.context, "Downloading ...", Toast.LENGTH_LONG).show();
				// Storing the offered time makes the next CheckUpdateTask treat this server time
				// as already handled, so the dialog is not shown again for it.
				prefs.edit().putLong("last_modified_long", modifiedTime).commit();
				new DownloadApkTask() {
					@Override
					protected void launchInstaller(Intent promptInstall) {
						AutoUpdateApk.getActivity().startActivity(promptInstall);
					}
				}.execute();
			}

		});
		db.setNeutralButton("Show Changes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String updateUrl = buildUpdateUrl();
				
				if (updateUrl != null) {
					Uri u = Uri.parse(updateUrl);
					Intent i = new Intent(Intent.ACTION_VIEW, u);
					// Required because context need not be an Activity, and starting an activity
					// from a non-Activity context needs a new task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		});
		db.setNegativeButton("Cancel");
		db.setCancelable(false);
		db.show();
	}

	/**
	 * Runs the check off the main thread; onPostExecute runs on the main thread, so it can show
	 * the dialog.
	 */
	private static class CheckUpdateTask extends AsyncTask<Void, Void, Long> {

		private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z",
				Locale.ENGLISH);

		@Override
		protected void onPostExecute(Long lastModified) {
			if (lastModified != null) {
				AutoUpdateApk.lastModifiedTime = prefs.getLong("last_modified_long", 0);
				// The stored value defaults to 0, so any positive server time counts as new on
				// first use; for example stored 1000 and server 1000 is up to date, server 1001
				// shows the dialog.
				if (AutoUpdateApk.lastModifiedTime < lastModified) {
					prefs.edit().putLong("md5_time", lastModified).commit();
					showUpdateDialog(lastModified);
				} else {

					logger.info("Application is up to date. Last modified at {}", lastModified);
				}
			} else {
				logger.info("No reply from update server");
			}
		}

		@Override
		protected Long doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			logger.info("checking if there's update on the server");
		}

	}

	/**
	 * onPostExecute and doInBackground are final; subclasses only choose how to start the install
	 * intent.
	 */
	private abstract static class DownloadApkTask extends AsyncTask<Void, Void, String> {
		@Override
		protected final void onPostExecute(String file) {
			super.onPostExecute(file);
			if (file != null) {
				// A null file name skips the installer; otherwise the file is looked up in the
				// app's private files directory and typed as an APK.
				Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
						Uri.parse("file://" + context.getFilesDir().getAbsolutePath() + "/" + file),
						"application/vnd.android.package-archive");
				launchInstaller(promptInstall);
			}
		}

		@Override
		protected final String doInBackground(Void... params) {
			return null;
		}

		protected abstract void launchInstaller(Intent promptInstall);
	}

	private class TimeRange {
		public int startHour;
		public int endHour;
	}
	/**
	 * Takes the text between the first "-" and the last "+" (or the end): "1.2-beta+5" gives
	 * "beta", "1.2-rc" gives "rc", "1.2" gives "root", and null gives null. A "+" before the "-",
	 * as in "1+2-x", makes the end index smaller than the start, and substring throws.
	 */
	public static String extractVersionTag(String versionName) {
		if(versionName != null) {
			if( versionName.contains( "-" ) ) {
				return versionName.substring(
						versionName.indexOf("-")+1, 
						versionName.contains("+") ? versionName.lastIndexOf( "+" ) : versionName.length());
			} else {
				return "root";
			}
		}
		return null;
	}

	private static void init(Context c) {

		// Re-initialises only while one of the three is missing; once all are set, later contexts
		// are ignored.
		if (AutoUpdateApk.context == null || AutoUpdateApk.prefs == null || AutoUpdateApk.packageName == null) {
			AutoUpdateApk.context = c;
			AutoUpdateApk.packageName = c.getPackageName();
			AutoUpdateApk.prefs = AutoUpdateApk.context.getSharedPreferences(AutoUpdateApk.packageName
					+ "_AutoUpdateApk",
					Context.MODE_PRIVATE);
		}
	}
}
