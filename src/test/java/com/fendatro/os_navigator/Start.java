package com.fendatro.os_navigator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's part: starts a launcher activity (-Dactivity=CopyOfMainActivity for the second), draws it to target/, prints its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The simple class name defaults to MainActivity and is joined to the package name.
		String name = System.getProperty("activity", "MainActivity");
		// asSubclass makes a class that is not an Activity fail with ClassCastException before
		// anything is set up.
		Activity a = Robolectric.setupActivity(Class.forName("com.fendatro.os_navigator." + name).asSubclass(Activity.class));
		View root = a.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes this draw real pixels into the bitmap.
		root.draw(new Canvas(picture));
		// PNG is lossless, so the quality value of 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
		print(root);
	}

	static void print(View v) {
		if (v instanceof TextView) System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		// Because the loop condition checks for ViewGroup, a leaf view loops zero times. Buttons
		// and EditTexts are TextView subclasses, so their texts are printed too, parents before
		// children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
