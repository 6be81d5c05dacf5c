/*
 * Plays one call through the SDK inside Robolectric with native graphics and saves PNGs of what
 * the SDK drew. run takes the number and call kind from system properties, lets Host register the
 * SDK with the server replacement and prints what it got back. It then plays the call step by
 * step, so that the caller window can be captured while ringing or dialling. After hanging up it
 * captures each activity the SDK opened and prints Host's log and server summary. shoot numbers
 * the files through the shared shots counter, and Host is closed in the finally block even when a
 * step throws.
 */
package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ConfigStore;
import unnamed.ScreenConfig;

/**
 * The example's run inside Robolectric (started by ExampleHost with the number and call kind
 * in the system properties example.number and example.kind).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	/**
	 * Relative path, so the PNGs land under the working directory the JVM was started in.
	 */
	private final File out = new File("target/example");
	/**
	 * Counts saved PNGs across every shoot call; it gives each file its leading number and the
	 * total printed at the end.
	 */
	private int shots;

	@Test
	public void run() throws Exception {
		// The defaults apply only when the run starts without ExampleHost setting these
		// properties.
		String number = System.getProperty("example.number", "+4535550101");
		String kind = System.getProperty("example.kind", "incoming");
		out.mkdirs();
		Host host = new Host();
		try {
			host.init();
			ConfigStore store = CalldoradoApplication.getInstance(host.app).configStore;
			System.out.println("INIT: registered as " + store.getGuid() + " (apid " + store.getApId()
					+ "), screen settings id " + store.customerStoreId);
			System.out.println("Screens the server gave: " + ScreenConfig.getInstance(host.app).toJson());

			System.out.println("Call: " + kind + " " + number);
			// Both incoming and missed calls ring; only an incoming call is answered, and a missed
			// one goes straight to hangUp.
			if (kind.equals("incoming") || kind.equals("missed")) {
				host.ring(number);
				shoot("wic-ringing", wic(host));
				if (kind.equals("incoming")) {
					host.answer();
					// One second of real time in the answered state before the call ends.
					Thread.sleep(1000);
				}
			} else {
				host.dial(number);
				shoot("wic-dialling", wic(host));
				if (kind.equals("outgoing")) {
					// longer than the server's call timeout, so the call counts as completed
					Thread.sleep(6000);
				}
			}
			host.hangUp();
			// Host adds activities as it opens them, newest last, so the file numbers follow the
			// order in which the SDK opened them.
			for (Activity a : host.activities) {
				shoot(a.getClass().getSimpleName(), a.getWindow().getDecorView());
			}
			System.out.println("What the SDK did:");
			for (String line : host.log) {
				System.out.println("  " + line);
			}
			System.out.println("Server: " + host.serverSummary());
			System.out.println(shots + " PNG(s) in " + out.getAbsolutePath());
		} finally {
			host.close();
		}
	}

	/**
	 * The caller window's view, or null when the SDK showed none; shoot prints a note for null
	 * instead of failing.
	 */
	private static View wic(Host host) {
		return CalldoradoApplication.getInstance(host.app).incomingCallWic.wicView;
	}

	private void shoot(String name, View view) throws IOException {
		if (view == null) {
			System.out.println("  (no " + name + " shown)");
			return;
		}
		// A view that was never laid out has zero size, so it is measured at exactly 1080 px wide
		// and up to 1920 px high, then laid out at that size.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// Still zero after measuring, for example a view with no content, so there is nothing to
		// draw.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			System.out.println("  (" + name + " has no size)");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filled white first so that areas the view leaves transparent come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		// Pre-increment, so the first file is named like "1-wic-ringing.png".
		File file = new File(out, (++shots) + "-" + name + ".png");
		FileOutputStream stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("  saved " + file);
	}
}
