/*
 * Test helpers shared by the Robolectric tests: a bounded wait that alternates sleeping with
 * running the main looper, a context menu built as a long press would build it, and a full read of
 * a stream. FOLDER is the asset folder of the gallery's photos.
 */
package com.mivorio.dev771023.app935200;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests do as the user and the system would: wait for the main thread, open a context menu, read a stream. */
final class Screens {

	static final String FOLDER = "Gallery195241/gallery_935200_771023_195241/";

	private Screens() {
	}

	/** Runs the main looper until the condition holds, giving background decoding time to end. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds: sleeping lets pool threads decode, and
		// idling delivers their onPostExecute.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not met on the main thread");
		}
	}

	/** Builds the context menu a long press on the view opens, and returns its item of that group. */
	static MenuItem contextMenuItem(Context context, View view, int groupId) {
		ContextMenu menu = new ContextMenuBuilder(context);
		// The listener that registerForContextMenu set on the view fills the menu.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no context menu item in group " + groupId);
	}

	static byte[] read(InputStream in) throws Exception {
		// The stream passed in is closed when the read ends, even on failure.
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		}
	}
}
