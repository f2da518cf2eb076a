package com.yl.signature.utils.emoji;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

	@Test
	public void knownExpressionCodesCountAsOneCharacter() {
		// the input limits count "[微笑]" (in the shipped table) as one, an unknown "[abc]" as five
		assertEquals(2 + 1 + 5, FaceConversionUtil.getInstace()
				.getTextLength(RuntimeEnvironment.getApplication(), "你好[微笑][abc]"));
	}
}
