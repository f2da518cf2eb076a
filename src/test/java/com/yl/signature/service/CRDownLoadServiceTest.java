package com.yl.signature.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yl.signature.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour-ring download service asks the server stand-in for all colour rings and starts itself again with them. */
@RunWith(RobolectricTestRunner.class)
public class CRDownLoadServiceTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void allColorRingsAreFetchedAndTheServiceRestarts() throws Exception {
		CRDownLoadService service = Robolectric.setupService(CRDownLoadService.class);
		service.doGetAllColorRing();
		final Intent[] again = new Intent[1];
		StandInServerRule.waitFor(() -> (again[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(CRDownLoadService.class.getName(), again[0].getComponent().getClassName());
	}
}
