/*
 * Checks that a TitleBarSource built from five parcelled strings survives a full round trip
 * through an Intent's extras Bundle. The source is then written out again, and the test expects
 * the same five strings in the same order, with getName and getUrl returning the first two.
 */
package com.veldania.souyue.ent.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarSourceTest {

	@Test
	public void comesBackWholeFromAnIntentExtra() {
		Parcel in = Parcel.obtain();
		// CREATOR reads the strings in the order they are written, so the order here fixes which
		// value lands in which field.
		for (String value : new String[] { "Lotus", "http://x/ent", "/logo.png", "#E53935", "Tea house" }) {
			in.writeString(value);
		}
		// Rewinds the parcel so that createFromParcel reads from the first string.
		in.setDataPosition(0);
		Bundle extras = new Intent().putExtra("titleBar", TitleBarSource.CREATOR.createFromParcel(in)).getExtras();
		Parcel carried = Parcel.obtain();
		// Writing the Bundle out and reading it back as a new Bundle forces real unparcelling, not
		// a handoff of the same object.
		extras.writeToParcel(carried, 0);
		carried.setDataPosition(0);
		Bundle received = Bundle.CREATOR.createFromParcel(carried);
		// Without the class loader, the received Bundle could not locate TitleBarSource's CREATOR
		// when unparcelling it.
		received.setClassLoader(TitleBarSource.class.getClassLoader());
		TitleBarSource source = received.getParcelable("titleBar");

		Parcel out = Parcel.obtain();
		source.writeToParcel(out, 0);
		out.setDataPosition(0);
		String all = "";
		for (int i = 0; i < 5; i++) {
			// A bar follows every value, so five strings end with a trailing bar in the expected
			// text.
			all += out.readString() + "|";
		}
		assertEquals("Lotus|http://x/ent|/logo.png|#E53935|Tea house|", all);
		assertEquals("Lotus http://x/ent", source.getName() + " " + source.getUrl());
	}
}
