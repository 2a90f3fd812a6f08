/*
 * Robolectric tests that open screen2 over preferences seeded by GridRefScreensTest.save and drive
 * it with simulated GPS fixes, compass events and typed positions. Every expected figure comes
 * from the destination SE031044 at LAT, LON: a fix 0.01 degree north of it is 1113 m away with a
 * bearing of 180 degrees, and one 0.01 degree south has a bearing of 0.
 */
package com.fendatro.os_navigator;

import static com.fendatro.os_navigator.GridRefScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** screen2 (S1-S7). SE031044 is E 403100 N 404400, WGS84 53.5362421 N 1.9546976 W; 0.01 degree north of it is 1113 m. */
@RunWith(RobolectricTestRunner.class)
public class Screen2Test {

	static final double LAT = 53.5362421, LON = -1.9546976;
	ActivityController<screen2> controller;
	/**
	 * A fake orientation sensor, attached to each new activity's sensor manager in open and used
	 * by heading to send events.
	 */
	Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	screen2 a;

	void open(String ngr, String usecompass) {
		GridRefScreensTest.save(ngr, usecompass);
		controller = Robolectric.buildActivity(screen2.class);
		// The sensor is added before setup because setup runs onResume, which asks for the default
		// orientation sensor. Calling open again replaces controller and a with a new activity.
		shadowOf(controller.get().getSystemService(android.hardware.SensorManager.class)).addSensor(orientation);
		a = controller.setup().get();
	}

	static Location fix(double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(LON);
		l.setAccuracy(5);
		return l;
	}

	void gps(double lat) {
		// Delivers a fix to the registered listeners, then runs the main looper so screen2 has
		// handled it before any assertion.
		shadowOf(a.locationManager).simulateLocation(fix(lat));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void heading(float value) {
		// Only values[0] matters, because screen2 reads it as the heading.
		shadowOf(a.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { value, 0, 0 }).build());
	}

	void type(String lats, String latb) {
		// Longitude is fixed at LON in degrees, minutes and seconds. Latitude seconds of 10.47 N
		// give LAT, and 46.47 is 36 seconds, or 0.01 degree, north of it.
		String[] values = { "53", "32", lats, latb, "1", "57", "16.91", "W" };
		TextView[] fields = { a.latd, a.latm, a.lats, a.latb, a.lond, a.lonm, a.lons, a.lonb };
		for (int i = 0; i < fields.length; i++) fields[i].setText(values[i]);
	}

	@Test
	public void showsDestinationOrTheReasonItCannot() {
		// The space is stripped before parsing, but the reference field shows it unchanged.
		open("SE 031044", "Y");
		assertEquals("SE 031044 53.536242 -1.954698", text(a.txtdestngr) + " " + text(a.txtdestlat) + " " + text(a.txtdestlong));
		// An empty reference, letters outside the grid and an odd digit count each toast and leave
		// the destination blank without closing the screen.
		for (String bad : new String[] { "", "AA1234", "SE03104" }) {
			ShadowToast.reset();
			open(bad, "Y");
			assertNotNull(bad, ShadowToast.getTextOfLatestToast());
			assertEquals("", text(a.txtdestlat));
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void gpsFixShowsPositionGridAndWayToDestination() {
		open("SE031044", "N");
		gps(LAT);
		assertEquals("53 32 10.47 N", text(a.latd) + " " + text(a.latm) + " " + text(a.lats) + " " + text(a.latb));
		assertEquals("1 57 16.91 W", text(a.lond) + " " + text(a.lonm) + " " + text(a.lons) + " " + text(a.lonb));
		assertEquals("SE0310004400 Accuracy: 5 m", text(a.grid) + " " + text(a.txtaccuracy));
		gps(LAT + 0.01);
		assertEquals("Distance: 1113 m Bearing: 180°", text(a.txtdistance) + " " + text(a.txtbearing));
		// After pause the listener is gone; a fix at LAT, the destination itself, would show 0 m,
		// so the earlier 1113 m must remain.
		controller.pause();
		gps(LAT);
		assertEquals("Distance: 1113 m", text(a.txtdistance));
	}

	@Test
	public void compassShowsHeadingAndTurn() {
		open("SE031044", "Y");
		// Standing 0.01 degree south puts the destination at bearing 0, so heading 10 needs -10
		// (left) and heading 350 needs 10 (right).
		gps(LAT - 0.01);
		heading(10);
		assertEquals("Heading: 10° Turn: -10°", text(a.txtcurbearing) + " " + text(a.txtangleoff));
		heading(350);
		assertEquals("Turn: 10°", text(a.txtangleoff));
		open("SE031044", "N");
		// With "N" saved, onResume never registers the compass listener.
		assertFalse(shadowOf(a.sensorManager).hasListener(a.compassListener));
	}

	@Test
	public void typedPositionGivesGridRefOrToast() {
		open("SE031044", "N");
		type("10.47", "N");
		a.findViewById(R.id.btnLL).performClick();
		assertEquals("SE0310004400", text(a.grid));
		// A blank seconds field cannot be parsed, so a toast is expected instead of a grid
		// reference.
		a.lats.setText("");
		a.findViewById(R.id.btnLL).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedPositionGivesDistanceAndBearing() {
		open("SE031044", "N");
		// The lowercase side letter is accepted.
		type("46.47", "n");
		a.findViewById(R.id.btnCalculateDistance1).performClick();
		assertEquals("Distance: 1113 m Bearing: 180°", text(a.txtdistance) + " " + text(a.txtbearing));
	}

	@Test
	public void lastGpsFixOrToast() {
		open("SE031044", "N");
		a.findViewById(R.id.btnCalculateDistance).performClick();
		assertEquals("No GPS fix yet", ShadowToast.getTextOfLatestToast());
		// The cached fix is read straight away; no listener callback is involved.
		shadowOf(a.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT + 0.01));
		a.findViewById(R.id.btnCalculateDistance).performClick();
		assertEquals("Distance: 1113 m", text(a.txtdistance));
	}

	@Test
	public void backFinishes() {
		open("SE031044", "N");
		a.findViewById(R.id.btnClick2).performClick();
		assertTrue(a.isFinishing());
	}
}
