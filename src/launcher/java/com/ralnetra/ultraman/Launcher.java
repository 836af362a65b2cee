/*
 * The game's start on this machine: Robolectric plays the device. It starts MyApplication and
 * Ultraman as Android would after an install, then makes the Lua side's calls listed in the file
 * that -Dcalls names (one a line: class, static method, arguments), each on the UI thread,
 * letting the loopers run, and prints what each call returns and what the game put on screen.
 * The engine stand-in prints every value that a Lua function receives and every function id
 * released. A line can also name this class's press, network, home, close and copy: what a
 * person or the device does.
 */
package com.ralnetra.ultraman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.prinefen.NativeInterFace;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * JUnit runs the single test method through Robolectric, so every Android call below goes to
 * Robolectric's shadows of the framework. The public static helpers are also what a line of the
 * calls file can name as its class and method.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** Thrown in place of the game's exit from the JVM, so that the run goes on and can tell of it. */
	public static class ExitException extends SecurityException {
		/**
		 * The message carries the status. For example, exit code 0 gives "System.exit(0)", which
		 * run prints once the game's exit has been caught.
		 */
		public ExitException(int status) {
			super("System.exit(" + status + ")");
		}
	}

	@Test
	public void run() throws Exception {
		// An unset imsi property and an empty one both mean no SIM, because start takes null for
		// that case.
		String imsi = System.getProperty("imsi", "");
		start(imsi.isEmpty() ? null : imsi);
		// The game is read back from NativeInterFace.s_instance, the same static field that settle
		// and ConnectionChangeReceiver use.
		Ultraman game = NativeInterFace.s_instance;
		// getIdentifier looks the id up by name at run time, so the check needs no compiled
		// reference to the resource.
		int splash = game.getResources().getIdentifier("splash", "id", game.getPackageName());
		System.out.println("splash shown: " + (game.findViewById(splash) != null));
		// The main looper's clock moves on two seconds, so work the game posted with a delay of up
		// to two seconds runs now. The second check shows whether the splash went away in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("splash removed: " + (game.findViewById(splash) == null));
		String calls = System.getProperty("calls", "");
		if (calls.isEmpty()) {
			return;
		}
		// Each line is split on runs of whitespace into class, method and arguments. For example,
		// "com.ralnetra.ultraman.Launcher network off" gives method "network" and args ["off"]. A
		// line needs at least two words, or the args array would get a negative length. Blank
		// lines and lines starting with # are skipped.
		for (String line : Files.readAllLines(Paths.get(calls))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] parts = line.split("\\s+");
			String[] args = new String[parts.length - 2];
			System.arraycopy(parts, 2, args, 0, args.length);
			try {
				System.out.println("returned: " + call(parts[0], parts[1], args));
			} catch (ExitException e) {
				// The exit came from inside the game, so the loopers are settled first to print
				// what it left on screen. The remaining lines are not run.
				settle();
				System.out.println("the game ended the process: " + e.getMessage());
				return;
			}
		}
	}

	/** The game activity's controller, through which a person leaves and closes it. */
	private static ActivityController<Ultraman> controller;

	/** How many dialogs and toasts the run has printed. */
	private static int dialogs, toasts;

	/**
	 * This order decides which button press clicks first when two labels are the same. It is also
	 * the order in which settle prints the labels.
	 */
	private static final int[] BUTTONS = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
			DialogInterface.BUTTON_NEGATIVE };

	/** The DER bytes of the X.509 certificate that the installed package was signed with (made once with keytool). */
	private static final String CERTIFICATE =
			"308202f2308201daa003020102020900bb1a061d09962cc6300d06092a864886f70d01010b050030263111300f060355"
			+ "040a130852616c6e657472613111300f06035504031308556c7472616d616e3020170d3236313231363037333933335a"
			+ "180f32313236313132323037333933335a30263111300f060355040a130852616c6e657472613111300f060355040313"
			+ "08556c7472616d616e30820122300d06092a864886f70d01010105000382010f003082010a0282010100c94cb79f888e"
			+ "df1da6204cafd4dde02a05534714b118e19423d4087051516d05ca8929625cd9748561002d4a71f9304c00d59e340a17"
			+ "2ebc30a51035220724f1e9fed688292a15980265776fbc294fb5f49e49d5e882bb3864fba830831399f22cfb27e85e56"
			+ "d92cffd559638f43c316d77f9f97d1aee2c7b2887112a7f24fd616cbd13e0c9d01dfb892487468a216b2bfaa67ada593"
			+ "1931b6b8a7e6b89bdf98d39cf9a571efef7fadc5ffdce44c9c55dcd1f5b783dbde03e57e69b94946901ee20785ffd963"
			+ "db948e2de9d479f76912935a51347aee6e5df4ff8209a510b5b8344c4d279b2d7a08642fe19e05e39f63c991b12b8d02"
			+ "f6a46e6efe331149638f0203010001a321301f301d0603551d0e041604148ab2012e0cd84611bf74842d8c95f9456303"
			+ "4cf3300d06092a864886f70d01010b050003820101004c2a6e00b017c7cc8c40a65754f82e97a2472c57814807525038"
			+ "e72017fe8ad971bad7e27ffb48c187fb3d43eaef9e6c886b8222bf75def82239d6fb064cc1e61cbdd5474dd82b4ab88e"
			+ "fe9d8c840321d03d5e8aa2f9a9a505ee7dd4259f32f359ef02bdde037d466fecd992a63cd453b95d8f2a8b47639cdc4e"
			+ "62c6d974aa811fa19909d5218b0df4de3067f87fe53a2e1b8216a3ba93b27f73f7852078919d90d2bda5162a4f675150"
			+ "edd797f3a278243e7630e8ed134157546a4c32893c56ad424c8c2c4d360a27b0f5e6c4a32368aa5b795edeab44083d3e"
			+ "f90102f1315f28679a1486b95f916dc74bb37a80fbbac73759db02d4e91a6c2d71231b090c06";

	/**
	 * Starts the application and the game's activity with the SIM's IMSI (null: no SIM), granting
	 * the permissions that the manifest asks for. The device has a system partition with 256 MiB
	 * free and a mounted SD card with 512 MiB free, and the package has its signing certificate.
	 */
	public static Ultraman start(String imsi) throws Exception {
		// checkPermission is empty, so installing this manager denies nothing else. checkExit
		// throws only when a stack frame belongs to Ultraman or to a class whose name starts with
		// its name, such as its inner classes. Exits from the runner or the JVM itself still go
		// ahead.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
					if (caller.getClassName().startsWith(Ultraman.class.getName())) {
						throw new ExitException(status);
					}
				}
			}
		});
		// Both logs are emptied, so lua and screens only see what this start and the calls after
		// it produce.
		Cocos2dxLuaJavaBridge.events.clear();
		screens.clear();
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the manifest requests is granted up front, so the game's permission
		// checks succeed.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony shadow then returns a null subscriber id, which ContextUtils.getIMSI turns
		// into "" and getSimCardType also into "".
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setDeviceId("860000000000001");
		// Robolectric's StatFs shadow counts in 4096-byte blocks. On the system partition, 65536
		// free blocks are 256 MiB of 262144 blocks, which is 1 GiB. On the SD card, 131072 free
		// blocks are 512 MiB of 4 GiB.
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 262144, 65536, 65536);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1048576, 131072, 131072);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Signature(String) reads its text as hex. Setting it on the package's own info is what a
		// later getPackageInfo with GET_SIGNATURES returns, for example to SignatureManager.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(CERTIFICATE) };
		// Dialogs and toasts shown before this start count as already printed, so settle prints
		// only new ones.
		dialogs = ShadowDialog.getShownDialogs().size();
		toasts = ShadowToast.shownToastCount();
		// setup takes the activity through create, start, post-create, resume and visible. settle
		// then runs what those steps posted.
		controller = Robolectric.buildActivity(Ultraman.class).setup();
		settle();
		return controller.get();
	}

	/** A Lua call of a static method, with its arguments as text. */
	public static Object call(String className, String methodName, String... args) throws Exception {
		// The first public method, inherited ones included, whose name and argument count match is
		// the one used. Overloads with the same argument count are not told apart.
		for (Method method : Class.forName(className).getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(methodName) || types.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				// Only int and float parameters are parsed from text. For example, "3" for an int
				// becomes Integer 3 and "1.5" for a float becomes Float 1.5. Every other parameter
				// gets the raw string. Text that does not parse throws before the method is
				// called, and then no settle runs.
				values[i] = types[i] == int.class ? Integer.valueOf(args[i])
						: types[i] == float.class ? Float.valueOf(args[i]) : args[i];
			}
			try {
				// The target is null, so only static methods can be called this way.
				return method.invoke(null, values);
			} catch (InvocationTargetException e) {
				// The method's own exception is rethrown unwrapped, so an ExitException thrown by
				// the game reaches run's catch as itself.
				throw (Exception) e.getCause();
			} finally {
				// This runs on return and on throw alike, so each call's posted work, dialogs and
				// toasts are handled before its result is printed.
				settle();
			}
		}
		throw new NoSuchMethodException(className + "." + methodName + " with " + args.length + " arguments");
	}

	/** The screens that the game started for a result, in order, each answered as Android would. */
	public static final List<IntentForResult> screens = new ArrayList<IntentForResult>();

	/**
	 * Runs the main looper's work, and what other threads post to it, until it stays quiet. A
	 * screen that the game starts for a result is started, and when it finishes its result goes
	 * back to the game. Prints each screen started without a result, each toast and each dialog.
	 */
	@SuppressWarnings("unchecked")
	public static void settle() throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long start = System.currentTimeMillis();
		long quiet = start;
		// The loop ends after 300 ms with no looper work and no new screen, or after 6 s in all.
		// For example, work at 0, 100 and 250 ms ends it near 550 ms. Sleeping 10 ms each pass
		// gives other threads time to post.
		while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() - start < 6000) {
			if (!looper.isIdle()) {
				looper.idle();
				quiet = System.currentTimeMillis();
			}
			// The shadow hands the latest start first: taken all at once, they are handled in the order started.
			List<IntentForResult> starts = new ArrayList<IntentForResult>();
			// Each call takes one start off the shadow's list, so the list ends up empty and no
			// start is handled twice.
			for (IntentForResult next; (next = shadowOf(NativeInterFace.s_instance).getNextStartedActivityForResult()) != null;) {
				starts.add(0, next);
			}
			for (IntentForResult started : starts) {
				// A plain startActivity shows up here with a negative request code. Such screens
				// are only printed, not built.
				if (started.requestCode < 0) {
					Intent intent = started.intent;
					System.out.println("screen: " + intent.getAction() + ", data " + intent.getDataString() + ", type "
							+ intent.getType() + ", component " + intent.getComponent());
					continue;
				}
				screens.add(started);
				// The intent must name its component, because the screen's class is loaded from
				// that name.
				Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
						started.intent.getComponent().getClassName()), started.intent).setup().get();
				// Only a screen that finished during setup answers now. One still open stays in
				// screens without sending a result.
				if (screen.isFinishing()) {
					shadowOf(NativeInterFace.s_instance).receiveResult(started.intent,
							shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
				}
				// A started screen counts as activity, so the quiet timer starts again.
				quiet = System.currentTimeMillis();
			}
			// If several toasts appear between two passes, the count catches up on all of them,
			// but only the latest toast's text is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(10);
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// dialogs is the index of the first dialog not yet printed, so each dialog is printed once
		// across all settles. Each dialog is taken as an AlertDialog.
		for (; dialogs < shown.size(); dialogs++) {
			AlertDialog dialog = (AlertDialog) shown.get(dialogs);
			String line = "dialog: title " + shadowOf(dialog).getTitle() + ", message " + shadowOf(dialog).getMessage()
					+ ", buttons";
			for (int which : BUTTONS) {
				// Buttons with an empty label are left out. A printed line looks like "dialog:
				// title Exit, message Quit?, buttons [OK] [Cancel]".
				if (dialog.getButton(which).getText().length() > 0) {
					line += " [" + dialog.getButton(which).getText() + "]";
				}
			}
			System.out.println(line);
		}
	}

	/** A person taps the button with this label on the dialog on top. */
	public static void press(String label) {
		// This acts on the latest AlertDialog shown, whether or not it is still open. Labels are
		// compared exactly, so "ok" does not match "OK".
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : BUTTONS) {
			Button button = dialog.getButton(which);
			if (label.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new IllegalArgumentException("no button " + label + " on the dialog on top");
	}

	/** The device's network goes up ("on") or down ("off"), and the connectivity broadcast is sent. */
	public static void network(String state) {
		Application app = RuntimeEnvironment.getApplication();
		// Only the exact text "on" connects. Any other text, "off" included, clears the active
		// network, which ConnectionChangeReceiver reports as "0".
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				"on".equals(state) ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// The broadcast is delivered through the main looper, so receivers run during the settle
		// that call does afterwards.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** A person leaves the game and comes back: pause, stop, then restart (which starts it) and resume. */
	public static void home() {
		// This needs start to have run first, since controller is set only there.
		controller.pause().stop().restart().resume();
	}

	/** The game's activity is closed: pause, stop, destroy. */
	public static void close() {
		controller.pause().stop().destroy();
	}

	/** A person copies text to the clipboard. */
	public static void copy(String text) {
		((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** The last value that Lua function fn received, null if none. */
	public static String lua(int fn) {
		// Events have the form "id=value", and the scan keeps the last match. For example, events
		// 5=1, 12=ok, 5=0 give lua(5) = "0". The value is all text after the first "=".
		String value = null;
		for (String event : Cocos2dxLuaJavaBridge.events) {
			if (event.startsWith(fn + "=")) {
				value = event.substring(event.indexOf('=') + 1);
			}
		}
		return value;
	}

	/** Writes a file into the app's files directory, as a later update of the game would. */
	public static void writeFile(String name, String text) throws Exception {
		// FileWriter replaces any file of that name and writes in the platform's default charset.
		FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
		writer.write(text);
		writer.close();
	}
}
