/*
 * Lets the user preview skins in a cover flow and apply one, storing its position under
 * BUNDKE_KEY_SKIN. Each selection sets the title from titles, labels the button as in use or
 * applicable by comparing it with the stored position, and replaces the button's click handler.
 * Applying saves the position and starts MainPageActivity with FLAG_ACTIVITY_CLEAR_TOP. On
 * creation the screen density and size are also recorded in Constant.
 */
package com.dorledex.legislation.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.mainPage.MainPageActivity;
import com.dorledex.legislation.mainPage.SkinImpl;
import com.dorledex.legislation.mainPage.SkinProgramIconImpl;
import com.dorledex.legislation.mainPage.SkinProgrambackgroundImpl;
import com.dorledex.legislation.personal.adapter.ChangeItemAdapter;
import com.dorledex.legislation.setting.SettingCoverFlow;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.ImageThreadLoader;
import com.dorledex.legislation.util.SharedprefUtil;

import java.util.List;

public class SetingChangItemImageActivity extends BaseActivity {
	
	private Button changeBtn = null;
	private SettingCoverFlow cf = null; 
	private String tag = null;
	/**
	 * Preference key holding the index of the skin in use; it reads as 0 when nothing has been
	 * saved.
	 */
	public static final String BUNDKE_KEY_SKIN = "SetingChangItemImageActivity.BUNDKE_KEY_SKIN";		
	private Dialog dialog;	
	private ImageThreadLoader imageLoader;
	private String pid = null;
	private String TAG = null;
	private List<SkinProgrambackgroundImpl> skinProgrambackgList = null;
	private List<SkinProgramIconImpl> skinProgramIconList = null;
	private int imagTag = 0;
	private int btnTag = -1;
	private List<SkinImpl> list = null;
	private String titleName = null;
	String[] titles = {"经典", "可爱", "油彩"} ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.ui_setting_change_image_layout );			
		// Adds this activity to the shared Constant.activityList.
		Constant.activityList.add(this);
		
		DisplayMetrics metrics = new DisplayMetrics();	
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		Constant.density = metrics.density;
		Constant.screenWidth = display.getWidth();
		Constant.screenHeight = display.getHeight();
		// Picks a density tag: 1.0 or less gives "1", up to 1.5 gives "2", and above 1.5 gives "3"
		// only at a width of at least 700. So density 2.0 at width 720 gives "3", but at width 480
		// it gives "2".
		if( Constant.density <= 1.0 ){
			tag = "1";
		}else if( 1.0 < Constant.density && Constant.density <= 1.5 ){
			tag = "2";
		}else if( 1.5 < Constant.density ){
			if( Constant.screenWidth >= 700 ){
				tag = "3";
			}else{
				tag = "2";
			}
		}
		
		findView();
	}
	
	private void findView(){
		changeBtn = (Button) findViewById(R.id.change_item_name_btn);
		cf = (SettingCoverFlow) findViewById(R.id.gallery);
		showCoverView();
	}
	
	/**
	 * 显示上部分TitleCover视图
	 */
	private void showCoverView(){
		ChangeItemAdapter adapter = new ChangeItemAdapter(this);
		cf.setSpacing(60);
		cf.setAdapter(adapter);
		cf.setAnimationDuration(1500);
		
		cf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
					// position indexes titles directly, so the adapter must offer no more than
					// three items.
					setTitle( titles[position] );
		            // The stored index is read on each selection and captured by the listener
		            // below, so a click compares against the value read when that item was
		            // selected.
		            int selectedItem = SharedprefUtil.getInt(SetingChangItemImageActivity.this, BUNDKE_KEY_SKIN, 0);
					if( selectedItem == position ){
						changeBtn.setText("使用中");
					}else{
						changeBtn.setText("应用");
					}
					changeBtn.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							if( selectedItem == position ){
								Toast.makeText(SetingChangItemImageActivity.this, "该皮肤您正在使用中", 3).show();
							}else{
								// If MainPageActivity is already in the task, CLEAR_TOP closes the
								// activities above it, this one included.
								SharedprefUtil.save(SetingChangItemImageActivity.this, BUNDKE_KEY_SKIN, position);
								Intent intent = new Intent();
								intent.setClass(SetingChangItemImageActivity.this, MainPageActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						}

					});					

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
