package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalMainActivityTest {

	@Test
	public void launcherStartsAndIsTheLiveInstance() {
		LocalMainActivity activity = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
		assertSame(activity, LocalMainActivity.getInstance());
	}
}
