/*
 * Checks the skin chooser. Its cover flow holds three skins, the title and button follow the
 * selected one, and applying a skin saves its index in preferences and restarts the home page with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.mainPage.MainPageActivity;
import com.dorledex.legislation.personal.activity.SetingChangItemImageActivity;
import com.dorledex.legislation.setting.SettingCoverFlow;
import com.dorledex.legislation.util.SharedprefUtil;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void showsTheThreeSkinsSavesTheChosenOneAndReopensTheHomePage() {
		SetingChangItemImageActivity skins = Robolectric.buildActivity(SetingChangItemImageActivity.class).setup().get();
		SettingCoverFlow flow = (SettingCoverFlow) skins.findViewById(R.id.gallery);
		TextView title = (TextView) skins.findViewById(R.id.common_title_text);
		Button apply = (Button) skins.findViewById(R.id.change_item_name_btn);
		assertEquals(3, flow.getAdapter().getCount());
		// Each check idles the main looper by 100 ms, so delayed work such as the title update
		// runs while waiting; the skin shown first is the one already in use.
		StandIn.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "经典".equals(title.getText().toString());
		});
		assertEquals("使用中", apply.getText().toString());

		// Selecting index 2 moves the title to the third skin and turns the button into apply,
		// since that skin isn't in use.
		flow.setSelection(2);
		StandIn.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "油彩".equals(title.getText().toString());
		});
		assertEquals("应用", apply.getText().toString());
		apply.performClick();
		// The saved int is the selected index, 2; the default 0 is also the first skin's index.
		assertEquals(2, SharedprefUtil.getInt(skins, SetingChangItemImageActivity.BUNDKE_KEY_SKIN, 0));
		Intent home = shadowOf(skins).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());
		// Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
