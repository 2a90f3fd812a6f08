/*
 * Guides the user to one saved grid reference. onCreate reads the reference from shared
 * preferences and converts it with toLatLong into a WGS84 destination, setting hasdest. A GPS fix,
 * a typed degrees-minutes-seconds position or the last known fix all lead to showDistance, which
 * stores the bearing to the destination in the shared field bearing. The compass listener reads
 * that bearing on every heading change to show how far to turn. onResume registers both listeners
 * and onPause removes them, so nothing updates while the screen is hidden, and the compass is
 * registered only when the saved usecompass value is exactly "Y".
 */
package com.fendatro.os_navigator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.Locale;

public class screen2 extends Activity {

	/**
	 * Degree, minute, second and N/S or E/W fields for latitude and longitude; showDMS fills them
	 * from a fix and readDMS parses them back.
	 */
	EditText latd, latm, lats, latb, lond, lonm, lons, lonb;
	TextView txtdistance, txtbearing, txtangleoff, txtdestlat, txtdestlong, txtdestngr, txtcurbearing, txtaccuracy, grid;
	LocationManager locationManager;
	SensorManager sensorManager;
	String usecompass;
	/**
	 * Set only when the saved grid reference parsed; until then destlat and destlong stay zero and
	 * showDistance refuses to run.
	 */
	boolean hasdest = false;
	double destlat, destlong;
	// Bearing to the destination from the last position, NaN until there is one.
	float bearing = Float.NaN;
	// OS grid letters: A to Z without I, five to a row.
	static final String LETTERS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";
	/**
	 * Both systems and both transforms are built once for the class and used by the static
	 * converters. The grid system's x and y are eastings and northings in metres, and the WGS84
	 * one takes x as longitude and y as latitude in degrees.
	 */
	static final CoordinateReferenceSystem OSGB36 = new CRSFactory().createFromParameters("OSGB36",
			"+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy"
			+ " +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +units=m +no_defs");
	static final CoordinateReferenceSystem WGS84 = new CRSFactory().createFromParameters("WGS84",
			"+proj=longlat +datum=WGS84 +no_defs");
	static final BasicCoordinateTransform GRID_TO_GPS = new BasicCoordinateTransform(OSGB36, WGS84);
	static final BasicCoordinateTransform GPS_TO_GRID = new BasicCoordinateTransform(WGS84, OSGB36);

