package com.yl.signature.activity;

import static com.yl.signature.StandInServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.PhoneProvider;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.account.FlashSignalActivity2;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.Group;
import com.yl.signature.db.DBService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contact groups, reached from the contacts tab's own entry: a new group made on the group editor is
 * stored and opened, a contact added to it on the member screen is stored as its member and listed, and a
 * rename is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();
	private Application app;

	@Before
	public void signedInWithContacts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServerRule.signIn("1", "13800000001");
		PhoneProvider.installContacts("张三", "13900000002", "李四", "13700000003");
	}


	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	@Test
	public void newGroupIsStoredAndAContactAddedToItIsItsMember() {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_lianxiren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		Fragment contacts = tab.getChildFragmentManager().findFragmentById(R.id.contact_page_fragment);
		contacts.getView().getRootView().findViewById(R.id.contact_head_view_item).performClick();
		FlashSignalActivity2 groups = Robolectric.buildActivity(FlashSignalActivity2.class,
				started(home, FlashSignalActivity2.class)).setup().get();

		groups.findViewById(R.id.ll_add_group).performClick();
		ActivityController<ModifyGroupActivity> editorController = Robolectric.buildActivity(ModifyGroupActivity.class,
				started(groups, ModifyGroupActivity.class)).setup();
		ModifyGroupActivity editor = editorController.get();
		ListView groupList = (ListView) editor.findViewById(R.id.modify_group_list);
		assertEquals("[家人, 朋友]", rows(groupList, R.id.tv_group_name).toString());

		// a new group
		editor.findViewById(R.id.ll_tianjia).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		assertEquals("新建组", ((TextView) name.findViewById(R.id.alert_dialog_title)).getText().toString());
		((EditText) name.findViewById(R.id.et_group_name)).setText("同事");
		name.findViewById(R.id.alert_dialog_save).performClick();
		assertEquals("[家人, 朋友, 同事]", rows(groupList, R.id.tv_group_name).toString());
		Group stored = null;
		for (Group g : DBService.getInstance(app).selectAllGroup("1")) {
			if ("同事".equals(g.getGroupName())) {
				stored = g;
			}
		}
		assertNotNull("group not stored", stored);

		// it opens empty; a contact is added on the member screen
		ActivityController<DetailGroupActivity> detailController = Robolectric.buildActivity(DetailGroupActivity.class,
				started(editor, DetailGroupActivity.class)).setup();
		DetailGroupActivity detail = detailController.get();
		assertEquals("同事", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_no_group_member_view).getVisibility());
		detail.findViewById(R.id.btn_add_group_member).performClick();
		GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
				started(detail, GroupMemberActivity.class)).setup().get();
		ListView candidates = (ListView) members.findViewById(R.id.contacts_list);
		assertEquals("[李四, 张三]", rows(candidates, R.id.contact).toString());
		candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
		assertEquals("1", ((TextView) members.findViewById(R.id.tv_group_num)).getText().toString());
		members.findViewById(R.id.ok).performClick();
		assertTrue(members.isFinishing());

		List<ContactsExpandInfo> inGroup = DBService.getInstance(app).selectContactsExpandGroupInfo("1", stored.getGroupId());
		assertEquals(1, inGroup.size());
		assertEquals("2", inGroup.get(0).getContactId());
		detailController.pause().resume();
		ListView memberList = (ListView) detail.findViewById(R.id.group_member_listview);
		assertEquals(View.VISIBLE, memberList.getVisibility());
		assertEquals("[李四]", rows(memberList, R.id.contact).toString());

		// renamed on the group editor
		editorController.pause().resume();
		groupList.performItemClick(groupList.getAdapter().getView(2, null, groupList), 2, 2);
		Dialog rename = ShadowDialog.getLatestDialog();
		assertEquals("重命名组", ((TextView) rename.findViewById(R.id.alert_dialog_title)).getText().toString());
		((EditText) rename.findViewById(R.id.et_group_name)).setText("同学");
		rename.findViewById(R.id.alert_dialog_save).performClick();
		assertEquals("[家人, 朋友, 同学]", rows(groupList, R.id.tv_group_name).toString());
		assertEquals("同学", DBService.getInstance(app).selectGroupById("1", stored.getGroupId()).getGroupName());
	}

	@Test
	public void contactTickedInASearchAfterLeavingAndComingBackIsTheOneAdded() {
		Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.setupActivity(FlashSignalActivity2.class); // makes the default groups
		Group family = DBService.getInstance(app).selectAllGroup("1").get(0);
		Intent open = new Intent(app, GroupMemberActivity.class).putExtra("group_info", family).putExtra("flag", "add");
		ActivityController<GroupMemberActivity> controller = Robolectric.buildActivity(GroupMemberActivity.class, open).setup();
		GroupMemberActivity members = controller.get();
		((EditText) members.findViewById(R.id.et_search)).setText("张");
		controller.pause().resume();

		ListView found = (ListView) members.findViewById(R.id.lv_ax_search_contact_list);
		assertEquals("[张三]", rows(found, R.id.contact).toString());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		members.findViewById(R.id.ok).performClick();
		List<ContactsExpandInfo> inGroup = DBService.getInstance(app).selectContactsExpandGroupInfo("1", family.getGroupId());
		assertEquals(1, inGroup.size());
		assertEquals("1", inGroup.get(0).getContactId());
	}
}
