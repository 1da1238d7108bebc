package com.cyrevia.simplysudoku;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {
	@Test
	public void probe() {
		RuntimeEnvironment.setQualifiers(Device.TABLET);
		for (Class<?> c : new Class<?>[] {MainMenu.class, Difficulty.class, Settings.class}) {
			Activity a = Device.start(new Intent(RuntimeEnvironment.getApplication(), c));
			System.out.println(c.getSimpleName() + " " + Device.texts(a) + " cam " + ((org.andengine.ui.activity.LayoutGameActivity) a).getEngine().getCamera().getHeight());
		}
	}
}
