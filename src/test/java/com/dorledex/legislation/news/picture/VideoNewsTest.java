package com.dorledex.legislation.news.picture;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.video.VideoNewsActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoNewsTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void videoListShowsTheVideos() {
		VideoNewsActivity list = Robolectric.buildActivity(VideoNewsActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.video_news_list_view);
		StandIn.waitFor(() -> listView.getAdapter().getCount() == 3);
		listView.measure(0, 0);
		listView.layout(0, 0, 480, 800);
		TextView title = (TextView) listView.getChildAt(0).findViewById(R.id.video_news_list_item_title);
		assertEquals("宪法宣传周：走进宪法展馆", title.getText().toString());
	}
}
