package com.obletec.bplusc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start runner (the host's part): starts the launcher, or the declared activity named by
 * -Dactivity, lays it out at 480x800, writes target/screens/[Activity].png and prints the texts.
 * The reading platform's stand-in (PlatformServer) runs on loopback meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		// the reading platform's stand-in, on loopback; the app's server setting points at it
		PlatformServer platform = new PlatformServer().start();
		AppSettings.setServerUrl(platform.url());
		String name = System.getProperty("activity", "com.obletec.bplusc.bookshelf.LocalMainActivity");
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		// setup() runs the activity through create, start and resume, and visible() attaches its
		// window so the decor view has content to draw.
		Activity activity = Robolectric.buildActivity(type).setup().visible().get();
		// Runs work queued on the main looper during start-up, so results posted back to it appear
		// in the capture and in the printed texts.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out explicitly at the bitmap's own size, so drawing
		// fills exactly the 480x800 bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + type.getSimpleName() + ".png");
		// Creates target/screens on the first run; opening the stream would fail without it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file + " title: " + activity.getTitle());
		printTexts(root);
		platform.stop();
	}

	private static void printTexts(View view) {
		// A hidden view ends the walk for its whole subtree, so texts inside a hidden group are
		// never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
