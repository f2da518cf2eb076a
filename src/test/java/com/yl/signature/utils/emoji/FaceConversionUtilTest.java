package com.yl.signature.utils.emoji;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own APP is not needed here
public class FaceConversionUtilTest {

	@Test
	public void knownExpressionCodesCountAsOneCharacter() {
		// the input limits count "[微笑]" (in the shipped table) as one, an unknown "[abc]" as five
		assertEquals(2 + 1 + 5, FaceConversionUtil.getInstace()
				.getTextLength(RuntimeEnvironment.getApplication(), "你好[微笑][abc]"));
	}
}
