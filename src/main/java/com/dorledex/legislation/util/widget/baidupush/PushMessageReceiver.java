/*
 * Turns broadcasts from the Baidu push service into app notifications and registers the push
 * binding with the app's server. onReceive dispatches on the action. A pass-through message is
 * parsed as JSON and, by its type, either shows a new-order notification with a per-second
 * countdown or a news notification that opens a detail screen. A bind reply stores the returned
 * app, channel and user ids in Constant and posts them to the server on a background thread. The
 * countdown shares this instance's notification fields and the static Constant flags with the
 * handler, so initViewNotification must fill them before the first tick runs.
 */
package com.dorledex.legislation.util.widget.baidupush;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorledex.legislation.R;
import com.dorledex.legislation.mainPage.RichPushDetailActivity;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class PushMessageReceiver extends BroadcastReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    AlertDialog.Builder builder;
    private RemoteViews rv = null;
    private Notification notification = null;
    private NotificationManager m_NotificationManager = null;
    private PendingIntent pendingIntent = null;
    private Intent intent = null;
    private Context mContext = null;

    static final String action_boot = "android.intent.action.BOOT_COMPLETED";

    /**
     * Matched against the message_type field of a pass-through message: this value selects the
     * new-order path, NEWSID the news path.
     */
    public static final String TAXIID = "10001";
    public static final String NEWSID = "20001";

    /**
     * Values of the news_type field; newsNotification opens a different activity for each and
     * shows nothing for any other value.
     */
    public static final int NEWS_MEDIA = 0;// 富媒体类型
    public static final int NEWS_COMMON = 1;// 普通信息类型

    /**
     * Values of the style field, each picking one notification layout; any other value means no
     * news notification is posted.
     */
    public static final int BLACKCHRACTER_WHITEBACKGROUND = 1;// 黑字体,白背景
    public static final int WHITECHRACTER_BLACKBACKGROUND = 2;// 白字体,黑背景
    public static final int WHITECHRACTER_BLUEBACKGROUND = 3;// 白字体,蓝背景
    public static final int WHITECHRACTER_REDBACKGROUND = 4;// 白字体,红背景

    /**
     * Drives the order countdown. The no-argument Handler binds to the Looper of the thread that
     * builds this receiver. Message 1 is first posted by initViewNotification and then reposts
     * itself once a second. Each tick reads and decrements the shared Constant.CONNECTOUTTIME and
     * checks the Constant.ORDERCANCLEOK flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Because the countdown uses a post-decrement, a start of 3 shows "倒计时3", then
                    // 2, then 1. The next tick finds 0, fails this test and takes the finishing
                    // branch.
                    if (!Constant.ORDERCANCLEOK && (Constant.CONNECTOUTTIME > 0)) {
                        // The next tick is queued before the view is updated, so the loop
                        // continues as long as this branch is taken.
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);

                        rv.setTextViewText(R.id.tv_count_time, "倒计时" + (Constant.CONNECTOUTTIME--));
                        notification.contentView = rv;
                        notification.contentIntent = pendingIntent;
                        m_NotificationManager.notify(0, notification);
                    } else {
                        // A completed order wins over a timeout when the text is chosen, since the
                        // flag is tested first.
                        if (Constant.ORDERCANCLEOK) {
                            rv.setTextViewText(R.id.tv_count_time, "此订单完成.");
                        } else {
                            rv.setTextViewText(R.id.tv_count_time, "倒计时结束.");
                        }
                        // A fresh Notification is built so the final update carries its own ticker
                        // text. It reuses the same RemoteViews and PendingIntent.
                        notification = new Notification(R.drawable.icon, "处理订单完成", System.currentTimeMillis());

                        Constant.CONNECTOUTTIME = 0;// 超时计数重新归零
                        notification.contentView = rv;
                        notification.contentIntent = pendingIntent;
                        m_NotificationManager.notify(0, notification);

                        // The notification is cancelled through mContext, which onReceive sets
                        // before initViewNotification runs.
                        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(0);
                        handler = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the order notification with id 0 from the driver details. Its content view and
     * PendingIntent are kept in fields so the handler can redraw them. It then schedules the first
     * countdown tick one second later.
     */
    private void initViewNotification(Context context, String driver_name, String dirver_mobile, String driver_taxi) {
        String tickerText = "e同说法打车...";
        long when = System.currentTimeMillis();
        m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.icon, tickerText, when);
        // 派单通知点开后回到应用（intent 只在新闻通知里赋值）
        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.contentIntent = pendingIntent;
        notification.defaults = Notification.DEFAULT_SOUND;
        rv = new RemoteViews(context.getPackageName(), R.layout.noti_layout);

        rv.setTextViewText(R.id.tv_driver_name, "司机姓名:" + driver_name);
        rv.setTextViewText(R.id.tv_dirver_mobile, "司机号码:" + dirver_mobile);
        rv.setTextViewText(R.id.tv_driver_taxi, "司机车牌:" + driver_taxi);
        notification.contentView = rv;

        m_NotificationManager.notify(0, notification);

        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Builds a news notification that opens either the rich-media detail screen or the plain news
     * screen. An unknown news_type or style returns early, so nothing is shown for it.
     */
    private void newsNotification(Context context, int news_type, int style, String news_id, String news_Title) {
        long when = System.currentTimeMillis();
        m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.icon, news_Title, when);
        notification.defaults = Notification.DEFAULT_SOUND;
        Log.e("pushmessage", news_id + "---<<");
        switch (news_type) {
            case NEWS_MEDIA:
                intent = new Intent(context, RichPushDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("newsId", news_id);
                intent.putExtra("newsTitle", "富媒体消息");
                intent.putExtra("fromset", "fromset");
                break;
            case NEWS_COMMON:
                intent = new Intent(context, NewsContentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("newsId", news_id);
                intent.putExtra("notice_type", news_type + "");
                intent.putExtra("newsTitle", news_Title);
                intent.putExtra("push_message", "1");
                break;
            default:
                return;
        }
        // news_id serves as both the PendingIntent request code and the notification id. For "42",
        // a later push with the same id replaces notification 42, and FLAG_UPDATE_CURRENT swaps in
        // the new extras instead of stacking a second entry.
        pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(news_id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后消除通知

        switch (style) {
            case BLACKCHRACTER_WHITEBACKGROUND:// 黑字体,白背景
                rv = new RemoteViews(context.getPackageName(), R.layout.bpush_identity_white_layout);
                break;
            case WHITECHRACTER_BLACKBACKGROUND:// 白字体,黑背景
                rv = new RemoteViews(context.getPackageName(), R.layout.bpush_identity_black_layout);
                break;
            case WHITECHRACTER_BLUEBACKGROUND:// 白字体,蓝背景
                rv = new RemoteViews(context.getPackageName(), R.layout.bpush_identity_blue_layout);
                break;
            case WHITECHRACTER_REDBACKGROUND:// 白字体,红背景
                rv = new RemoteViews(context.getPackageName(), R.layout.bpush_identity_red_layout);
                break;
            default:
                return;
        }
        rv.setTextViewText(R.id.content, news_Title);
        // The title row shows only the posting time, formatted by getNowTime; the pushed title
        // goes in the content row.
        rv.setTextViewText(R.id.title, getNowTime(when) + "");
        notification.contentView = rv;
        m_NotificationManager.notify(Integer.parseInt(news_id), notification);
    }

    /**
     * Formats a millisecond timestamp as 24-hour hours and minutes in the device's default time
     * zone. For example, 9:05 in the evening gives "21:05".
     */
    public String getNowTime(long nowtime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        date.setTime(nowtime);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra message_string holds a JSON object whose fields give the title, the type and a
        // nested custom_content string.
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {// 透传消息
            String message = intent.getExtras().getString("message_string");
            Log.e("message", message + "");
            String messageString = "";
            String message_type = "";
            String message_content = "";
            try {
                // getString throws on the first missing key. The fields read after that key stay
                // empty, so a missing message_type drops the whole message at the next check.
                JSONObject jsonObject = new JSONObject(message);
                messageString = jsonObject.getString("message_string");// 推送标题
                message_type = jsonObject.getString("message_type");// 类型(派单/新闻)
                message_content = jsonObject.getString("custom_content");// 解析附加数据
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(message_type)) {
                if (TAXIID.equals(message_type)) {// 派单
                    // Orders are shown only when this helper reports the app as in the background.
                    // mContext and the cancel flag are set before the countdown starts, because
                    // the handler reads both.
                    if (BackGroudProcessUtil.isApplicationBroughtToBackground(context)) {
                        mContext = context;
                        Constant.ORDERCANCLEOK = false;// 订单取消重置
                        String driver_name = "";
                        String driver_mobile = "";
                        String taxi_card = "";
                        String taxi_type = "";
                        try {
                            JSONObject jsonObject = new JSONObject(message_content);
                            driver_name = jsonObject.getString("driver_name");
                            driver_mobile = jsonObject.getString("driver_mobile");
                            taxi_card = jsonObject.getString("taxi_card");
                            taxi_type = jsonObject.getString("taxi_type");

                            Log.e("jsonObject", "messageString---->" + messageString + "message_type---->" + message_type + "driver_name---->" + driver_name + "driver_mobile---->" + driver_mobile + "taxi_card---->" + taxi_card + "taxi_type---->" + taxi_type);
                            initViewNotification(context, driver_name, driver_mobile, taxi_card);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (NEWSID.equals(message_type)) {// 新闻
                    // Notifications are on by default; only a stored false in the push_info
                    // preferences silences news pushes.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("push_info", Context.MODE_PRIVATE);
                    boolean SETTINGS_NOTIFICATION_ENABLED = sharedPreferences.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);

                    if (SETTINGS_NOTIFICATION_ENABLED) {
                        String news_id = "";
                        String news_type = "";
                        String style = "";
                        try {
                            JSONObject jsonObject = new JSONObject(message_content);
                            news_id = jsonObject.getString("news_id");
                            news_type = jsonObject.getString("news_type");
                            style = jsonObject.getString("style");
                            Log.e("pushmessage", news_id + "");
                            Log.e("pushmessage", news_type + "");
                            Log.e("pushmessage", style + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // All three fields must be non-empty. news_type and style are then parsed
                        // as integers and dispatched through the constants above.
                        if (!TextUtils.isEmpty(news_id) && !TextUtils.isEmpty(news_type) && !TextUtils.isEmpty(style)) {
                            // 发送到通知中心
                            newsNotification(context, Integer.parseInt(news_type), Integer.parseInt(style), news_id, messageString);
                        }
                    }
                }
            }

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            String method = intent.getStringExtra("method");
            // The error is read from the int extra error_msg, defaulting to 0. A reply without it
            // is therefore treated as success by doGetInfo.
            int errorCode = intent.getIntExtra("error_msg", 0);
            // The byte array is decoded with the platform default charset.
            String content = new String(intent.getByteArrayExtra("content"));
            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);
            doGetInfo(context, method, errorCode, content);
            // The flag is cleared after every RECEIVE broadcast, whatever the method or result.
            if (Constant.TAXICHECKOK) {
                Constant.TAXICHECKOK = false;// 重置网络请求主动取消标志
            }
        }
    }

    /**
     * Sends the stored Baidu ids to the server. The uid is empty when no user is logged in (userId
     * 0) and is otherwise the decimal user id.
     */
    private void sendToServer(Context context) {
        if (Constant.userId == 0) {// 未登陆
            register(Constant.baidu_appid, Constant.baidu_channelid, Constant.baidu_userid, "");
        } else {// 已登录
            register(Constant.baidu_appid, Constant.baidu_channelid, Constant.baidu_userid, Constant.userId + "");
        }
    }

    /**
     * 处理返回信息
     */
    private void doGetInfo(Context context, String method, int errorCode, String content) {

        // Only a successful bind reply is handled. Its response_params must contain appid,
        // channel_id and user_id, and a parse failure is only logged without updating Constant.
        if ("method_bind".equals(method)) {
            Log.d(TAG, "Handle bind response");
            if (errorCode == 0) {
                try {
                    JSONObject jsonContent = new JSONObject(content);
                    JSONObject response_params = jsonContent.getJSONObject("response_params");
                    Constant.baidu_appid = response_params.getString("appid");
                    Constant.baidu_channelid = response_params.getString("channel_id");
                    Constant.baidu_userid = response_params.getString("user_id");
                    Log.e("---->userid", Constant.baidu_userid);
                    // 推送数据到服务器
                    sendToServer(context);
                } catch (JSONException e) {
                    Log.e(TAG, "Parse bind json infos error: " + e);
                }
            }
        }
    }

    /**
     * 注册同步到服务端
     */
    public static void register(String app_id, String channel_id, String user_id, String uid) {
        // The network call runs on a new thread because onReceive runs on the main thread. The
        // result is only logged, with no retry and no callback.
        new Thread() {
            @Override
            public void run() {
                String url = "mcenter/push/bind";
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("channel_id", channel_id);
                param.put("user_id", user_id);
                param.put("uid", uid);// 当前登录用户的id(未登录时为空)
                param.put("os", Build.VERSION.RELEASE);
                param.put("device", Build.BRAND);
                param.put("dorledex_version", Constant.appVersion);
                param.put("platform", 2);// 2:android
                String backData = HttpConnUtil.postHttpContent(Constant.IP + url, param);
                Log.e("backData", backData + "");

                // Success is judged by the reply containing the character "1" anywhere. For
                // example, {"code":1} passes and an empty reply fails.
                if (backData.equals("") || !backData.contains("1")) {
                    Log.e("backData", "backData failed !");
                    // 注册失败
                } else {
                    Log.e("backData", "backData success !");
                    // 注册成功
                }
            }
        }.start();
    }
}
