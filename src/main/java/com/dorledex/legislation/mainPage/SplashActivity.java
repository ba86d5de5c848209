/*
 * Runs the launch screen: it records device and display data, copies saved user settings into the
 * static Constant fields, then opens MainPageActivity. onCreate handles the shortcut, first-run
 * cache clearing and a location request, then starts ApplicationPrepareTask to do local setup off
 * the UI thread. When that task ends it posts MSG_LOCAL_INIT_COMPLETE to the handler. The handler
 * either shows a no-network dialog or starts four threads that fetch channel lists and post the
 * JSON back. It stores those lists in preferences and a channel cache, and opens the main page
 * after a 500 ms delay.
 */
package com.dorledex.legislation.mainPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.mobclick.android.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socom.Log;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.AbstractActivity;
import com.dorledex.legislation.news.ChannelCache;
import com.dorledex.legislation.news.model.ChannelImpl;
import com.dorledex.legislation.setting.PifuUesrTagCache;
import com.dorledex.legislation.util.AppUtils;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.BaiduMapUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.LogUtill;
import com.dorledex.legislation.util.SharedprefUtil;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.share.um.SocialDemoConfig;
import com.dorledex.legislation.util.widget.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AbstractActivity {

    private static final String TAG = "SZTV-SplashActivity";
    /**
     * Key in the "first_start" preferences file. It reads as true by default until the first-run
     * cleanup in onCreate writes false.
     */
    private final static String FIRST_TAG = "SplashActivity.first_tag";

    /**
     * Message codes handled by the handler field. Worker threads send the four fetch results, the
     * prepare task sends MSG_LOCAL_INIT_COMPLETE, and READY_TO_GO schedules GO_TO_MAINPAGE.
     */
    private static final int MSG_GET_CHANNEL_LIST_SUCC = 0;
    private static final int MSG_LOCAL_INIT_COMPLETE = 1;
    private static final int MSG_GET_VIDEO_CHANNEL_LIST_SUCC = 2;
    private static final int MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC = 4;
    private static final int MSG_GET_WATER_CHANNEL_LIST_SUCC = 5;
    private static final int READY_TO_GO = 98;
    private static final int GO_TO_MAINPAGE = 99;

    private static final String source = "UMeng";

    private SharedPreferences share;
    private SharedPreferences userInfo;
    private Context context;
    /**
     * Multiplied by 100 in the READY_TO_GO case, so the default 5 gives a 500 ms pause before the
     * main page opens.
     */
    private int Time = 5;
    /**
     * gotoMainPage only navigates while this is false; nothing in this class sets it to true.
     */
    private boolean isAuto = false;
    private SharedPreferences.Editor editor;
    /**
     * Last saved live-data response, read in onCreate. downLoadLiveData compares the new response
     * against it to decide whether to clear cached main-page images.
     */
    private String mainpage_live = "";
    private int onFouseCount = 1;
    MyApplication appContext = null;
    /**
     * Set by loadBround from Constant.density: "1" up to 1.0, "2" above 1.0 up to 1.5, "3" above
     * 1.5.
     */
    private String tag = null;
    /**
     * Kept in a field rather than a local so the location callback can stop this same client once
     * a fix arrives.
     */
    private LocationClient mLocClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before context is assigned, which is fine because it only uses this activity's own
        // system services and resources.
        getDeviceInfos();
        context = this;
        MobclickAgent.onError(this);
        Log.LOG = true;// 进入友盟调试模式
        setContentView(R.layout.splash);

        // 创建桌面快捷方式
        if (!hasShortcut(this)) {
            if (!SharedprefUtil.getBoolean(this, "hasShortcut", false)) {
                createShortCut();
                DialogHelper.showToast(SplashActivity.this, "已创建桌面快捷方式");
                SharedprefUtil.save(this, "hasShortcut", true);
            }
        }

        appContext = (MyApplication) getApplicationContext();
        // Preferences used for live data and the raw channel list; the same helper later supplies
        // userInfo.
        share = StaticMethod.getSharedPreferences(this);

        // 第一次运行执行Run
        SharedPreferences shared = context.getSharedPreferences("first_start", 0);
        boolean isFirstStart = shared.getBoolean(FIRST_TAG, true);
        // Defaults to true, so a missing file or key counts as a first start. The flag is
        // committed as false at the end of the block, so the clearing below runs only once.
        if (isFirstStart) {
            // 第一次运行首先删除前数据
            cleanImage(this);
            // Empties the skin list, item name, skin status, program background, user tag and
            // program icon caches before any of them is read.
            SkinListCache cache = new SkinListCache(this);
            ItemNameCache itemCache = new ItemNameCache(this);

            itemCache.delContonData();
            CheckSkinStatusCache checkCache = new CheckSkinStatusCache(context);
            checkCache.delContonData();

            SkinProgrambackgroundCache bgcCache = new SkinProgrambackgroundCache(this);
            PifuUesrTagCache pftCache = new PifuUesrTagCache(this);
            SkinProgramIconCache iconCache = new SkinProgramIconCache(this);

            cache.delContonData();
            bgcCache.delContonData();
            pftCache.delContonData();
            iconCache.delContonData();
            shared.edit().putBoolean(FIRST_TAG, false).commit();
        }

        // The listener copies the first non-null fix into Constant.lat and Constant.lng, then
        // stops the client. Later code reads whatever position had arrived by then, or the earlier
        // values if none has.
        mLocClient = BaiduMapUtil.getLocationClient(new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation arg0) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    Constant.lat = location.getLatitude();
                    Constant.lng = location.getLongitude();
                    mLocClient.stop();
                }
            }
        });
        mLocClient.start();

        // Must be read before doPrepare, because the background task's downLoadLiveData compares
        // its response against this value.
        mainpage_live = share.getString("mainpage_live", "");
        // Starts the background preparation; the rest of onCreate runs while that task works.
        doPrepare();
        update();

        // --------------------分享区---------//
        UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).setGlobalConfig(
                SocialDemoConfig.getSocialConfig(this));
        // --------------分享区结束--------------------//

    }

    private void createShortCut() {
        // Builds the launcher broadcast with the app_name label, the R.drawable.icon icon, and a
        // launch intent that reopens this splash screen.
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        Intent myIntent = new Intent(this, SplashActivity.class);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        sendBroadcast(addIntent);
    }

    private void update() {
        PackageManager manager = getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageinfo.versionName;
    }

    /**
     * Lets the user pick between two server bases; tapping an item rewrites Constant.URL and
     * Constant.IP immediately, and the confirm button then starts preparation. If no item is
     * tapped, the first entry only appears checked and the Constant values stay as they were.
     */
    private void chooseServer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("请选择服务器");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        final String[] servers = {"上线服务器", "测试服务器"};
        builder.setSingleChoiceItems(servers, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Constant.URL = "http://server.example/Json";
                        Constant.IP = "http://server.example/";
                        break;
                    case 1:
                        Constant.URL = "http://203.0.113.10:8080/Json";
                        Constant.IP = "http://203.0.113.10:8080/";
                        break;
                }
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                doPrepare();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFouseCount = 1;
        // Deletes any leftover installer file at a fixed path each time the screen resumes, then
        // reports the resume to the analytics agent, paired with the call in onPause.
        String apkFileStr = "/data/data/com.theotino.sztv/files/sztv.apk";// 例外处理，再次验证是否存在安装包
        CheckVersionUpdateUtils checkVersionUpdateUtils = new CheckVersionUpdateUtils(this, 0);
        checkVersionUpdateUtils.delFile(apkFileStr);
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    private ApplicationPrepareTask prepareTask;

    private void doPrepare() {
        // Creates a new task only when AsyncTaskUtil reports the previous one finished, so a
        // second call, such as from chooseServer, does not start a parallel preparation.
        if (AsyncTaskUtil.isAsyncTaskFinished(prepareTask)) {
            prepareTask = new ApplicationPrepareTask();
            prepareTask.execute();
        }
    }

    private void loadBround() {
        // Example: density 1.5 fails the first test and passes 1 < 1.5 <= 1.5, giving "2"; density
        // 2.0 reaches the last branch, giving "3".
        if (Constant.density <= 1) {
            tag = "1";
        } else if (1 < Constant.density && Constant.density <= 1.5) {
            tag = "2";
        } else if (1.5 < Constant.density) {
            tag = "3";
        }
    }

    /**
     * Returns the internal cache directory path in every case; the SD-card branch does not affect
     * the result.
     */
    public static String getCachePath(Context context) {
        File path = context.getCacheDir();
        if (AppUtils.isExistSDCard()) {
            int sdCardFreeSpace = AppUtils.getSDCardRemainingSpace() / (1024 * 1024);
        }
        return path.getAbsolutePath();
    }

    /**
     * Deletes files directly inside path whose names fully match the regular expression
     * filePattern, since String.matches needs a whole-name match. Subdirectories are not entered,
     * and a missing folder is ignored.
     */
    private void removeFiles(String path, String filePattern) {
        // 实例化一个文件类
        File folder = new File(path);
        if (folder.exists()) {
            // 取得指定目录下的所有文件列表
            String[] filenames = folder.list();
            // 遍历该目录
            for (String filename : filenames) {
                if (filename.matches(filePattern)) {
                    // 创建该文件的实例
                    File file = new File(path, filename);
                    // 删除文件
                    file.delete();
                }
            }
        }

    }

    private void cleanImage(Context context) {
    }

    /**
     * 加载直播列表
     */
    private void downLoadLiveData() {
        // Skipped entirely without a network connection, leaving the stored live data untouched.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            HttpRequest mRequest = HttpRequest.getInstance();
            String backData = mRequest.getLive(5, 3, 5, 3, 5, 5);
            SharedPreferences.Editor editor = share.edit();
            // Only a non-empty response that differs from the saved one triggers work. Cached
            // images whose names contain "mainpage_" are deleted so they get fetched again, then
            // the new response is saved. If anything in the try throws, the save is skipped, so
            // the next launch compares against the old value again.
            if (!backData.equals("") && !backData.equals(mainpage_live)) {
                File folder = new File(Constant.IMAGE_CACHE_DIR);
                File[] files = folder.listFiles();
                try {
                    for (File f : files) {
                        if (f.getName().contains("mainpage_")) {
                            f.delete();
                        }
                    }
                    editor.putString("mainpage_live", backData);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void doImageLoading() {
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            new Thread() {
                public void run() {
                }

            }.start();
        }
    }

    /**
     * 获取新闻频道列表
     */
    private void doGetChannelList() {
        // Runs the request off the UI thread, and an empty response posts nothing, so the handler
        // only sees non-empty bodies. Unlike the video fetch, it does not check the network itself
        // and relies on the handler having done so.
        new Thread() {
            public void run() {
                HttpRequest mRequest = HttpRequest.getInstance();
                String backChannelList = mRequest.getChannelList();
                LogUtill.e("AAAAAAAAAAAA" + backChannelList);
                if (!"".equals(backChannelList)) {
                    Message message = new Message();
                    message.what = MSG_GET_CHANNEL_LIST_SUCC;
                    message.obj = backChannelList;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Same pattern as doGetChannelList but posts MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC; the
     * handler checks errorCode before storing the body.
     */
    private void doGetElectricityChannelList() {
        new Thread() {
            public void run() {
                HttpRequest mRequest = HttpRequest.getInstance();
                String backChannelList = mRequest.getElectricityChannelList();
                if (!"".equals(backChannelList)) {
                    Message message = new Message();
                    message.what = MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC;
                    message.obj = backChannelList;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Water-list counterpart of doGetElectricityChannelList; it posts
     * MSG_GET_WATER_CHANNEL_LIST_SUCC.
     */
    private void doGetWaterChannelList() {
        new Thread() {
            public void run() {
                HttpRequest mRequest = HttpRequest.getInstance();
                String backChannelList = mRequest.getWaterChannelList();
                if (!"".equals(backChannelList)) {
                    Message message = new Message();
                    message.what = MSG_GET_WATER_CHANNEL_LIST_SUCC;
                    message.obj = backChannelList;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 获取视频新闻频道列表
     */
    private void doGetVideoChannelList() {
        // Checks the network again itself before starting its thread.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            new Thread() {
                public void run() {
                    HttpRequest mRequest = HttpRequest.getInstance();
                    String backChannelList = mRequest.GetVideoNewsChannelList();
                    if (!backChannelList.equals("")) {
                        Message message = new Message();
                        message.what = MSG_GET_VIDEO_CHANNEL_LIST_SUCC;
                        message.obj = backChannelList;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * Stores density and pixel size in Constant. It is called from the prepare task's background
     * thread, and gotoMainPage repeats the same measurement on the UI thread just before
     * navigating.
     */
    private void getDispInfos() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        Constant.density = dm.density;
        Constant.screenWidth = display.getWidth();
        Constant.screenHeight = display.getHeight();
        chickLog();
    }

    private void getDeviceInfos() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // These values go into Constant statics for other screens; app_version comes from string
        // resources, not from the package manager.
        Constant.deviceId = tm.getDeviceId();
        Constant.deviceModel = Build.MODEL;
        Constant.osVersion = Build.VERSION.RELEASE;
        Constant.appVersion = getResources().getString(R.string.app_version);
    }

    /**
     * Lazily creates userInfo and a single editor that later writes reuse. The channel-list
     * handler replaces editor with share.edit(), and this method then keeps that editor because it
     * is no longer null, so later writes go through whichever editor was assigned last.
     */
    private void initSharedPreferences() {
        if (null == userInfo)
            userInfo = StaticMethod.getSharedPreferences(context);
        if (null == editor)
            editor = userInfo.edit();
    }

    private void chickLog() {
    }

    /**
     * Copies saved login, account-binding and display settings into Constant statics; the three
     * game-center reads discard their results. Defaults are login_type -1, userId 0, font size 1,
     * sort order 3, and true for each tip flag.
     */
    private void getLocalPropteis() {
        initSharedPreferences();
        userInfo.getString("gameCenterUserName", "");
        userInfo.getString("gameCenterPassword", "");
        userInfo.getString("gameCenterToken", "");

        Constant.needRoadSettingTip = userInfo.getBoolean("needRoadSettingTip", true);
        Constant.needRoadAddPointTip = userInfo.getBoolean("needRoadAddPointTip", true);
        Constant.needRoadAddLineTip = userInfo.getBoolean("needRoadAddLineTip", true);
        Constant.needNewsContentTip = userInfo.getBoolean("needNewsContentTip", true);
        Constant.needNPersonalBillTip = userInfo.getBoolean("needNPersonalBillTip", true);

        Constant.loginType = userInfo.getInt("login_type", -1);

        Constant.userId = userInfo.getInt("userId", 0);
        Constant.MOVIE_MUID = userInfo.getString("moviemuid", "");
        Constant.userName = userInfo.getString("userName", "");
        Constant.password = userInfo.getString("password", "");
        Constant.userPhoneNum = userInfo.getString("userPhoneNum", "");

        Constant.sinaToken = userInfo.getString("sinaToken", "");
        Constant.sinaTokenSecret = userInfo.getString("sinaTokenSecret", "");
        Constant.sinaUserId = userInfo.getString("sinaUserId", "");
        // The Sina user name is stored under a key that ends with the Sina token, so it only
        // resolves for the token just read.
        Constant.sinaUserName = userInfo.getString("sinaUserName" + Constant.sinaToken, "");
        // Each boundWeibo slot from 1 to 5 is set true when its token is non-empty. No slot is set
        // false here, so a slot that is already true stays true.
        if (!Constant.sinaToken.equals(""))
            Constant.boundWeibo[1] = true;

        Constant.qqToken = userInfo.getString("qqToken", "");
        if (!Constant.qqToken.equals(""))
            Constant.boundWeibo[2] = true;

        Constant.renrenToken = userInfo.getString("renrenToken", "");
        if (!Constant.renrenToken.equals(""))
            Constant.boundWeibo[3] = true;

        Constant.kaixinToken = userInfo.getString("kaixinToken", "");
        Constant.kaixinTokenSecret = userInfo.getString("kaixinTokenSecret", "");
        if (!Constant.kaixinToken.equals(""))
            Constant.boundWeibo[4] = true;

        Constant.doubanToken = userInfo.getString("doubanToken", "");
        Constant.doubanTokenSecret = userInfo.getString("doubanTokenSecret", "");
        if (!Constant.doubanToken.equals(""))
            Constant.boundWeibo[5] = true;

        Constant.offlineDate = userInfo.getInt("offlineDate", 0);
        Constant.NEWS_CONTENT_FONT_SIZE = userInfo.getInt("newsContentFontSize", 1);
        Constant.NEWS_LIST_SORT_ORDER = userInfo.getInt("newsListSortOrder", 3);
        Constant.NEWS_LIST_SORT_ORDER_POSITION = userInfo.getInt("newsListSortOrderPosition", 0);
        Constant.ELECTRICITY_USERID = userInfo.getString("electricity_userid", "");

    }

    private void initLocalFileSystem() {
        FileUtil.initImageCache(context);

    }

    /**
     * Removes read-news entries older than 30 days. The cutoff is today minus 30 days, formatted
     * as yyyyMMdd and parsed to an int, i.e. year*10000 + month*100 + day. Plain numeric
     * comparison therefore follows calendar order, including across month and year ends.
     */
    private void deleteReadedNewsId() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -30);
        int date = Integer.parseInt(sdf.format(c.getTime()));
        sql.execSQL("DELETE FROM IS_READED_NEWS WHERE date <" + date);
        if (sql.isOpen()) {
            sql.close();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Settings leads back through
     * onActivityResult to a fresh network check; continue goes straight to the main page without
     * any channel fetch.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setCancelable(false);
        adb.setTitle(R.string.tip);
        adb.setMessage(R.string.sztv_no_network);

        adb.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                gotoNetworkSettings();
            }
        });

        adb.setNegativeButton(R.string.keep_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                handler.sendEmptyMessage(GO_TO_MAINPAGE);

            }
        });
        adb.show();
    }

    /**
     * Reads the "list" array and builds one ChannelImpl per element from its "title" and
     * "channelId". On a JSONException it returns the items parsed so far, which is an empty list
     * when the top level or "list" is bad.
     */
    private List<ChannelImpl> parseChannelList(String channelListString) {

        List<ChannelImpl> list = new ArrayList<ChannelImpl>();
        JSONArray listArray;
        try {
            JSONObject jsonObject = new JSONObject(channelListString);
            listArray = (JSONArray) jsonObject.get("list");
            JSONObject channelObj;
            for (int i = 0; i < listArray.length(); i++) {
                ChannelImpl impl = new ChannelImpl();
                channelObj = listArray.getJSONObject(i);
                impl.setTitle(channelObj.getString("title"));
                impl.setChannelId(channelObj.getString("channelId"));
                list.add(impl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Measures the display again on the UI thread, opens MainPageActivity, and finishes this
     * screen so back does not return to it.
     */
    private void gotoMainPage() {
        if (!isAuto) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            Constant.density = dm.density;
            Constant.screenWidth = display.getWidth();
            Constant.screenHeight = display.getHeight();
            Intent intent = new Intent(context, MainPageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Created as a field while the activity is built on the UI thread, so messages from the worker
     * threads are handled there, where preferences and the channel cache are written.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCAL_INIT_COMPLETE:
                    // Checked again each time this message arrives, including after the return
                    // from system settings, and stored in Constant for other screens.
                    Constant.networkConnection = HttpConnUtil.checkNetworkConnectionState(context);
                    if (!Constant.networkConnection) {
                        showNoNetworkDialog();
                    } else {
                        doGetChannelList();
                        doGetVideoChannelList();
                        doGetElectricityChannelList();
                        doGetWaterChannelList();
                        // Sent right after the fetch threads start, so navigation does not wait
                        // for the fetches to finish.
                        handler.sendEmptyMessage(READY_TO_GO);
                    }
                    break;
                case MSG_GET_CHANNEL_LIST_SUCC:
                    String newsBackChannelList = (String) msg.obj;
                    // errorMessage stays null when the body is not JSON or lacks that key;
                    // AppUtils.isBlank decides whether the result counts as a success.
                    String errorMessage = null;
                    try {
                        JSONObject jsonObject = new JSONObject(newsBackChannelList);
                        errorMessage = jsonObject.getString("errorMessage");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (AppUtils.isBlank(errorMessage)) {
                        String tempChannel = share.getString("CHANNEL_LIST", "");
                        ChannelCache cache = new ChannelCache(SplashActivity.this);
                        List<ChannelImpl> list = new ArrayList<ChannelImpl>();
                        list = parseChannelList(newsBackChannelList);
                        // Compared with the raw string saved last time, so unchanged text leaves
                        // the cache alone. When the text changed and the cache flag is 1, old rows
                        // are replaced only if the query returned rows. When nothing is cached,
                        // the parsed list is inserted if it is non-empty.
                        if (!newsBackChannelList.equals(tempChannel)) {
                            LogUtill.e("newsBackChannelList" + newsBackChannelList);
                            if (cache.isCache() == 1) {
                                List<ChannelImpl> cachedList = cache.queryAll();
                                if (cachedList != null && cachedList.size() > 0) {
                                    cache.delContonData();
                                    cache.insertChannels(list);
                                }
                            } else {
                                if (list.size() > 0) {
                                    cache.insertChannels(list);
                                }
                            }
                        }

                        // The raw body is saved on every success, even when the cache did not
                        // change, and this assignment replaces the shared editor field.
                        editor = share.edit();
                        editor.putString("CHANNEL_LIST", newsBackChannelList);
                        editor.commit();

                    }
                    break;
                case MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC:
                    String electricityChannelList = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(electricityChannelList);
                        // getString throws if errorCode is absent, so the catch skips storing;
                        // only the string "0" counts as success.
                        if (jsonObject.getString("errorCode").equals("0")) {
                            initSharedPreferences();
                            editor.putString("electricity_channel_list", electricityChannelList);
                            editor.commit();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case MSG_GET_WATER_CHANNEL_LIST_SUCC:
                    String waterChannelList = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(waterChannelList);
                        if (jsonObject.getString("errorCode").equals("0")) {
                            initSharedPreferences();
                            editor.putString("water_channel_list", waterChannelList);
                            editor.commit();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case MSG_GET_VIDEO_CHANNEL_LIST_SUCC:
                    String videoBackChannelList = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(videoBackChannelList);
                        if (jsonObject.getString("errorCode").equals("0")) {
                            // There is no initSharedPreferences call here. The editor is already
                            // set, because this message can only follow MSG_LOCAL_INIT_COMPLETE,
                            // which the prepare task sends after creating it.
                            editor.putString("video_channel_list", videoBackChannelList);
                            editor.commit();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case READY_TO_GO:
                    // Time * 100 = 500 ms with the default Time of 5.
                    handler.sendEmptyMessageDelayed(GO_TO_MAINPAGE, Time * 100);
                    break;
                case GO_TO_MAINPAGE:
                    gotoMainPage();
                    break;
            }
        }
    };

    private static final int REQCODE_SET_NETWORK = 88;

    private void gotoNetworkSettings() {
        // Opens the general settings screen; the request code lets onActivityResult recognise the
        // return.
        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQCODE_SET_NETWORK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQCODE_SET_NETWORK) {
            // Waits 500 ms before repeating the network check, giving a connection that was just
            // enabled time to come up.
            handler.sendEmptyMessageDelayed(MSG_LOCAL_INIT_COMPLETE, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns here without calling super, so the default back handling is not started for
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the slow local setup on a background thread. The 900 ms sleep keeps the splash visible
     * at least that long; then onPostExecute, back on the UI thread, posts
     * MSG_LOCAL_INIT_COMPLETE.
     */
    class ApplicationPrepareTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            getDispInfos();
            CheckSkinStatusCache checkCache = new CheckSkinStatusCache(SplashActivity.this);
            if (checkCache.isCache() == 1) {
                checkCache.querrByall();
            }
            // Must run before any handler write, because it and the following
            // initSharedPreferences call create the editor used by the video-list case.
            getLocalPropteis();
            initLocalFileSystem();
            initSharedPreferences();
            deleteReadedNewsId();
            doImageLoading();
            // Runs on this background thread, so the live-data request and image deletion block
            // only the task, not the UI.
            downLoadLiveData();// 下载直播画面内容
            try {
                Thread.sleep(900);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            handler.sendEmptyMessage(MSG_LOCAL_INIT_COMPLETE);
            super.onPostExecute(result);
        }

    }

    /**
     * Looks up the app's display label and asks the launcher's favorites provider for rows with
     * that title; any row means a shortcut exists. Below API level 8 the older launcher authority
     * is queried, otherwise the launcher2 one. If the label lookup fails, title stays null, and a
     * null cursor gives false.
     */
    public static boolean hasShortcut(Context cx) {
        boolean result = false;
        // 获取当前应用名称
        String title = null;
        try {
            final PackageManager pm = cx.getPackageManager();
            title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA))
                    .toString();
        } catch (Exception e) {
        }

        final String uriStr = android.os.Build.VERSION.SDK_INT < 8 ? "content://com.android.launcher.settings/favorites?notify=true"
                : "content://com.android.launcher2.settings/favorites?notify=true";
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final Cursor c = cx.getContentResolver().query(CONTENT_URI, null, "title=?", new String[]{title}, null);
        if (c != null && c.getCount() > 0) {
            c.close();
            result = true;
        } else if (c != null) {
            c.close();
        }
        return result;
    }

}
