/*
 * Runs the user-center screen, showing either a logged-in profile (nickname and avatar) or a
 * logged-out state, and sends taps on its rows to other screens, many of which require login
 * first. Login state is the global Constant.userId, where 0 means no user. isLogin opens the login
 * screen with request code 0 when it is 0, and onResume refetches user info through a BaseTask
 * whenever it is nonzero. Changing the avatar runs the camera or gallery (codes 2 and 1), then a
 * crop activity (code 3), whose returned bitmap is uploaded and then shown. Logout clears both the
 * Constant globals and the shared preferences, while a nickname edit updates Constant.userName
 * only.
 */
package com.dorledex.legislation.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.UserInfo;
import com.dorledex.legislation.setting.AboutPageActivity;
import com.dorledex.legislation.setting.SettingHelpActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.MD5HashUtil;
import com.dorledex.legislation.util.StaticMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class PersonalMainActivity extends BaseActivity implements View.OnClickListener {
	private TextView mUnLoginText;
	private EditText mPersonalText;
	private Button mLoginBtn;
	private EditText mPersonalText1;
	/**
	 * Created anew by showPop on each avatar tap. The camera, gallery, crop and upload paths all
	 * call dismiss on it, so they rely on showPop having run first.
	 */
	private PopupWindow mShowDialog;
	private ImageView mPicImage, mPicHead, mEditUserName, mEditUserNameCl;
	private BitmapDrawable drawable;
	/**
	 * Written by getUserInfo's task and read in its completion runnable. setViewData dereferences
	 * its data, so it is only called after a non-null data check.
	 */
	BaseDataModel<UserInfo> mUserInfo;
	/**
	 * Written by the nickname task's getData and read in that task's completion runnable.
	 */
	private BaseModel mUpdateNickModel;

	/**
	 * Builds the screen once; content that depends on login is filled in by onResume, which runs
	 * after this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_main_home);
		setTitle("用户中心");
		findViewAndLinsten();
	}

	/**
	 * Sends every tappable view to this activity's onClick, which picks the action by view id.
	 */
	private void findViewAndLinsten() {

		mLoginBtn = (Button) findViewById(R.id.exit);
		mLoginBtn.setOnClickListener(this);
		mPersonalText = (EditText) findViewById(R.id.personal_main_name);
		mPersonalText1 = (EditText) findViewById(R.id.personal_main_name1);
		mPicImage = (ImageView) findViewById(R.id.personla_pic);
		mPicHead = (ImageView) findViewById(R.id.personla_pic_head);
		mUnLoginText = (TextView) findViewById(R.id.unLogin);

		mEditUserNameCl = (ImageView) findViewById(R.id.personal_data_edit_username_cl);
		mEditUserName = (ImageView) findViewById(R.id.personal_data_edit_username);
		mEditUserNameCl.setOnClickListener(this);
		mEditUserName.setOnClickListener(this);

		// 点击头像
		mPicImage.setOnClickListener(this);
		mPicHead.setOnClickListener(this);
		// 我的积分
		findViewById(R.id.personal_my_score).setOnClickListener(this);
		// 我的收藏
		findViewById(R.id.personal_my_collection).setOnClickListener(this);
		findViewById(R.id.personal_simple_info).setOnClickListener(this);
		// 我的余额、安全中心、聚合阅读、换肤
		findViewById(R.id.personal_my_leftmoney).setOnClickListener(this);
		findViewById(R.id.personal_security).setOnClickListener(this);
		findViewById(R.id.personal_recommend_read).setOnClickListener(this);
		findViewById(R.id.setting_skin).setOnClickListener(this);
		// 用户帮助
		findViewById(R.id.setting_help).setOnClickListener(this);
		// 版本升级
		findViewById(R.id.setting_upgrade).setOnClickListener(this);
		// 关于我们
		findViewById(R.id.setting_about).setOnClickListener(this);

		mPersonalText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus, for example when mPersonalText1 takes it after a submit or in
				// onResume, brings back the edit icon; gaining focus swaps in the confirm icon.
				if (!hasFocus) {
					mEditUserName.setVisibility(View.VISIBLE);
					mEditUserNameCl.setVisibility(View.GONE);
				} else {
					mEditUserName.setVisibility(View.GONE);
					mEditUserNameCl.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both avatar views open the camera and gallery popup only for a logged-in user; otherwise
		// isLogin opens the login screen instead.
		case R.id.personla_pic:
			if (isLogin()) {
				showPop();
			}
			break;
		case R.id.personla_pic_head:
			if (isLogin()) {
				showPop();
			}
			break;
		case R.id.personal_data_edit_username:
			// Editing needs a network connection. The field is made focusable and given focus,
			// which shows the confirm icon through the focus listener, and the soft keyboard is
			// toggled.
			if (HttpConnUtil.checkNetworkConnectionState(this)) {
				mPersonalText.setFocusable(true);
				mPersonalText.requestFocus();
				// Puts the cursor at the end of what the field holds.
				mPersonalText.setSelection(mPersonalText.getText().length());
				InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	
			}else{//无网络
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.personal_data_edit_username_cl:
			// Moving focus to the other field first hides the confirm icon through the focus
			// listener; the nickname is then sent.
			if (HttpConnUtil.checkNetworkConnectionState(this)) {
				mPersonalText1.requestFocus();
				submitNickName();
			}else{//无网络
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.persinal_data_pop_camera:// 拍照
			takePic();
			break;
		case R.id.persinal_data_pop_gallery:// 相册
			pickGallery();
			break;
		case R.id.persinal_data_pop_cancel:// 取消
			mShowDialog.dismiss();
			break;
		case R.id.exit:
			if (isLogin()) {
				// The first listener in the array does nothing; the second one ends the session.
				DialogHelper.showAlert(this, "确定退出登录吗？", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the in-memory session first and then the stored copy, so a later
						// start also finds userId 0. resetView then switches the screen to the
						// logged-out layout.
						Constant.userId = 0;
						Constant.loginType = -1;
						Constant.userName = "";
						Constant.MOVIE_MUID = "";
						Constant.userPhoneNum = "";
						SharedPreferences userInfo = StaticMethod
								.getSharedPreferences(PersonalMainActivity.this);
						SharedPreferences.Editor editor = userInfo.edit();
						editor.putInt("userId", 0);
						editor.putString("userName", "");
						editor.putString("moviemuid", "");
						editor.putString("gameCenterUserName", "");
						editor.putString("gameCenterPassword", "");
						editor.putString("gameCenterToken", "");
						editor.commit();
						resetView();
					}
				} });
			}
			break;
		case R.id.personal_my_score:
			if (isLogin()) {
				Intent intent = new Intent(this, PersonalScoreActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personal_my_leftmoney:
			if (isLogin()) {
				startActivity(new Intent(this, PersonalMyLeftmoneyActivity.class));
			}
			break;
		case R.id.personal_security:
			if (isLogin()) {
				startActivity(new Intent(this, PersonalSecurityActivity.class));
			}
			break;
		// Recommended reading and skin change open without a login check.
		case R.id.personal_recommend_read:
			startActivity(new Intent(this, PersonalRecommendReadActivity.class));
			break;
		case R.id.setting_skin:
			startActivity(new Intent(this, SetingChangItemImageActivity.class));
			break;
		case R.id.personal_my_collection:
			// The network is checked before login, so an offline user gets the toast and is not
			// sent to the login screen.
			if (HttpConnUtil.checkNetworkConnectionState(this)) {
				if (isLogin()) {
					Intent intent = new Intent(this, PersonalMyFavoriteAcitvity.class);
					startActivity(intent);
				}
			}else{//无网络
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		// This is the only case that sets a custom transition animation.
		case R.id.setting_help:
			Intent intent = new Intent(this, SettingHelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_upgrade:
			// While an APK download is running, no new check starts and only a toast is shown.
			if (!MobclickAgent.isDownloadingAPK()){
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在检测，请稍候...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				
				// The spinner is shown only when WiFi or a mobile connection is available, but the
				// update check starts either way. The listener dismisses the spinner only if it is
				// showing.
				if (HttpConnUtil.isWifiAvailable(this) || HttpConnUtil.isWifiOr3GAvaiable(this)){
					progressDialog.show();
				}
				
				MobclickAgent.setUpdateOnlyWifi(false);// 设置检测更新是否允许仅wifi网络连接状态下执行检测
				MobclickAgent.update(this);// 自动检测当前app是否有更新
				MobclickAgent.updateAutoPopup = true; 
				// A new listener is set on each tap. It turns the return code into a dialog or a
				// toast, and any other code does nothing.
				MobclickAgent.setUpdateListener(new UmengUpdateListener() {    
				    @Override    
				    public void onUpdateReturned(int returnCode) {    
				        if(progressDialog.isShowing()){    
				          progressDialog.dismiss();    
				        }    
				        switch(returnCode){
				        case 1: // 已是最新版本
				          AlertDialog.Builder noUpgradeBuilder = new AlertDialog.Builder(PersonalMainActivity.this);    
				          noUpgradeBuilder.setTitle("版本升级");    
				          noUpgradeBuilder.setMessage("您现在使用的已经是最新的版本");    
				          noUpgradeBuilder.setPositiveButton("确定", null);    
				          noUpgradeBuilder.show();    
				          break;    
				        case 3: // 超时
				          StaticMethod.showToast(PersonalMainActivity.this, "操作超时，请重试");    
				          break;    
				        case 2: // 无wifi
				          StaticMethod.showToast(PersonalMainActivity.this, "wifi 不可用");    
				          break;    
				        default:
				          break;
				        }    
				    }
				});
			}else{
				StaticMethod.showToast(this, "正在下载中，请稍候……");
			}
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutPageActivity.class));
			break;
		}
	}

	/** 判断用户是否已经登录，未登录时打开登录页 */
	@Override
	protected boolean isLogin() {
		// Returns false and starts LoginActivity with request code 0 when userId is 0, so callers
		// just skip their action. The login result comes back in case 0 of onActivityResult.
		boolean result = false;
		if (Constant.userId == 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivityForResult(intent, 0);
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after login or the crop flow, so a
		// logged-in user's info is fetched again each time.
		if (Constant.userId != 0) {// 已登录
			mUnLoginText.setVisibility(View.GONE);
			mPersonalText.setVisibility(View.VISIBLE);
			mEditUserName.setVisibility(View.VISIBLE);
			mLoginBtn.setBackgroundResource(R.drawable.person_exit);
			// Moves focus off the nickname field so the focus listener shows the edit icon.
			mPersonalText1.requestFocus();
			getUserInfo();
		} else {// 未登录
			mUnLoginText.setVisibility(View.VISIBLE);
			mPersonalText.setVisibility(View.GONE);
			resetView();
		}
		// The confirm icon starts hidden in both states, matching a field that has no focus.
		mEditUserNameCl.setVisibility(View.GONE);
		super.onResume();
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		// getData only stores the reply in mUserInfo. The runnable passed to execute reads it, and
		// onStateError is left empty.
		BaseTask task = new BaseTask("获取用户信息中,请稍后", this) {

			@Override
			public String getData() throws Exception {
				mUserInfo = RestService.getUserInfo();
				return null;
			}

			@Override
			public void onStateError(String resString) {
			}
		};
		task.execute(new Runnable() {

			@Override
			public void run() {
				// A null result falls back to the cached Constant.userInfo so the view can still
				// be filled. Only error code "0" with an empty message refreshes the cached
				// globals. A reply without data and no cached info leaves the view as it is.
				if (mUserInfo != null) {
					if (mUserInfo.getErrorCode().equals("0")&& TextUtils.isEmpty(mUserInfo.getErrorMsg())) {
						if(mUserInfo.getData()!=null){
							Constant.userInfo = mUserInfo.getData();
							Constant.credit = mUserInfo.getData().getCredit();
						}
					}
				} else {
					mUserInfo = new BaseDataModel<UserInfo>();
					mUserInfo.setData(Constant.userInfo);
				}
				if (mUserInfo.getData() != null) {
					setViewData();
				}
			}
		});
	}

	/** 设置数据 */
	private void setViewData() {
		// Copies the fetched profile into the globals and preferences, then into the views. A
		// non-empty uid is parsed to an int and replaces Constant.userId, so "42" becomes 42.
		Constant.userPhoneNum = mUserInfo.getData().getMobile();
		SharedPreferences userInfo = StaticMethod.getSharedPreferences(PersonalMainActivity.this);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString("userPhoneNum", mUserInfo.getData().getMobile());
		editor.commit();
		if (!TextUtils.isEmpty(mUserInfo.getData().getUid())) {
			Constant.userId = Integer.parseInt(mUserInfo.getData().getUid());
		}
		Constant.userName = mUserInfo.getData().getUname(); // 用户名
		mPersonalText.setText(Constant.userName);
		// The avatar is read from Constant.userInfo, not from mUserInfo. When it is present, the
		// placeholder mPicImage is hidden and FinalBitmap loads the avatar into mPicHead.
		if (!TextUtils.isEmpty(Constant.userInfo.getAvatar())) {
			mPicImage.setVisibility(View.GONE);
			mPicHead.setVisibility(View.VISIBLE);
			FinalBitmap fbitmap = FinalBitmap.create(this);
			fbitmap.display(mPicHead, Constant.userInfo.getAvatar());
		}
	}

	/** 清空数据 */
	private void resetView() {
		// Puts back the placeholders and the login-style button and hides the name field and both
		// edit icons. It is called from onResume when logged out and after logout.
		mPersonalText.setText("未登录");
		mPicImage.setImageResource(R.drawable.personal_main_pic);
		mPicHead.setImageResource(R.drawable.personal_main_pic);
		mLoginBtn.setBackgroundResource(R.drawable.person_login);
		mUnLoginText.setVisibility(View.VISIBLE);
		mPersonalText.setVisibility(View.GONE);
		mEditUserName.setVisibility(View.GONE);
		mEditUserNameCl.setVisibility(View.GONE);
	}

	/** 显示拍照和相册的框 */
	private void showPop() {
		// Each call builds a fresh full-screen, focusable popup and stores it in mShowDialog.
		// Tapping its background dismisses it, and its three buttons go to onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.personal_data_show_pop, null);
		mShowDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		mShowDialog.setOutsideTouchable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowDialog.dismiss();
			}
		});
		view.findViewById(R.id.persinal_data_pop_camera).setOnClickListener(this);
		view.findViewById(R.id.persinal_data_pop_gallery).setOnClickListener(this);
		view.findViewById(R.id.persinal_data_pop_cancel).setOnClickListener(this);
		// mLoginBtn serves as the parent view that supplies the window, and the popup is placed at
		// the bottom.
		mShowDialog.showAtLocation(mLoginBtn, Gravity.BOTTOM, 0, 0);
	}

	/** 拍照 */
	private void takePic() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to a fixed file in external storage; case 2 of
		// onActivityResult builds the same path to read it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "canglaoshi.jpg")));
		startActivityForResult(intent, 2);
	}

	/** 相册 */
	private void pickGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The result comes back with request code 1, and the picked image's content Uri is in
		// data.
		startActivityForResult(intent, 1);

	}

	// 相册、拍照和裁剪的结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 0 for login, 1 for gallery, 2 for camera and 3 for crop, each set by
		// the matching startActivityForResult call.
		switch (requestCode) {
		// 登录返回（isLogin 以请求码 0 打开登录页）
		case 0:
			// After a successful login with a nonzero loginType, opens the mobile binding screen
			// with flag 1.
			if (resultCode == RESULT_OK && Constant.loginType != 0) {
				Intent intent = new Intent(this, PersonalMobileBundActivity.class);
				intent.putExtra("PersonalMobileBundActivity_type_flag", 1);
				startActivity(intent);
			}
			break;
		// 从相册获取
		case 1:
			// A cancelled pick returns null data, so only the popup is closed.
			if (data != null) {
				startPhotoZoom(data.getData());
				mShowDialog.dismiss();
			} else {
				mShowDialog.dismiss();
			}
			break;
		// 拍照返回
		case 2:
			// The same file that takePic passed as EXTRA_OUTPUT. The result code is not
			// checked here.
			File temp = new File(Environment.getExternalStorageDirectory() + "/canglaoshi.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			mShowDialog.dismiss();
			break;
		// 取得裁剪后的图片
		case 3:
			// A crop that returns no data leaves the popup as it is and changes nothing.
			if (data != null) {
				setPicToView(data);
				mShowDialog.dismiss();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 设置截图属性 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 200 by 200 and returned inline as a
		// bitmap. Setting return-data puts it in the "data" extra, which setPicToView reads after
		// request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		mShowDialog.dismiss();
	}

	private void setPicToView(Intent picdata) {
		// Nothing happens unless the crop result carries extras holding a non-null "data" bitmap.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// photo is final so that the anonymous task and the runnable can both capture it.
			final Bitmap photo = extras.getParcelable("data");
			if (photo != null) {

				BaseTask task = new BaseTask(this) {
					@Override
					public String getData() throws Exception {
						List<String[]> stringParams = new ArrayList<String[]>();
						// The signature is MD5HashUtil.sign applied to the uid string; userId 42,
						// for example, signs "42".
						stringParams.add(new String[] { "uid", Constant.userId+"" });
						stringParams.add(new String[] { "sign",
								MD5HashUtil.sign(Constant.userId+"") });
						String reply = RestService.sendPost(PersonalMainActivity.this, photo, stringParams);
						// getString throws a JSONException out of getData if either key is
						// missing. Success needs errorCode "0" and an empty errorMsg; any other
						// reply makes getData return a failure message instead of null.
						JSONObject json = new JSONObject(reply);
						String errorcode = json.getString("errorCode");
						String errorMsg = json.getString("errorMsg");
						if (!errorcode.equals("0")
								|| !TextUtils.isEmpty(errorMsg)) {
							return "上传头像失败";
						} else {
							return null;
						}
					}

					@Override
					public void onStateError(String resString) {
						// Shows whatever message string it receives as a toast.
						DialogHelper.showToast(PersonalMainActivity.this, resString);
					}
				};
				task.execute(new Runnable() {
					@Override
					public void run() {
						// Shows the uploaded bitmap directly instead of fetching the avatar again,
						// and swaps the placeholder view for the head view.
						drawable = new BitmapDrawable(photo);

						mPicImage.setVisibility(View.GONE);
						mPicHead.setVisibility(View.VISIBLE);
						mPicHead.setImageDrawable(drawable);
						mShowDialog.dismiss();
						DialogHelper.showToast(PersonalMainActivity.this, "头像更换成功");
					}
				});
			}
		}
	}
	

	// 提交昵称
	private void submitNickName() {

		// A name made only of spaces counts as empty here, but the text sent to the server is not
		// trimmed.
		if (TextUtils.isEmpty(mPersonalText.getText().toString().trim())) {
			DialogHelper.showToast(PersonalMainActivity.this, "昵称不能为空");
			return;
		}
		BaseTask task = new BaseTask("昵称修改中，请稍后", this) {

			@Override
			public String getData() throws Exception {
				mUpdateNickModel = RestService.updateNickName(mPersonalText.getText().toString());
				return null;
			}

			@Override
			public void onStateError(String resString) {

			}
		};
		task.execute(new Runnable() {

			@Override
			public void run() {
				// Success needs errorCode "0" and an empty errorMsg, and then only
				// Constant.userName changes, not the preferences. Code "0" with a message shows
				// that message, and other codes show nothing.
				if (mUpdateNickModel.getErrorCode().equals("0")) {
					if (TextUtils.isEmpty(mUpdateNickModel.getErrorMsg())) {
						Constant.userName = mPersonalText.getText().toString();
						DialogHelper.showToast(PersonalMainActivity.this, "修改昵称成功");
						mPersonalText1.requestFocus();
					} else {
						DialogHelper.showToast(PersonalMainActivity.this, mUpdateNickModel.getErrorMsg());
					}
				}
			}
		});
	}
}
