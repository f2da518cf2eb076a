package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.signature.R;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Feedback;
import com.yl.signature.StandInServerRule;
import com.yl.signature.fragment2.AccountFragment2;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contact editor and detail and the help page open from their callers and take the extras those
 * pass; feedback written on the "me" tab's form reaches the server and is listed in the feedback record.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndHelpScreensTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedIn() {
		StandInServerRule.signIn("u1", "13800000001");
	}

	private Activity build(Activity caller, Class<? extends Activity> expected) {
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static Contacts contact() {
		Contacts c = new Contacts();
		c.setId("7");
		c.setName("张三");
		c.setPhoneNumber("13900000002");
		return c;
	}

	@Test
	public void detailEditIconOpensEditorFilledWithTheContact() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
		in.putExtra("contact_diel", contact());
		in.putExtra("position", 0);
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, in).setup().get();
		detail.findViewById(R.id.iv_update).performClick();
		Activity editor = build(detail, ContactModifyActivity.class);
		assertEquals("张三", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
		// the contact's number, then the blank row for the next one
		assertEquals(2, ((LinearLayout) editor.findViewById(R.id.ll_phone_area)).getChildCount());
	}

	@Test
	public void newContactDetailShowsTheContactAndOpensTheEditor() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewContactDetailActivity.class);
		in.putExtra("contact_diel", contact());
		in.putExtra("position", 0);
		NewContactDetailActivity detail = Robolectric.buildActivity(NewContactDetailActivity.class, in).setup().get();
		assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.fl_contact_detail));
		detail.findViewById(R.id.iv_update).performClick();
		build(detail, ContactModifyActivity.class);
	}

	@Test
	public void feedbackFromTheMeTabIsSentAndListedInTheRecord() throws Exception {
		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment2()).commitNow();
		home.findViewById(R.id.rl_yijianfankui).performClick();
		Activity form = build(home, YiJianFKActivity.class);
		assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
		((EditText) form.findViewById(R.id.et_feedback)).setText("来电秀不显示");
		form.findViewById(R.id.btn_submit).performClick();
		StandInServerRule.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity record = build(form, YiJianFKRecordActivity.class);
		ListView rows = (ListView) record.findViewById(R.id.lv_record);
		StandInServerRule.waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("来电秀不显示", ((Feedback) rows.getAdapter().getItem(0)).getFeedback());
		record.findViewById(R.id.btn_feedback).performClick();
		build(record, YiJianFKActivity.class);
	}

	@Test
	public void squareHelpIconOpensHelpPage() {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.iv_ouyu_help).performClick();
		Activity help = build(square, HelpActivity.class);
		assertEquals("8", help.getIntent().getStringExtra("type"));
	}
}
