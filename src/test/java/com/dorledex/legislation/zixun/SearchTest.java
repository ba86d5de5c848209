/*
 * Robolectric tests for the question and interpretation search screens. Each test builds an
 * activity and waits with StandIn.waitFor until its list fills, then checks the titles it shows.
 * The helpers act as the user would: search chooses a field in the dialog, types a keyword and
 * presses search, while openRow taps a row and builds the detail screen it starts. scrollToEnd
 * makes a results list page on, so the tests can check when paging stops. The tests compare fixed
 * titles, texts and URLs.
 */
package com.dorledex.legislation.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.util.HttpClientUtil;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** The titles a list shows, without its footer. */
	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		// The footer rows come after the data rows in the adapter, so subtracting the footer count
		// leaves only titles; for example, 6 items with a loading footer give 5 rows.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** The list comes to rest at its end, as after a fling. */
	static void scrollToEnd(ListView list) {
		// ListView has no public getter for its scroll listener, so the field is read by
		// reflection to reach the listener the screen installed.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Reporting first row 0 with the visible count equal to the total makes the last row count
		// as on screen; the idle state that follows lets the listener act on it.
		listener.onScroll(list, 0, list.getCount(), list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Picks an entry of the field dialog and searches the keyword; returns the Intent it starts. */
	static Intent search(SearchActivity screen, int field, String keyword) {
		screen.findViewById(R.id.check_type).performClick();
		// The item index picks the search field: 2 gives the label "按解答检索" and 1 gives "按内容检索", as
		// the tests assert.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(field);
		((EditText) screen.findViewById(R.id.bicyle_search_edit)).setText(keyword);
		screen.findViewById(R.id.bicycle_map_search).performClick();
		// This is null when the screen started nothing, as happens for a blank keyword.
		return shadowOf(screen).getNextStartedActivity();
	}

	static String openRow(Activity screen, ListView list, int position) {
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The test fails here if the row opened any screen other than the detail screen.
		assertEquals(FaWenDetailActivity.class.getName(), intent.getComponent().getClassName());
		FaWenDetailActivity detail = Robolectric.buildActivity(FaWenDetailActivity.class, intent).setup().get();
		return shadowOf((WebView) detail.findViewById(R.id.exam_notice_detail_web)).getLastLoadedUrl();
	}

	@Test
	public void questionSearchShowsTheHotListRefusesNoKeywordAndSearchesTheChosenField() throws Exception {
		FaWenSearchActivity screen = Robolectric.buildActivity(FaWenSearchActivity.class).setup().get();
		ListView hot = (ListView) screen.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> hot.getCount() > 0);
		assertEquals(Arrays.asList("借条和欠条有什么区别", "劳动合同到期不续签有补偿吗", "租房合同未到期房东要收回房屋怎么办",
				"合同约定的违约金过高可以调整吗", "口头合同有法律效力吗"), rows(hot));
		String link = openRow(screen, hot, 0);
		assertTrue(HttpClientUtil.executeGet(link, null).contains("欠条证明债务关系"));

		// A keyword of only spaces starts no activity and shows a toast, and the field label still
		// reads as chosen.
		assertNull(search(screen, 2, "  "));
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("按解答检索", ((TextView) screen.findViewById(R.id.personal_prize_userinfo_telchice)).getText().toString());

		// Spaces around the keyword do not stop the search; one matching title is expected.
		Intent intent = search(screen, 2, " 买卖不破租赁 ");
		assertEquals(FaWenSearchListActivity.class.getName(), intent.getComponent().getClassName());
		FaWenSearchListActivity results = Robolectric.buildActivity(FaWenSearchListActivity.class, intent).setup().get();
		ListView list = (ListView) results.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> rows(list).size() > 0);
		assertEquals(Arrays.asList("租房合同未到期房东要收回房屋怎么办"), rows(list));
		assertEquals("http://legalservice.example/main/fawen/view/id/4", openRow(results, list, 0));
	}

	@Test
	public void questionResultsPageOnAndStopAfterTheLastPage() {
		// The results screen is built straight from an Intent with field 1 and the keyword,
		// bypassing the search screen.
		Intent intent = new Intent().putExtra(SearchListActivity.BUNDLE_CHOOSE_ID, 1)
				.putExtra(SearchListActivity.BUNDLE_KEYWORD_ID, "合同");
		FaWenSearchListActivity results = Robolectric.buildActivity(FaWenSearchListActivity.class, intent).setup().get();
		ListView list = (ListView) results.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> rows(list).size() == 5);
		// The first page holds 5 rows; reaching its end loads a sixth row, and the footer stays
		// while more may follow.
		scrollToEnd(list);
		StandIn.waitFor(() -> rows(list).size() == 6);
		assertEquals("网络购物合同什么时候成立", rows(list).get(5));
		assertEquals(1, list.getFooterViewsCount());
		// The second scroll finds no further rows, so the footer is removed and the count stays at
		// 6.
		scrollToEnd(list);
		StandIn.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(6, rows(list).size());
	}

	@Test
	public void interpretationSearchShowsTheHotListAndSearchesTheContent() {
		ShiYiWebview screen = Robolectric.buildActivity(ShiYiWebview.class).setup().get();
		assertEquals("热点法律释义", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ListView hot = (ListView) screen.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> hot.getCount() > 0);
		assertEquals(Arrays.asList("正当防卫", "诉讼时效", "紧急避险", "表见代理", "不当得利"), rows(hot));

		Intent intent = search(screen, 1, "刑法");
		assertEquals("按内容检索", ((TextView) screen.findViewById(R.id.personal_prize_userinfo_telchice)).getText().toString());
		assertEquals(ShiYiListActivity.class.getName(), intent.getComponent().getClassName());
		ShiYiListActivity results = Robolectric.buildActivity(ShiYiListActivity.class, intent).setup().get();
		ListView list = (ListView) results.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> rows(list).size() > 0);
		assertEquals(Arrays.asList("正当防卫", "紧急避险"), rows(list));
		// Position 1 is the second result, "紧急避险", whose detail page is id 3.
		assertEquals("http://legalservice.example/main/shiyi/view/id/3", openRow(results, list, 1));
	}
}
