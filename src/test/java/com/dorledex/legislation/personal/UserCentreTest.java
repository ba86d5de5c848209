/*
 * Robolectric tests of the personal centre, PersonalMainActivity, for a guest, for a saved login
 * the server rejects and for the logged-in seed user 1001. Tests click its rows and check which
 * screen each started intent targets. They then build that screen from the intent and check it
 * doesn't finish at once. Others edit the nickname, replace the avatar through a pick-then-crop
 * result chain, log out, and open help, about and the update check. Login state sits in static
 * Constant fields and in shared preferences, and server-side effects are read back from
 * Store.users.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.PersonalMainActivity;
import com.dorledex.legislation.personal.activity.PersonalMyLeftmoneyActivity;
import com.dorledex.legislation.personal.activity.PersonalRecommendReadActivity;
import com.dorledex.legislation.personal.activity.PersonalSecurityActivity;
import com.dorledex.legislation.personal.activity.SetingChangItemImageActivity;
import com.dorledex.legislation.setting.AboutPageActivity;
import com.dorledex.legislation.setting.SettingHelpActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.StaticMethod;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * The cast to TextView also covers EditText fields such as the editable name.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new activity on each call; setup() takes it through create, start and resume.
	 */
	private static PersonalMainActivity open() {
		return Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
	}

	@Test
	public void aGuestSeesUnloggedAndTheGatedRowsOpenLogin() {
		PersonalMainActivity main = open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.unLogin).getVisibility());
		main.findViewById(R.id.personal_my_score).performClick();
		// The score row asks for login with startActivityForResult and request code 0; the balance
		// and security rows in the loop must also lead to LoginActivity.
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
		for (int row : new int[] { R.id.personal_my_leftmoney, R.id.personal_security }) {
			main.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}

	@Test
	public void aSavedLoginTheServerRefusesLeavesTheNameEmptyAndTheBalanceOpens() {
		// the server knows no user 999 and answers with no data
		Constant.userId = 999;
		PersonalMainActivity main = open();
		// The progress dialog closing marks the end of the profile request; after that the name
		// field is still empty, yet the balance row opens its screen instead of login.
		StandIn.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals("", text(main, R.id.personal_main_name));
		main.findViewById(R.id.personal_my_leftmoney).performClick();
		Intent balance = shadowOf(main).getNextStartedActivity();
		// isFinishing false shows the built balance screen didn't close itself during setup.
		assertFalse(Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class, balance).setup().get().isFinishing());
	}

	@Test
	public void theBalanceSecurityReadingAndSkinRowsOpenTheirScreens() {
		StandIn.loginSeedUser();
		PersonalMainActivity main = open();
		// rows and screens are parallel arrays: the click on rows[i] must start screens[i].
		int[] rows = { R.id.personal_my_leftmoney, R.id.personal_security, R.id.personal_recommend_read, R.id.setting_skin };
		Class<?>[] screens = { PersonalMyLeftmoneyActivity.class, PersonalSecurityActivity.class,
				PersonalRecommendReadActivity.class, SetingChangItemImageActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().isFinishing());
		}
	}

	@Test
	public void showsTheUserFromTheServerAndChangesTheNickname() {
		StandIn.loginSeedUser();
		PersonalMainActivity main = open();
		ImageView head = (ImageView) main.findViewById(R.id.personla_pic_head);
		// Name and avatar both come from the profile request, which also fills the static
		// Constant.credit string checked next.
		StandIn.waitFor(() -> "法治学员".equals(text(main, R.id.personal_main_name)) && head.getVisibility() == View.VISIBLE);
		assertEquals("120", Constant.credit);
		// the seed avatar is 64 pixels wide, the placeholder 96
		StandIn.waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);

		EditText name = (EditText) main.findViewById(R.id.personal_main_name);
		// The edit button opens the name for editing; confirming an empty name only raises a
		// toast, and nothing is sent.
		main.findViewById(R.id.personal_data_edit_username).performClick();
		name.setText("");
		main.findViewById(R.id.personal_data_edit_username_cl).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.personal_data_edit_username).performClick();
		// With the name cleared, reopening the editor puts the cursor at the end of empty text,
		// position 0.
		assertEquals(0, name.getSelectionEnd());

		((EditText) main.findViewById(R.id.personal_main_name)).setText("一个很长很长很长很长的新昵称");
		main.findViewById(R.id.personal_data_edit_username_cl).performClick();
		StandIn.waitFor(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("法治学员", Store.users.get(1001).uname);

		((EditText) main.findViewById(R.id.personal_main_name)).setText("普法志愿者");
		main.findViewById(R.id.personal_data_edit_username_cl).performClick();
		StandIn.waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("普法志愿者", Store.users.get(1001).uname);
		assertEquals("普法志愿者", Constant.userName);
	}

	@Test
	public void aPickedPictureIsCroppedUploadedAndShown() {
		StandIn.loginSeedUser();
		PersonalMainActivity main = open();
		ShadowActivity shadow = shadowOf(main);
		ImageView head = (ImageView) main.findViewById(R.id.personla_pic_head);
		// Waiting for the 64-pixel seed avatar first keeps that load from replacing the cropped
		// photo checked at the end.
		StandIn.waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
		head.performClick();
		// The avatar click shows a popup whose gallery entry starts an ACTION_PICK request for a
		// result.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.persinal_data_pop_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// receiveResult feeds back the picked image's content Uri; the screen reacts by starting
		// the crop action for a result.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries a 200 by 200 bitmap in the data extra, which the screen uploads.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		StandIn.waitFor(() -> "头像更换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Store.users.get(1001).avatar.startsWith("http://server.example/ucenter/avatar/1001/"));
		// assertSame requires the very Bitmap from the crop result on the ImageView, not a copy or
		// a downloaded image.
		assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());
	}

	@Test
	public void logoutClearsTheLogin() {
		StandIn.loginSeedUser();
		// Writing userId 1001 into the preferences first makes the later check for 0 prove that
		// logout overwrote it.
		StaticMethod.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("userId", 1001).commit();
		PersonalMainActivity main = open();
		StandIn.waitFor(() -> "法治学员".equals(text(main, R.id.personal_main_name)));
		main.findViewById(R.id.exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Logout only runs after the confirm dialog's positive button. After it the static userId
		// is 0, loginType is -1, the stored userId is 0 and the guest view is back.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> Constant.userId == 0);
		assertEquals(-1, Constant.loginType);
		// The default -1 makes a removed key fail too, so the preference must hold 0.
		assertEquals(0, StaticMethod.getSharedPreferences(main).getInt("userId", -1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.unLogin).getVisibility());
	}

	@Test
	public void helpAboutAndTheUpdateCheck() {
		PersonalMainActivity main = open();
		main.findViewById(R.id.setting_help).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingHelpActivity.class.getName(), help.getComponent().getClassName());
		Activity helpScreen = Robolectric.buildActivity(SettingHelpActivity.class, help).setup().get();
		assertEquals("用户帮助", text(helpScreen, R.id.common_title_text));
		assertTrue(text(helpScreen, R.id.setting_help_text).contains("我的积分"));

		main.findViewById(R.id.setting_about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		Activity aboutScreen = Robolectric.buildActivity(AboutPageActivity.class, about).setup().get();
		assertEquals("法治教育 V2.0", text(aboutScreen, R.id.about_version));

		main.findViewById(R.id.setting_upgrade).performClick();
		// The update check answers asynchronously, so the dialog is only looked for once it
		// exists.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您现在使用的已经是最新的版本",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
