// The phone's side, not the game: starts VeloxFree under Robolectric as a phone would, drives
// the GL renderer frame by frame on a GL stand-in, and reads what the screen shows.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravalix.veloxfree.R;
import com.bravalix.veloxfree.VeloxFree;
import com.bravalix.veloxfree.arch.TrackRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class Phone {
	public final PhoneGL gpu = new PhoneGL();
	public final ActivityController<VeloxFree> controller;
	public final VeloxFree activity;
	public final TrackRenderer renderer;
	public final GLSurfaceView surface;
	final SensorManager sensorManager;
	final Sensor accelerometer;

	/** The threads that ran before the last start: the ones started since belong to the game. */
	static Set<Thread> before;

	Phone() {
		endLastProcess();
		before = Thread.getAllStackTraces().keySet();
		// media lasts one second here, so the music plays and ends as on a phone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		controller = Robolectric.buildActivity(VeloxFree.class).setup();
		activity = controller.get();
		surface = activity.findViewById(R.id.glsurfaceview);
		renderer = (TrackRenderer) ((PhoneGLSurfaceView) Shadow.extract(surface)).renderer;
		renderer.onSurfaceCreated(gpu.gl, null);
		renderer.onSurfaceChanged(gpu.gl, 800, 480);
	}

	/**
	 * A phone ends the game's process before it starts it again: the threads of the last start
	 * run out and what they posted is done, before the next start.
	 */
	static void endLastProcess() {
		if (before == null) return;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Switches the phone on: the game starts and runs until its main menu is up over the drawn title. */
	public static Phone start() {
		Phone phone = new Phone();
		if (!phone.runUntil(() -> phone.visibleButtons().contains("Play") && !phone.shows("Loading...") && !phone.gpu.drawn.isEmpty(), 30000)) {
			throw new IllegalStateException("The main menu did not come up:\n" + phone.screen());
		}
		return phone;
	}

	/** One frame of the GL thread, then what it posted to the UI thread. */
	public void frame() {
		gpu.drawn.clear();
		renderer.onDrawFrame(gpu.gl);
		idle();
	}

	/** The UI thread's work of one frame time (layout passes included). */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(18));
	}

	/** Runs frames until the condition holds or the time (ms) is up. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			frame();
		}
		return true;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Tilts the phone: y is the sideways acceleration that steers. */
	public void tilt(float y) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, y, 9.81f }).setTimestamp(SystemClock.uptimeNanos()).build());
	}

	/** A finger down (true) or up (false) on the game view. */
	public void touch(boolean down) {
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 400, 240, 0));
		idle();
	}

	/** Taps the shown button with this text, on the screen or in the open dialog. */
	public void tap(String text) {
		AlertDialog dialog = dialog();
		if (dialog != null) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
				Button b = dialog.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
					b.performClick();
					idle();
					return;
				}
			}
		}
		for (Button b : buttons(activity.getWindow().getDecorView())) {
			if (shown(b) && text.contentEquals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		}
		throw new IllegalStateException("No button \"" + text + "\" on the screen:\n" + screen());
	}

	/** The text of the last toast shown, or null. */
	public String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString();
	}

	/** The dialog on top, or null. */
	public AlertDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
		}
		return null;
	}

	public String dialogText() {
		AlertDialog d = dialog();
		return d == null ? null : ((TextView) shadowOf(d).getView()).getText().toString();
	}

	/** Whether a text on the screen (not in a dialog) reads exactly this. */
	public boolean shows(String text) {
		for (TextView v : views(activity.getWindow().getDecorView(), TextView.class)) {
			if (shown(v) && text.contentEquals(v.getText().toString())) return true;
		}
		return false;
	}

	public List<String> visibleButtons() {
		List<String> texts = new ArrayList<>();
		for (Button b : buttons(activity.getWindow().getDecorView())) {
			if (shown(b)) texts.add(b.getText().toString());
		}
		return texts;
	}

	/** The open dialog's text and buttons, then every button and text shown on the screen. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		AlertDialog d = dialog();
		if (d != null) {
			s.append("Dialog: ").append(dialogText()).append('\n');
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
				Button b = d.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE) s.append("  [").append(b.getText()).append("]\n");
			}
		}
		s.append("Screen:\n");
		for (TextView v : views(activity.getWindow().getDecorView(), TextView.class)) {
			if (shown(v) && v.getText().length() > 0) {
				s.append(v instanceof Button ? "  [" + v.getText() + "]\n" : "  " + v.getText() + "\n");
			}
		}
		return s.toString();
	}

	static boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) return false;
		}
		return true;
	}

	static List<Button> buttons(View root) {
		return views(root, Button.class);
	}

	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) found.addAll(views(g.getChildAt(i), type));
		}
		return found;
	}
}
