package com.tool.imagetool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image tool's about screen opens from its manifest entry (no screen of the tree starts it) and tells what the tool does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void aboutScreenOpensFromTheManifestAndNamesTheTool() {
		Application app = RuntimeEnvironment.getApplication();
		Intent about = new Intent().setClassName(app.getPackageName(), MainActivity.class.getName());
		assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(about, 0));

		MainActivity screen = Robolectric.buildActivity(MainActivity.class, about).setup().get();
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.contains("关于") && texts.contains("看图工具"));
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
