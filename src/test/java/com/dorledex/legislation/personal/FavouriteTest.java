/*
 * A Robolectric test for the favourites screen with its two tabs, news and nearby legal services.
 * setUp logs in the seed user and writes rows straight into the local database: three news items,
 * of which two are marked favourite, and one legal-service point, all for user 1001. The list
 * helper polls the pager for the ListView whose adapter has a given type and row count. The test
 * opens a row on each tab, then unfavours the point and checks that the list on screen empties.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailActivity;
import com.dorledex.legislation.legalservice.adapter.LegalServiceSearchAdapter;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.adapter.NewsListAdapter;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.personal.activity.PersonalMyFavoriteAcitvity;
import com.dorledex.legislation.util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		StandIn.loginSeedUser();
		// The third news row has favorite "0", so only two rows should appear on the news tab.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		String news = "INSERT INTO news_context_sztv(news_id,news_title,news_url,news_img,news_createtime,userId,favorite) VALUES(?,?,?,?,?,?,?)";
		db.execSQL(news, new Object[] { "101", "新闻一", "http://server.example/page/101", "", "2013-05-28 09:00", "1001", "1" });
		db.execSQL(news, new Object[] { "102", "新闻二", "http://server.example/page/102", "", "2013-05-27 09:02", "1001", "1" });
		db.execSQL(news, new Object[] { "103", "新闻三", "http://server.example/page/103", "", "2013-05-26 09:04", "1001", "0" });
		db.execSQL("INSERT INTO near_legal_sztv(id,type,name,phone,address,postcode,principal,desc,lat,lng,lat_baidu,lng_baidu,isdelete,createtime,userId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { "7", "1", "明德律师事务所", "0512-65000001", "人民路1号", "215000", "张", "", "31.3", "120.6", "31.31", "120.61", "0", "2013-01-01", "1001" });
		db.close();
	}

	/** The list of the favourites page that shows adapter {@code type}, once it has {@code rows} rows. */
	private static ListView list(Activity fav, Class<?> type, int rows) {
		// Each round idles the main looper for 100 ms and scans every pager child, casting each
		// one to ListView; the last child that matches both adapter type and row count is
		// returned.
		ViewGroup pager = (ViewGroup) fav.findViewById(R.id.myfavoritelist_vPager);
		ListView[] found = new ListView[1];
		StandIn.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView l = (ListView) pager.getChildAt(i);
				if (type.isInstance(l.getAdapter()) && l.getAdapter().getCount() == rows) {
					found[0] = l;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void listsBothTabsOpensTheRowsAndReloadsAfterAnUnfavourite() {
		PersonalMyFavoriteAcitvity fav = Robolectric.buildActivity(PersonalMyFavoriteAcitvity.class).setup().get();
		ShadowActivity shadow = shadowOf(fav);
		ListView news = list(fav, NewsListAdapter.class, 2);
		// performItemClick with a null view still reaches the click listener; position 1 of the
		// two favourites is news 102.
		news.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult article = shadow.getNextStartedActivityForResult();
		assertEquals(NewsContentActivity.class.getName(), article.intent.getComponent().getClassName());
		// The article is started with START_CONTENT_STATE as the request code.
		assertEquals(PersonalMyFavoriteAcitvity.START_CONTENT_STATE, article.requestCode);
		assertEquals("102", ((NewsDetailModel) article.intent.getSerializableExtra("NewsDetailModel")).getNewsId());

		// This radio button switches the pager to the legal-service tab.
		fav.findViewById(R.id.rb_myfavoritelist_localdynamic).performClick();
		ListView points = list(fav, LegalServiceSearchAdapter.class, 1);
		points.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult point = shadow.getNextStartedActivityForResult();
		assertEquals(LegalServiceDetailActivity.class.getName(), point.intent.getComponent().getClassName());
		assertEquals("明德律师事务所", ((LegalServiceModel) point.intent.getSerializableExtra("data")).getName());

		Activity detail = Robolectric.buildActivity(LegalServiceDetailActivity.class, point.intent).setup().get();
		// The unfavourite button sets RESULT_OK on the detail screen.
		detail.findViewById(R.id.common_title_right_two).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Delivering that result to the favourites screen makes it reload the legal-service rows.
		shadow.receiveResult(point.intent, Activity.RESULT_OK, new Intent());
		// the list on screen is told as soon as its rows change
		StandIn.waitFor(() -> points.getAdapter().getCount() == 0);
		// points.getCount agrees with its adapter, and the helper finds the same tab with zero
		// rows.
		assertEquals(0, points.getCount());
		list(fav, LegalServiceSearchAdapter.class, 0);
	}
}
