/*
 * Shows the two entry buttons of the learn-the-law section and sends each tap to its screen. The
 * daily quiz is gated on login through Constant.userId, while the past-papers button always opens
 * OldQuestActivity with no check.
 */
package com.dorledex.legislation.happylearn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 模块名：快乐学法
 * 描述：第一级页面 快乐学法模块 ，包含 每日提问与 以往真题两张按钮
 */
public class HappyLearnActivity extends BaseActivity implements View.OnClickListener {

    private Button jhqf_lzzx;// 每日提问按钮
    private Button jhqf_mxzl;// 以往真题按钮

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.happylearn_main);
        setTitle("快乐学法");

        jhqf_lzzx = (Button) findViewById(R.id.jhqf_lzzx);
        jhqf_lzzx.setOnClickListener(this);
        jhqf_mxzl = (Button) findViewById(R.id.jhqf_mxzl);
        jhqf_mxzl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jhqf_lzzx: //每日提问
                // Only the logged-in branch uses this intent; each dialog listener builds its own.
                Intent intent = new Intent();
                // A userId of 0 is treated as not logged in; any other value goes straight to
                // EveryDayQuestActivity.
                if (Constant.userId == 0) {
                    //如果用户帐号为0，弹出确认登陆弹出框
                    DialogHelper.showAlert(this, "亲~注册用户方可答题积分，30分就可获10元话费啦，快快加入我们吧！",
                            new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //弹出确认框后继续浏览
                                            Intent intent = new Intent(HappyLearnActivity.this, RealProblemActivity.class);
                                            startActivity(intent);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 弹出确认框后去登陆
                                            Intent intent = new Intent(HappyLearnActivity.this, LoginActivity.class);//去登陆界面
                                            startActivity(intent);
                                        }
                                    }
                            });

                } else {
                    //用户登陆之后跳转到每日提问界面
                    intent.setClass(this, EveryDayQuestActivity.class);
                    startActivity(intent); // 每日提问
                }
                break;

            case R.id.jhqf_mxzl: // 往期真题
                Intent it = new Intent();
                it.setClass(this, OldQuestActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }

    }

}
