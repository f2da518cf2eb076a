package com.yl.signature.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.utils.img.Bimp;
import com.yl.signature.utils.img.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two post editors open from their callers: the circle post from the photo preview, the vote
 * post from the follow list; leaving the circle post without sending keeps the preview open.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPostScreensTest {

	@Before
	public void signedIn() {
		StandInServerRule.signIn("u1", null, u -> {
			u.setNickName("tester");
			u.setHeadImg("http://media.ishow-api.example/media/h.png");
			u.setBirthday("1990-01-01");
			u.setGender("0");
		});
	}

	@After
	public void clearPick() {
		Bimp.tempSelectBitmap.clear();
	}

	private Activity build(Activity caller, Class<? extends Activity> expected) {
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	@Test
	public void previewNextOpensDescribeWhoseBackKeepsThePreview() {
		ImageItem item = new ImageItem();
		item.imagePath = "/sdcard/p.jpg";
		item.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Bimp.tempSelectBitmap.add(item);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class);
		in.putExtra("flag", "friendcircle");
		ShowPhotoActivity preview = Robolectric.buildActivity(ShowPhotoActivity.class, in).setup().get();
		preview.findViewById(R.id.btn_next).performClick();
		Activity describe = build(preview, AddDescribeActivity.class);
		describe.findViewById(R.id.ll_app_back).performClick();
		assertEquals(10002, shadowOf(describe).getResultCode());
		assertEquals("false", shadowOf(describe).getResultIntent().getStringExtra("isClosePage"));
		assertEquals(1, Bimp.tempSelectBitmap.size());
	}

	@Test
	public void aTopicPulledToRefreshBeforeItsFirstReplyDoesNotCrash() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
		in.putExtra("topicId", "400");
		in.putExtra("topicTitle", "topic");
		TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, in).setup().get();
		topic.onRefresh();
		assertEquals(false, topic.isFinishing());
	}

	@Test
	public void followListAddOpensTheVotePost() {
		FollowActivity follow = Robolectric.setupActivity(FollowActivity.class);
		follow.findViewById(R.id.ll_add_follow).performClick();
		Activity add = build(follow, AddFollowActivity.class);
		add.findViewById(R.id.iv_photo).performClick();
		Intent album = shadowOf(add).getNextStartedActivity();
		assertEquals(AllPhotoActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("follow", album.getStringExtra("flag"));
	}

	@Test
	public void aVotePostCommentPastedPastTheLimitKeepsItsFirst200Chars() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FollowDetailActivity.class);
		in.putExtra("input", "liebiao");
		in.putExtra("friendCircleId", "303");
		Activity detail = Robolectric.buildActivity(FollowDetailActivity.class, in).setup().get();
		EditText input = (EditText) detail.findViewById(R.id.et_sendmessage);
		String text = new String(new char[250]).replace('\0', 'a');
		input.setText(text);
		assertEquals(text.substring(0, 200), input.getText().toString());
	}
}