	LocationListener gpsListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			showFix(location);
		}

		// Needed on devices before API 30, where these are not default methods.
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	SensorEventListener compassListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			// For the orientation sensor values[0] is the azimuth in degrees.
			float heading = event.values[0];
			txtcurbearing.setText("Heading: " + fmt(heading, 0) + "°");
			// No turn is shown until a fix has set bearing. Java's % keeps the sign of its left
			// side, so 540 is added before the last % 360 to make the value positive. With bearing
			// 0 and heading 10 this gives (-10 + 540) % 360 - 180 = -10, and heading 350 gives
			// (-350 + 540) % 360 - 180 = 10, so the result always lies from -180 up to but not
			// including 180.
			if (!Float.isNaN(bearing))
			{
				// How far to turn: negative is left.
				float off = ((bearing - heading) % 360 + 540) % 360 - 180;
				txtangleoff.setText("Turn: " + fmt(off, 0) + "°");
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.screen2);
		latd = (EditText) findViewById(R.id.latd);
		latm = (EditText) findViewById(R.id.latm);
		lats = (EditText) findViewById(R.id.lats);
		latb = (EditText) findViewById(R.id.latb);
		lond = (EditText) findViewById(R.id.lond);
		lonm = (EditText) findViewById(R.id.lonm);
		lons = (EditText) findViewById(R.id.lons);
		lonb = (EditText) findViewById(R.id.lonb);
		txtdistance = (TextView) findViewById(R.id.txtdistance);
		txtbearing = (TextView) findViewById(R.id.txtbearing);
		txtangleoff = (TextView) findViewById(R.id.txtangleoff);
		txtdestlat = (TextView) findViewById(R.id.txtdestlat);
		txtdestlong = (TextView) findViewById(R.id.txtdestlong);
		txtdestngr = (TextView) findViewById(R.id.txtdestngr);
		txtcurbearing = (TextView) findViewById(R.id.txtcurbearing);
		txtaccuracy = (TextView) findViewById(R.id.txtaccuracy);
		grid = (TextView) findViewById(R.id.grid);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// The values MainActivity and CopyOfMainActivity committed before starting this screen.
		SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
		// An empty default makes toLatLong throw, so with nothing saved the screen shows the toast
		// below instead of a destination.
		String ngr = settings.getString("ngr", "");
		// Any value other than exactly "Y" keeps the compass off in onResume.
		usecompass = settings.getString("usecompass", "Y");
		// Shown exactly as saved, spaces and case included, while toLatLong works on a cleaned
		// copy.
		txtdestngr.setText(ngr);
		try
		{
			double[] latlong = toLatLong(ngr);
			destlat = latlong[0];
			destlong = latlong[1];
			hasdest = true;
			txtdestlat.setText(fmt(destlat, 6));
			txtdestlong.setText(fmt(destlong, 6));
		}
		catch (Exception e)
		{
			// The screen stays open without a destination; hasdest stays false, so every later fix
			// toasts "No destination".
			toast(e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A minimum time and distance of zero ask for every fix the GPS provider gives.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
		if (usecompass.equals("Y"))
		{
			sensorManager.registerListener(compassListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both listeners are removed unconditionally, matching the registrations in onResume.
		locationManager.removeUpdates(gpsListener);
		sensorManager.unregisterListener(compassListener);
	}

	/**
	 * Fills the typed-position fields from the fix, so the buttons that read those fields then
	 * work on the latest GPS position.
	 */
	void showFix(Location location) {
		showDMS(location.getLatitude(), latd, latm, lats, latb, "N", "S");
		showDMS(location.getLongitude(), lond, lonm, lons, lonb, "E", "W");
		txtaccuracy.setText("Accuracy: " + fmt(location.getAccuracy(), 0) + " m");
		try
		{
			// A position outside the grid only toasts; the distance below is still shown.
			grid.setText(toNgr(location.getLatitude(), location.getLongitude()));
		}
		catch (Exception e)
		{
			toast(e.getMessage());
		}
		showDistance(location.getLatitude(), location.getLongitude());
	}

	/**
	 * distanceBetween puts the distance in metres in results[0] and the initial bearing, from -180
	 * to 180, in results[1].
	 */
	void showDistance(double lat, double lon) {
		if (!hasdest)
		{
			toast("No destination");
			return;
		}
		float[] results = new float[2];
		Location.distanceBetween(lat, lon, destlat, destlong, results);
		// Maps the bearing onto 0 up to 360 for display and for the compass listener; a
		// destination due south gives -180, which becomes 180.
		bearing = (results[1] + 360) % 360;
		txtdistance.setText("Distance: " + fmt(results[0], 0) + " m");
		txtbearing.setText("Bearing: " + fmt(bearing, 0) + "°");
	}

	public void gridFromLL(View v) {
		try
		{
			// A blank or non-numeric field makes Double.parseDouble throw, and its message is
			// toasted.
			grid.setText(toNgr(readDMS(latd, latm, lats, latb, "N", "S"), readDMS(lond, lonm, lons, lonb, "E", "W")));
		}
		catch (Exception e)
		{
			toast(e.getMessage());
		}
	}

	public void distanceFromLL(View v) {
		try
		{
			showDistance(readDMS(latd, latm, lats, latb, "N", "S"), readDMS(lond, lonm, lons, lonb, "E", "W"));
		}
		catch (Exception e)
		{
			toast(e.getMessage());
		}
	}

	public void distanceFromGps(View v) {
		// Uses the cached fix without waiting for a new one; this is null until the provider has
		// produced a fix.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
		{
			toast("No GPS fix yet");
		}
		else
		{
			showFix(location);
		}
	}

	public void back(View v) {
		finish();
	}

	void toast(String message) {
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}

	static String fmt(double value, int places) {
		// Locale.US keeps a dot as the decimal mark, so seconds written by showDMS can be read
		// back by Double.parseDouble in readDMS.
		return String.format(Locale.US, "%." + places + "f", value);
	}

	/**
	 * The sign goes to the letter field and the magnitude is split: 53.5362421 gives 53 degrees,
	 * then 0.5362421 * 60 = 32.1745 gives 32 minutes, and 0.1745 * 60 gives 10.47 seconds.
	 */
	static void showDMS(double value, EditText d, EditText m, EditText s, EditText b, String pos, String neg) {
		b.setText(value < 0 ? neg : pos);
		value = Math.abs(value);
		int deg = (int) value;
		double minutes = (value - deg) * 60;
		d.setText(String.valueOf(deg));
		m.setText(String.valueOf((int) minutes));
		s.setText(fmt((minutes - (int) minutes) * 60, 2));
	}

	static double readDMS(EditText d, EditText m, EditText s, EditText b, String pos, String neg) {
		// The letter is accepted in any case with spaces trimmed, so "n" works. The parts are
		// summed as fractions of a degree, so 53, 32 and 46.47 give 53 + 0.533333 + 0.012908 =
		// 53.546242.
		String side = b.getText().toString().trim().toUpperCase();
		if (!side.equals(pos) && !side.equals(neg))
		{
			throw new IllegalArgumentException("Enter " + pos + " or " + neg);
		}
		double value = Double.parseDouble(d.getText().toString()) + Double.parseDouble(m.getText().toString()) / 60
				+ Double.parseDouble(s.getText().toString()) / 3600;
		return side.equals(neg) ? -value : value;
	}

	/** Grid reference such as "SE031044" to WGS84 {latitude, longitude}. */
	static double[] toLatLong(String ngr) {
		// Spaces are removed and letters upper-cased first, so "se 031044" is accepted. The
		// pattern allows zero to ten digits in pairs, so an odd count such as "SE03104" fails
		// here.
		String ref = ngr.replace(" ", "").toUpperCase();
		if (!ref.matches("[A-Z]{2}(\\d\\d){0,5}"))
		{
			throw new IllegalArgumentException("Grid ref must be two letters and an even count of digits: " + ngr);
		}
		int l1 = LETTERS.indexOf(ref.charAt(0));
		int l2 = LETTERS.indexOf(ref.charAt(1));
		// Each letter index splits into a column (index % 5) and a row (index / 5). For SE, S is
		// 17 and E is 4, so e100k = ((17 - 2) % 5) * 5 + 4 = 4 and n100k = (19 - 15) - 0 = 4.
		int e100k = ((l1 - 2) % 5) * 5 + l2 % 5;
		int n100k = (19 - (l1 / 5) * 5) - l2 / 5;
		// Only squares 0 to 6 east and 0 to 12 north pass, the same ranges toNgr accepts; AA gives
		// e100k = (-2) * 5 = -10 and fails.
		if (l1 < 0 || l2 < 0 || e100k < 0 || e100k > 6 || n100k < 0 || n100k > 12)
		{
			throw new IllegalArgumentException("Grid letters outside the OS grid: " + ngr);
		}
		// The digits split in half into easting and northing, and each half is right-padded to
		// five digits of metres. With "031044", half is 3, so "031" becomes 3100 and "044" becomes
		// 4400, giving E 403100 N 404400. The leading "0" lets an empty half parse as zero, so
		// "SE" alone is the corner of its square.
		String digits = ref.substring(2);
		int half = digits.length() / 2;
		double e = e100k * 100000 + Double.parseDouble("0" + digits.substring(0, half) + "00000".substring(half));
		double n = n100k * 100000 + Double.parseDouble("0" + digits.substring(half) + "00000".substring(half));
		// The easting goes in as x and the northing as y; the result holds longitude in x and
		// latitude in y, hence the swap on return.
		ProjCoordinate out = GRID_TO_GPS.transform(new ProjCoordinate(e, n), new ProjCoordinate());
		return new double[] { out.y, out.x };
	}

	/** WGS84 position to a ten-digit grid reference such as "SE0310004400". */
	static String toNgr(double lat, double lon) {
		// Longitude goes in as x and latitude as y, the reverse of the order toLatLong returns.
		ProjCoordinate out = GPS_TO_GRID.transform(new ProjCoordinate(lon, lat), new ProjCoordinate());
		// Rounds to the nearest metre, with halves going up.
		int e = (int) Math.floor(out.x + 0.5);
		int n = (int) Math.floor(out.y + 0.5);
		if (e < 0 || e >= 700000 || n < 0 || n >= 1300000)
		{
			throw new IllegalArgumentException("Position outside the OS grid");
		}
		int e100k = e / 100000;
		int n100k = n / 100000;
		// For E 403100 N 404400, e100k and n100k are both 4, so l1 = 15 - 0 + 14 / 5 = 17 (S) and
		// l2 = 75 % 25 + 4 = 4 (E). The remainders 3100 and 4400 are zero-padded, giving
		// SE0310004400.
		int l1 = (19 - n100k) - (19 - n100k) % 5 + (e100k + 10) / 5;
		int l2 = (19 - n100k) * 5 % 25 + e100k % 5;
		return "" + LETTERS.charAt(l1) + LETTERS.charAt(l2) + String.format(Locale.US, "%05d%05d", e % 100000, n % 100000);
	}
}
