package com.mg.wydatki;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The program's start in its host, Robolectric (not a test: surefire's default pattern leaves it out).
 * Resolves the launcher activity from the manifest as a device does, starts it with the app's
 * Application class, follows the screens it opens (Password, then the home screen PierwszaKarta),
 * prints the texts shown and saves a PNG of the screen under target/screens/.
 *
 *   mvn -q -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false -Dmaven.test.redirectTestOutputToFile=false
 *       [-Dscreen=Wydatki] [-Dextras=key=value,...]
 *
 * -Dscreen opens that activity (a class name in com.mg.wydatki) from the home screen; -Dextras gives
 * its Intent string extras (a value of the form 123L is passed as a long).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramStart {

	@Test
	public void start() throws Exception {
		// The app leaves cursors open; keep the host's leak reports out of what the screen shows.
		Class.forName("dalvik.system.CloseGuard").getMethod("setEnabled", boolean.class).invoke(null, false);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity shown = follow(launcher);
		String screen = System.getProperty("screen", "");
		if (!screen.isEmpty()) {
			Intent open = new Intent(shown, Class.forName("com.mg.wydatki." + screen));
			for (String pair : System.getProperty("extras", "").split(",")) {
				if (pair.contains("=")) {
					String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
					if (value.matches("-?\\d+L")) {
						open.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
					} else {
						open.putExtra(key, value);
					}
				}
			}
			shown = follow(open);
		}
		View root = shown.getWindow().getDecorView();
		System.out.println("== " + shown.getClass().getSimpleName());
		printTexts(root);
		File png = new File("target/screens/" + shown.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen saved: " + png.getAbsolutePath());
	}

	/** Starts the activity of the Intent, then each activity it starts in turn, and returns the last. */
	@SuppressWarnings("unchecked")
	private static Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		while (intent != null) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			ShadowLooper.idleMainLooper();
			activity = c.get();
			System.out.println("-> " + cls.getSimpleName());
			intent = Shadows.shadowOf(activity).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				System.out.println("   (outside Intent: " + intent + ")");
				intent = Shadows.shadowOf(activity).getNextStartedActivity();
			}
		}
		return activity;
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
