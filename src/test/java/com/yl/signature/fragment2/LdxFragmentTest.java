package com.yl.signature.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.LdxDetailActivity;
import com.yl.signature.activity.ldx.DesignerDetailActivity;
import com.yl.signature.activity.ldx.LdxDesignerMoreActivity;
import com.yl.signature.activity.ldx.LdxDesignerMoreView;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.db.DBService;
import com.yl.signature.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The older caller-show screen (LdxFragment, which no screen of the tree hosts, so a plain activity does):
 * its three lists show the server's themes of their kind; a tap on a free designer theme opens the older
 * detail screen, whose button downloads it (recorded on the server) and then applies it, which writes the
 * caller show's row pointing at the downloaded file. Its designers' "more" list opens a designer's page with
 * their profile and works.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxFragmentTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	/** The names of the server's themes of these types, as a sorted set. */
	private TreeSet<String> themesOfType(Integer... types) {
		TreeSet<String> names = new TreeSet<String>();
		for (Object o : server.collection("themes")) {
			if (java.util.Arrays.asList(types).contains(((JSONObject) o).getIntValue("type"))) {
				names.add(((JSONObject) o).getString("themeName"));
			}
		}
		return names;
	}

	private static List<ThemeLdx> shown(GridView grid) {
		List<ThemeLdx> themes = new ArrayList<ThemeLdx>();
		ListAdapter a = grid.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			themes.add((ThemeLdx) a.getItem(i));
		}
		return themes;
	}

	private static TreeSet<String> names(List<ThemeLdx> themes) {
		TreeSet<String> names = new TreeSet<String>();
		for (ThemeLdx t : themes) {
			names.add(t.getThemeName());
		}
		return names;
	}

	@Test
	public void listsShowEachKindAndAFreeThemeIsDownloadedThenAppliedFromItsDetail() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LdxFragment()).commitNow();
		GridView video = (GridView) host.findViewById(R.id.gv_video);
		GridView background = (GridView) host.findViewById(R.id.gv_background);
		GridView designer = (GridView) host.findViewById(R.id.gv_ui);
		StandInServerRule.waitFor(() -> video.getAdapter() != null && background.getAdapter() != null
				&& designer.getAdapter() != null);
		assertEquals(themesOfType(1), names(shown(video))); // half videos
		assertEquals(themesOfType(2), names(shown(background))); // half backgrounds
		assertEquals(themesOfType(3, 4), names(shown(designer))); // the designers' full backgrounds and videos

		List<ThemeLdx> designs = shown(designer);
		int free = 0;
		while (!"0".equals(designs.get(free).getPrice())) {
			free++;
		}
		ThemeLdx theme = designs.get(free);
		designer.performItemClick(designer.getChildAt(free), free, free);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(LdxDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(theme.getId(), open.getStringExtra("themeId"));
		LdxDetailActivity detail = Robolectric.buildActivity(LdxDetailActivity.class, open).setup().get();
		Button button = (Button) detail.findViewById(R.id.btn_load_setting);
		StandInServerRule.waitFor(() -> "下载".contentEquals(button.getText()));
		assertEquals("下载", button.getText().toString());

		button.performClick();
		StandInServerRule.waitFor(() -> "启用".contentEquals(button.getText()));
		assertEquals("启用", button.getText().toString());
		JSONObject record = server.collection("mythemes").getJSONObject(0);
		assertEquals(theme.getId(), record.getString("themeId"));
		assertEquals("1", record.getString("userId"));

		button.performClick();
		StandInServerRule.waitFor(() -> "停用".contentEquals(button.getText()));
		ColorRingBean row = DBService.getInstance(detail).selectColorRingByUidAndTpye("1", String.valueOf(theme.getType()));
		assertEquals(theme.getId(), row.getColorRingId());
		assertEquals(theme.getAddress(), row.getServerPath());
		assertTrue(new File(row.getLocalPath()).length() > 0);
		assertEquals("1", server.collection("mythemes").getJSONObject(0).getString("isUse"));
	}

	@Test
	public void aDesignerOfTheDesignerListOpensTheirPageWithTheirWorks() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LdxFragment()).commitNow();
		host.findViewById(R.id.btn_ui_more).performClick();
		LdxDesignerMoreActivity more = Robolectric.buildActivity(LdxDesignerMoreActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		more.findViewById(R.id.ll_designer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		XListView designers = (XListView) more.findViewById(R.id.listview);
		StandInServerRule.waitFor(() -> designers.getAdapter() != null && designers.getAdapter().getCount() > 3);
		designers.performItemClick(null, 2, 2); // 小红, after the list's header
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(DesignerDetailActivity.class.getName(), open.getComponent().getClassName());

		DesignerDetailActivity page = Robolectric.buildActivity(DesignerDetailActivity.class, open).setup().get();
		XListView works = (XListView) page.findViewById(R.id.xlistview);
		StandInServerRule.waitFor(() -> works.getAdapter() != null);
		assertEquals(3, works.getAdapter().getCount() - works.getHeaderViewsCount() - works.getFooterViewsCount()); // her 5, two a row
		TextView name = (TextView) page.findViewById(R.id.tv_username);
		StandInServerRule.waitFor(() -> name.length() > 0);
		assertEquals("小红", name.getText().toString());
	}

	@Test
	public void theTagsOfTheMoreTabLeftBeforeTheyCameBuildNoTabsOnItsGoneView() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		LdxDesignerMoreActivity more = Robolectric.buildActivity(LdxDesignerMoreActivity.class).setup().get();
		LdxDesignerMoreView left = (LdxDesignerMoreView) more.getSupportFragmentManager().findFragmentByTag("fragment");
		ViewGroup tags = (ViewGroup) left.getView().findViewById(R.id.ll_tag_title);
		more.findViewById(R.id.ll_designer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int before = tags.getChildCount();

		Result reply = new Result(); // the tag reply, come after the switch
		reply.setCode("200");
		reply.setData("{\"list\":[{\"id\":\"1\",\"themeClassify\":\"明星\"}]}");
		left.handler_themetag.handleMessage(left.handler_themetag.obtainMessage(0, reply));
		assertEquals(before, tags.getChildCount());
	}
}
