/*
 * Robolectric tests for the two launcher screens. The screens fill a grid reference, a description
 * and a compass choice from shared preferences or list rows, then save them and start screen2. The
 * static helpers prefs, save and text are also used by Screen2Test to seed the same preferences
 * before screen2 opens. Each test begins with empty preferences, so the first activity set up in a
 * test shows defaults and later ones show what save wrote.
 */
package com.fendatro.os_navigator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity (M1-M4) and CopyOfMainActivity (C1-C4). */
@RunWith(RobolectricTestRunner.class)
public class GridRefScreensTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	static void save(String ngr, String usecompass) {
		// Writes the three keys the screens read; commit returns before the next activity is set
		// up.
		prefs().edit().putString("ngr", ngr).putString("ngrdesc", "Home").putString("usecompass", usecompass).commit();
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static void assertSavedAndScreen2Started(Activity a, String ngr, String usecompass) {
		assertEquals(ngr, prefs().getString("ngr", null));
		assertEquals(usecompass, prefs().getString("usecompass", null));
		// Checks that the intent the screen started last names screen2.
		assertEquals(screen2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainOpensWithSavedValues() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// With nothing saved, the description shows "-" and the compass box is ticked.
		assertEquals("|-|true", text(a.ngr) + "|" + text(a.ngrdesc) + "|" + a.chkusecompass.isChecked());
		save("SE031044", "y");
		a = Robolectric.setupActivity(MainActivity.class);
		// The lowercase "y" saved above is expected to leave the box unticked.
		assertEquals("SE031044|Home|false", text(a.ngr) + "|" + text(a.ngrdesc) + "|" + a.chkusecompass.isChecked());
	}

	@Test
	public void mainListsTheFileOrToastsItsError() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// No file exists yet, so a toast naming it is expected and the list stays empty.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("mysdfile.txt"));
		assertEquals(0, a.getListView().getAdapter().getCount());
		File dir = new File("/sdcard"), file = new File(dir, "mysdfile.txt");
		// The directory is removed afterwards only if this test created it.
		boolean made = dir.mkdir();
		try (FileWriter w = new FileWriter(file)) {
			w.write("Home: SE031044\nWork: SK1234567890\n");
		}
		try {
			ListAdapter list = Robolectric.setupActivity(MainActivity.class).getListView().getAdapter();
			assertEquals(2, list.getCount());
			assertEquals("Work: SK1234567890", list.getItem(1));
		} finally {
			file.delete();
			if (made) dir.delete();
		}
	}

	@Test
	public void mainRowTapFillsGridRefAndDescription() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		a.listItems.add("Home: SE031044");
		a.listItems.add("Car: x");
		a.listItems.add("Car SK1234");
		a.listItems.add("Car park:");
		a.adapter.notifyDataSetChanged();
		// The second argument is the row position; the first row shows a toast of its whole text.
		a.getListView().performItemClick(null, 0, 0);
		assertEquals("Selected:Home: SE031044", ShadowToast.getTextOfLatestToast());
		a.getListView().performItemClick(null, 1, 1);
		a.getListView().performItemClick(null, 2, 2);
		// After the rows "Car: x" and "Car SK1234", the grid reference from the first row remains
		// and the description becomes "Car".
		assertEquals("SE031044|Car", text(a.ngr) + "|" + text(a.ngrdesc));
		a.getListView().performItemClick(null, 3, 3);
		// A row with nothing after its colon clears the grid reference and keeps the text before
		// the colon.
		assertEquals("|Car park", text(a.ngr) + "|" + text(a.ngrdesc));
	}

	@Test
	public void mainGoSavesAndOpensScreen2() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		a.ngr.setText("TQ3080");
		a.ngrdesc.setText("London");
		a.chkusecompass.setChecked(false);
		a.findViewById(R.id.addBtn).performClick();
		assertEquals("London", prefs().getString("ngrdesc", null));
		// The unticked box is saved as "N".
		assertSavedAndScreen2Started(a, "TQ3080", "N");
	}

	@Test
	public void copyOpensWithSavedValues() {
		CopyOfMainActivity a = Robolectric.setupActivity(CopyOfMainActivity.class);
		assertEquals("|Y", text(a.ngr) + "|" + text(a.txtusecompass));
		save("SE031044", "N");
		a = Robolectric.setupActivity(CopyOfMainActivity.class);
		assertEquals("SE031044|N", text(a.ngr) + "|" + text(a.txtusecompass));
	}

	@Test
	public void copyAddsRowsAndTapCopiesOne() {
		CopyOfMainActivity a = Robolectric.setupActivity(CopyOfMainActivity.class);
		a.btnAdd.performClick();
		a.btnAdd.performClick();
		assertEquals(2, a.list.getAdapter().getCount());
		// The rows read "Clicked : 0" and "Clicked : 1" in the order they were added.
		assertEquals("Clicked : 0", a.list.getAdapter().getItem(0));
		a.list.performItemClick(null, 1, 1);
		// Tapping a row copies its whole text into the grid reference field.
		assertEquals("Clicked : 1", text(a.ngr));
	}

	@Test
	public void copyOkSavesAndOpensScreen2() {
		CopyOfMainActivity a = Robolectric.setupActivity(CopyOfMainActivity.class);
		a.ngr.setText("NN1671");
		a.txtusecompass.setText("N");
		a.btnNgr.performClick();
		assertSavedAndScreen2Started(a, "NN1671", "N");
	}
}
