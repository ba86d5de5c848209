/*
 * Registers a new account from a form of account, password, confirmation, verification code and
 * terms checkbox, and can also request an SMS code for the entered account. A tap on the register
 * button runs the fields through checks in a fixed order. If all pass, it starts a worker thread
 * that calls RestService.register and reports back to handler through integer message codes. The
 * thread and the handler share state through fields: the trimmed inputs, mModel and the Constant
 * user fields. On success the user is saved to preferences and the activity finishes with
 * RESULT_OK and an isRegist extra.
 */
package com.dorledex.legislation.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseAdWeb;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.PersonalInfo;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.MyCountTime;
import com.dorledex.legislation.util.StaticMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    private TextView personal_regist_privacy;
    private EditText account;
    private EditText password;
    private EditText surePassword;
    private EditText code;
    private Button register;
    private ProgressDialog progressDialog;
    private String backInfo;
    private String accountStr;
    private String passwordStr;
    private String surePasswordStr;
    private String verifycode;
    /**
     * Reply of the last register call; the worker thread writes it and handler reads it when it
     * shows the server's error text.
     */
    private BaseDataModel<PersonalInfo> mModel;

    private TextView mGetSecurity;// 获取验证码
    /**
     * Reply of the last code request; GetCodeTask.getData sets it and the Runnable passed in
     * setCodeTask reads it.
     */
    private BaseModel mBase;
    private MyCountTime mMyCountTime;
    private GetCodeTask mGetCodeTask;
    private Context mContext;

    private Animation shake;
    private String mAccount;

    private CheckBox mCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.register);
        mContext = this;
        setTitle("注 册");
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        personal_regist_privacy = (TextView) findViewById(R.id.personal_regist_privacy);
        account = (EditText) findViewById(R.id.register_account);
        password = (EditText) findViewById(R.id.register_password);
        surePassword = (EditText) findViewById(R.id.register_sure_password);
        code = (EditText) findViewById(R.id.register_sure_code);
        register = (Button) findViewById(R.id.register_button);
        mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);
        mGetSecurity = (TextView) findViewById(R.id.person_get_code_button);

        // The code button checks only that the raw account text is non-empty, with no trim and no
        // phone or email check, so "  " passes here but fails on register.
        mGetSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount = account.getText().toString();
                if (mAccount.equals("")) {
                    StaticMethod.showToast(mContext, "用户名不能为空");
                    account.requestFocus();
                    account.startAnimation(shake);
                } else {
                    setCodeTask();
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push service is restarted on every tap, before any field is checked, so it
                // happens even when validation then fails.
                restartPushService();
                // Checks run in this order and stop at the first failure: account empty, account
                // neither phone nor email, password empty, password shorter than 6, confirmation
                // differs, terms unchecked, code empty. The server is called only when all of them
                // pass.
                accountStr = account.getText().toString().trim();
                if (accountStr.equals("")) {
                    StaticMethod.showToast(RegisterActivity.this, "账号不能为空");
                    account.requestFocus();
                    account.startAnimation(shake);
                }
                else if (!checkCellPhone(accountStr) && !checkEmail(accountStr)) {
                    StaticMethod.showToast(RegisterActivity.this, "账号必须为手机号码或者电子邮件");
                    account.requestFocus();
                    account.startAnimation(shake);
                } else {
                    passwordStr = password.getText().toString().trim();
                    if (passwordStr.equals("")) {
                        StaticMethod.showToast(RegisterActivity.this, "密码不能为空");
                        password.requestFocus();
                        password.startAnimation(shake);
                    } else if (passwordStr.length() < 6) {
                        StaticMethod.showToast(RegisterActivity.this, "密码长度不符合要求");
                        password.requestFocus();
                        password.startAnimation(shake);
                    } else {
                        surePasswordStr = surePassword.getText().toString()
                                .trim();
                        // The confirmation is compared with the trimmed password, so spaces around
                        // either field are ignored.
                        if (!(surePasswordStr.equals(passwordStr))) {
                            StaticMethod.showToast(RegisterActivity.this,
                                    "确认密码错误，请重新输入");
                            surePassword.requestFocus();
                            surePassword.startAnimation(shake);
                        }
                        else if (!mCheckBox.isChecked()) {
                            StaticMethod.showToast(RegisterActivity.this,
                                    "请先同意服务条款再进行注册");
                        } else {
                            verifycode = code.getText().toString().trim();
                            if (verifycode.equals("")) {
                                StaticMethod.showToast(RegisterActivity.this,
                                        "验证码不能为空");
                                code.requestFocus();
                                code.startAnimation(shake);
                            }
                            else {
                                requestServer();
                            }
                        }
                    }
                }
            }
        });

        personal_regist_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.bindUrlRules();

            }
        });
    }

    /**
     * Opens the terms page in BaseAdWeb, passing its address under the "URL" extra.
     */
    private void bindUrlRules() {
        Intent intent = new Intent(this, BaseAdWeb.class);
        intent.putExtra("URL", "http://content.legal-portal.example/ucenter/user/agreement" );
        startActivity(intent);
    }

    private void restartPushService() {
        PushConstants.restartPushService(this);
        PushManager.activityStarted(this);
    }

    @Override
    protected void onResume() {
        // This resume report and the pause report in onPause give MobclickAgent one matching pair
        // for each time this screen is shown.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 验证手机格式
     */
    private boolean checkCellPhone(String cellPhoneNr) {
        // matches() needs the whole string to fit, so this accepts exactly 11 digits starting with
        // 1: 13800000000 passes, while 1380000000 (10 digits) and 23800000000 fail.
        String reg = "^[1][\\d]{10}";
        return startCheck(reg, cellPhoneNr);
    }

    /**
     * 验证邮箱
     */
    private boolean checkEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        return startCheck(regex, email);
    }

    /**
     * @param reg
     *            正则规则字符串
     * @param string
     *            待校验字符串
     */
    private boolean startCheck(String reg, String string) {
        // The pattern is compiled anew on each call, and matches() must cover the whole input
        // rather than find a part of it.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    private void requestServer() {
        // The dialog is created here on the UI thread, and handler closes it on message -4.
        progressDialog = StaticMethod.createProgressDialog(this, "正在为您注册，请稍候...");

        new Thread() {
            public void run() {
                // Runs off the UI thread and blocks until the server replies; a null reply leads
                // to message 44.
                mModel = RestService.register(accountStr, passwordStr,
                        surePasswordStr,verifycode);
                // -4 is sent before the outcome message, so handler closes the progress dialog
                // before it shows any toast or finishes the activity.
                Message m = new Message();
                m.what = -4;
                handler.sendMessage(m);
                // Any refusal, whatever its error code, sends 2 for the server's error text.
                if (mModel != null) {
                    if (mModel.getErrorCode().equals("0")) {
                        if (TextUtils.isEmpty(mModel.getErrorMsg())) {
                            // Success needs both error code "0" and an empty error message. The
                            // uid is parsed to an int and stored in Constant with the name before
                            // message 0 is sent, so the handler can save them.
                            Constant.userId =  Integer.parseInt(mModel.getData().getUid());
                            Constant.userName = mModel.getData().getUname();
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 44;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can touch views while the worker thread only posts codes: -4 closes the dialog, 0 saves the
     * login, 44 reports a network error, 2 shows the server text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -4:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 0:
                    StaticMethod.showToastShort(RegisterActivity.this, "注册成功，下次将帮您自动登录。");
                    // Stores login_type 0 with userName and userId taken from Constant, and sets
                    // Constant.loginType to the same 0 in memory.
                    SharedPreferences preference = StaticMethod.getSharedPreferences(RegisterActivity.this);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putInt("login_type", 0);
                    editor.putString("userName", Constant.userName);
                    editor.putInt("userId", Constant.userId);
                    editor.commit();
                    Constant.loginType = 0;
                    // The caller receives RESULT_OK with isRegist true. The transition override
                    // comes after finish, so the screen closes with the back animations.
                    Intent intent = new Intent();
                    intent.putExtra("isRegist", true);
                    RegisterActivity.this.setResult(Activity.RESULT_OK, intent);
                    RegisterActivity.this.finish();
                    RegisterActivity.this.overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
                    break;
                case 1:
                    StaticMethod.showToast(RegisterActivity.this, backInfo);
                    Animation shake = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.shake);
                    account.requestFocus();
                    account.startAnimation(shake);
                    break;
                case 44:
                    StaticMethod.showToast(RegisterActivity.this, "网络连接错误，请重试");
                    break;
                case 2:
                    // Reads mModel, which the worker assigned before it sent 2, so the text comes
                    // from that same reply.
                    DialogHelper.showToast(RegisterActivity.this, mModel.getErrorMsg());
                    break;
            }
        }
    };

    private void setCodeTask() {
        // A new code request starts only when isAsyncTaskFinished reports the last one done;
        // otherwise the tap does nothing.
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetCodeTask)) {
            mGetCodeTask = new GetCodeTask("正在获取，请稍后", mContext);
            mGetCodeTask.execute(new Runnable() {
                @Override
                public void run() {
                    // A null reply or any code other than "0" shows the generic failure toast.
                    // Code "0" with a message shows and logs that message, and "0" with an empty
                    // message counts as sent.
                    if (mBase != null && mBase.getErrorCode().equals("0")) {
                        if (TextUtils.isEmpty(mBase.getErrorMsg())) {
                            Toast.makeText(mContext, "验证码获取成功，请查看短信", Toast.LENGTH_SHORT).show();
                            // A fresh countdown, tied to mGetSecurity with the labels "重新获取" and
                            // "重试", is built on each successful request.
                            mMyCountTime = new MyCountTime(mContext,180000, 1000, mGetSecurity, "重新获取", "重试",null,false);
                            mMyCountTime.start();
                        } else {
                            Toast.makeText(mContext, mBase.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            Log.e("ErrorMessage-->", mBase.getErrorMsg());
                        }
                    } else {
                        Toast.makeText(mContext, "验证码获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });

        }
    }

    /**
     * getData stores the reply in mBase and returns null, so the result reaches setCodeTask only
     * through that field; errors passed to onStateError are dropped.
     */
    class GetCodeTask extends BaseTask {
        public GetCodeTask(String preDialogMessage, Context context) {
            super(preDialogMessage, context);
        }

        @Override
        public String getData() throws Exception {
            mBase = RestService.getMobileCode(mAccount);
            return null;
        }

        @Override
        public void onStateError(String resString) {
        }
    }
}
