/*
 * Checks that NewsTabActivity's bottom buttons switch its TabHost between the news list, video,
 * picture and subject screens. It also checks that the selected button shows its _on drawable
 * while the previously selected one returns to its plain drawable. shown() names the current tab
 * by the class in its spec's content Intent. icon() names the drawable resource an ImageView was
 * created from, so both checks compare ids and class names, not pixels.
 */
package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.video.VideoNewsActivity;

/** NewsTabActivity: its buttons switch between the list, video, picture and subject tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private static int icon(NewsTabActivity activity, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which identifies
		// the icon shown.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The screen the current tab runs. */
	private static String shown(NewsTabActivity activity) {
		TabHost tabs = activity.getTabHost();
		// Shadow.extract reaches the TabSpec's shadow, which exposes the Intent set as the tab's
		// content.
		ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
		return spec.getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void theButtonsSwitchTabs() {
		NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().get();
		// The list tab is current as soon as the activity is set up, before any click.
		assertEquals(NewNewsListAcitvity.class.getName(), shown(activity));

		activity.findViewById(R.id.news_tab_video).performClick();
		assertEquals(VideoNewsActivity.class.getName(), shown(activity));
		activity.findViewById(R.id.news_tab_image).performClick();
		assertEquals(NewsImageNewsListActivity.class.getName(), shown(activity));
		activity.findViewById(R.id.news_tab_subject).performClick();
		assertEquals(NewsSubjectActivity.class.getName(), shown(activity));
		// Switching from image to subject turns the subject icon on and the image icon back to its
		// plain drawable.
		assertEquals(R.drawable.news_tab_buttom_subject_on, icon(activity, R.id.news_tab_subject));
		assertEquals(R.drawable.news_tab_buttom_image, icon(activity, R.id.news_tab_image));

		activity.findViewById(R.id.news_tab_news).performClick();
		assertEquals(NewNewsListAcitvity.class.getName(), shown(activity));
		assertEquals(R.drawable.news_tab_buttom_news_on, icon(activity, R.id.news_tab_news));
		assertEquals(R.drawable.news_tab_buttom_subject, icon(activity, R.id.news_tab_subject));
	}
}
