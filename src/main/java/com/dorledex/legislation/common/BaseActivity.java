/*
 * Wraps each page's layout in a shared title-bar frame: setInitLayout inflates the frame, caches
 * its views and inflates the page layout into the content area. The other methods restyle or
 * rewire those cached views. Except for setTitle(String), the methods here use those fields and so
 * need setInitLayout to have run first. setTitle also stores its text, so a title set earlier is
 * applied once the layout exists. isLogin checks Constant.userId and, when not logged in, offers a
 * dialog that can open LoginActivity.
 */
package com.dorledex.legislation.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.HttpConnUtil;

/**
 * 带公共标题栏的页面基类：返回按钮、标题、右侧两个按钮。
 * 一级页面用 setInitLayout，二级页面用 setInitSecondLayout 或 setInitLayout + setSecondLayout。
 */
public class BaseActivity extends Activity {
	private RelativeLayout mTitleBar;
	private Button mBackBtn;
	private TextView mTitleText;
	private Button mRightBtn;
	private Button mRightTwoBtn;
	private FrameLayout mContent;
	private ImageView mNoNetImage;
	private String mTitle;

	/** 一级页面：标题栏下面放入页面内容 */
	public void setInitLayout(int layoutRes) {
		setContentView(R.layout.common_title_layout);
		mTitleBar = (RelativeLayout) findViewById(R.id.common_title_bar);
		mBackBtn = (Button) findViewById(R.id.common_title_back);
		mTitleText = (TextView) findViewById(R.id.common_title_text);
		mRightBtn = (Button) findViewById(R.id.common_title_right);
		mRightTwoBtn = (Button) findViewById(R.id.common_title_right_two);
		mContent = (FrameLayout) findViewById(R.id.common_content);
		mNoNetImage = (ImageView) findViewById(R.id.common_no_net);
		// attachToRoot true makes the page layout a child of the content frame.
		LayoutInflater.from(this).inflate(layoutRes, mContent, true);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Applies a title that setTitle stored before the title view existed.
		if (mTitle != null) {
			mTitleText.setText(mTitle);
		}
	}

	/** 二级页面：带返回按钮的标题栏 */
	public void setInitSecondLayout(int layoutRes) {
		setInitLayout(layoutRes);
		setSecondLayout();
	}

	/** 标题栏切换为二级页面样式：一级页面的按钮回首页，二级页面的按钮返回上一页 */
	public void setSecondLayout() {
		mBackBtn.setText("返回");
	}

	public void setTitle(String title) {
		mTitle = title;
		// Before setInitLayout the view is null, so the text is kept only in mTitle.
		if (mTitleText != null) {
			mTitleText.setText(title);
		}
	}

	/** showBack 为 false 时隐藏返回按钮 */
	public void setTitle(String title, boolean showBack) {
		setTitle(title);
		mBackBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
	}

	public void setTitlebarInvisible() {
		mTitleBar.setVisibility(View.GONE);
	}

	/** 标题栏半透明（白字仍可读）并浮在内容上方 */
	public void setTransparentTitleBar() {
		// Alpha 0x99 is 153 of 255, about 60% opaque black.
		mTitleBar.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		// Full-size params with no layout rules let the content fill the frame from the top,
		// running under the bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContent.setLayoutParams(params);
		// Without this the full-size content would be drawn over the bar.
		mTitleBar.bringToFront();
	}

	public void setRightBtn(String text) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(text);
	}

	public void setRightBtnBackground(int drawableRes) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundResource(drawableRes);
	}

	public void setRightBtnColor(int color) {
		mRightBtn.setTextColor(color);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}

	public void setRightTwoBtnBackgroud(int drawableRes) {
		mRightTwoBtn.setVisibility(View.VISIBLE);
		mRightTwoBtn.setBackgroundResource(drawableRes);
	}

	public void setRightTwoClickListener(View.OnClickListener listener) {
		mRightTwoBtn.setOnClickListener(listener);
	}

	/** 替换返回按钮默认的 finish() */
	public void setBackClickListener(View.OnClickListener listener) {
		mBackBtn.setOnClickListener(listener);
	}

	/** 需要时在没有网络的情况下显示无网络图片 */
	public void setIsNeedNotNetPic(boolean need) {
		// The image is hidden whenever need is false or a connection exists, so passing false also
		// clears an image shown earlier.
		boolean show = need && !HttpConnUtil.checkNetworkConnectionState(this);
		mNoNetImage.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 未登录时提示登录并返回 false */
	protected boolean isLogin() {
		if (Constant.userId != 0) {
			return true;
		}
		// The first button's listener is empty, so it only closes the dialog; the second opens the
		// login page. The method returns false at once, without waiting for a choice.
		DialogHelper.showAlert(this, "您还没有登录，请登录后继续",
				new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(BaseActivity.this, LoginActivity.class));
					}
				} });
		return false;
	}
}
