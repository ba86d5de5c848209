/*
 * Shows one legal service point, passed in as a serialized LegalServiceModel, and lets the user
 * share it, call it, open it on a map or toggle it as a favourite. Favourites are rows of the
 * near_legal_sztv table in the DatabaseHelper database, matched by service id and user id.
 * onCreate must find the views before getExtra fills them, and getExtra must set data before
 * initNewsStoredState queries by its id. mIsStored records whether the row exists and picks the
 * branch of the favourite button, while mInsert lets a delete wait for an insert that is still
 * running.
 */
package com.dorledex.legislation.legalservice.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.share.um.UMShareUtil;

public class LegalServiceDetailActivity extends BaseActivity {
    private LegalServiceModel data;
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mSql;
    private LinearLayout mHead;
    private RelativeLayout mSMS, mPhone;
    private TextView headName,headAddress;
    private TextView mPostcode, mPhoneNumber;
    private TextView mPrincipal;
    private TextView mDesc;
    private boolean mIsStored; // 是否收藏过
    private Thread mInsert; // 正在写入收藏的线程

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     // 中间布局
        setInitSecondLayout(R.layout.legal_service_detail);

        // 右边布局
        setRightBtnBackground(R.drawable.share_drawable);

        // The second right button is the favourite toggle; initNewsStoredState replaces this
        // drawable with the on or off icon.
        setRightTwoBtnBackgroud(R.drawable.store_drawable);

        findView();
        getExtra();
        initNewsStoredState();
    }
    
    private void getExtra() {
        // The caller must put a LegalServiceModel under "data", because every later step reads
        // this field.
        data = (LegalServiceModel) getIntent().getSerializableExtra("data");
        // *deal with text
        headName.setText(data.getName());
        headAddress.setText(data.getAddress());

        mPrincipal.setText(data.getPrincipal());
        mPostcode.setText(data.getPostcode());
        mPhoneNumber.setText(data.getPhone());
        mDesc.setText(data.getDesc());
    }
    
    /**
     * <pre>
     * method description: 初始化是否被收藏
     * return value: void
     * </pre>
     */
    private void initNewsStoredState() {
        // Runs on the UI thread during onCreate. A row counts as a favourite only for this service
        // id and the current user id, and with no login userId is 0, so the query looks for rows
        // stored under 0.
        mSql = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = mSql.rawQuery("SELECT * FROM near_legal_sztv" + " WHERE id="
                + data.getId()+ " and userId = "+
                Constant.userId, null);
        // Any matching row, even more than one, marks the point as stored and shows the on icon.
        if (cursor.getCount() != 0) {
            setRightTwoBtnBackgroud(R.drawable.news_image_news_detail_foot_favourite_on);
            mIsStored = true;
        } else {
            setRightTwoBtnBackgroud(R.drawable.news_image_news_detail_foot_favourite_off);
            mIsStored = false;
        }
        // The cursor and the database are closed here; the click handlers open their own writable
        // database each time.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (mSql.isOpen()) {
            mSql.close();
        }
    }
    
    private void findView() {
        // Created before any query, since initNewsStoredState and the favourite clicks open their
        // databases from it.
        mDatabaseHelper = new DatabaseHelper(this);
        mHead = (LinearLayout) findViewById(R.id.legal_service_detail_head);
        mPhone = (RelativeLayout) findViewById(R.id.legal_service_detail_phone);

        mPostcode = (TextView) findViewById(R.id.legal_service_detail_sms_number);
        mPhoneNumber = (TextView) findViewById(R.id.legal_service_detail_phone_number);
        headName = (TextView) findViewById(R.id.legal_service_detail_head_name);
        headAddress = (TextView) findViewById(R.id.legal_service_detail_head_address);
        mDesc = (TextView) findViewById(R.id.legal_service_detail_boys);
        mPrincipal = (TextView) findViewById(R.id.legal_service_detail_principal);

        // 分享
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMShareUtil.getInstance().share(
                        data.getName(),
                        LegalServiceDetailActivity.this, "", data.getAddress());
            }
        });

        // 收藏与取消收藏
        setRightTwoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user id of 0 means nobody is logged in: the tap shows a prompt and opens
                // LoginActivity, and the favourite state stays as it was.
                if (Constant.userId == 0) {
                    StaticMethod.showToast(LegalServiceDetailActivity.this,
                            "登录后才能收藏");
                    startActivity(new Intent(LegalServiceDetailActivity.this,
                            LoginActivity.class));
                } else if (mIsStored) {
                    // The flag flips before the database work, so the next tap takes the opposite
                    // branch.
                    mIsStored = false;
                    // RESULT_OK is set on both add and remove, which tells the caller that the
                    // favourites may have changed.
                    setResult(RESULT_OK);
                    // A favourite stored a moment ago may still be inserting: the delete waits for
                    // it, so it removes that row and the two never share the open database.
                    try {
                        if (mInsert != null) {
                            mInsert.join();
                        }
                    } catch (InterruptedException e) {
                    }
                    // Unlike the insert, the delete runs on the UI thread. It matches the same id
                    // and userId pair that the check query uses.
                    SQLiteDatabase sql = mDatabaseHelper.getWritableDatabase();
                    sql.execSQL("DELETE FROM near_legal_sztv"
                            + " WHERE id = "
                            + data.getId() + " and userId = "+
                            Constant.userId);
                    if (sql.isOpen()) {
                        sql.close();
                    }
                    StaticMethod.showToastShort(LegalServiceDetailActivity.this,
                            "已经取消收藏");
                    setRightTwoBtnBackgroud(R.drawable.news_image_news_detail_foot_favourite_off);
                } else {
                    mIsStored = true;
                    setResult(RESULT_OK);
                    // The insert runs on its own thread, while the toast and icon below update at
                    // once, before the row is written.
                    mInsert = new Thread() {
                        public void run() {
                            // The statement lists fifteen columns, fifteen placeholders and
                            // fifteen values in the same order, so adding a column means changing
                            // all three.
                            SQLiteDatabase sql = mDatabaseHelper
                                    .getWritableDatabase();
                            // bound parameters keep quotes in names and descriptions from breaking the statement
                            sql.execSQL("INSERT INTO near_legal_sztv(id,type,name,phone,address,postcode,principal,desc,lat,lng,lat_baidu,lng_baidu,isdelete,createtime,userId) "
                                    + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[] {
                                            data.getId(),
                                            String.valueOf(data.getType()),
                                            String.valueOf(data.getName()),
                                            String.valueOf(data.getPhone()),
                                            String.valueOf(data.getAddress()),
                                            String.valueOf(data.getPostcode()),
                                            String.valueOf(data.getPrincipal()),
                                            String.valueOf(data.getDesc()),
                                            String.valueOf(data.getLat()),
                                            String.valueOf(data.getLng()),
                                            String.valueOf(data.getLat_baidu()),
                                            String.valueOf(data.getLng_baidu()),
                                            String.valueOf(data.getIsdelete()),
                                            String.valueOf(data.getCreatetime()),
                                            Constant.userId });
                            if (sql.isOpen()) {
                                sql.close();
                            }
                        }
                    };
                    mInsert.start();

                    StaticMethod.showToastShort(LegalServiceDetailActivity.this,
                            "收藏成功");
                    setRightTwoBtnBackgroud(R.drawable.news_image_news_detail_foot_favourite_on);
                }
            }
        });

        // 地图
        mHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the incoming intent, so its "data" extra goes to the map screen along
                // with the Baidu coordinates and the name it titles itself with.
                Intent intent = getIntent();
                intent.setClass(LegalServiceDetailActivity.this,
                        LegalServiceDetailMapActivity.class);
                intent.putExtra("name", data.getName());
                intent.putExtra("lat_baidu", data.getLat_baidu());
                intent.putExtra("lng_baidu", data.getLng_baidu());
                startActivity(intent);
            }
        });

        // 电话
        mPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dials the number as it is displayed, with surrounding spaces trimmed.
                makePhone(mPhoneNumber.getText().toString().trim());
            }
        });
    }

    /**
     * Opens a messaging app addressed to smsTo, with smsBody filled in through the sms_body extra.
     */
    private void sendSMS(String smsBody, String smsTo) {

        Uri smsToUri = Uri.parse("smsto:" + smsTo);

        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        intent.putExtra("sms_body", smsBody);

        startActivity(intent);
    }

    /**
     * ACTION_CALL starts the call straight away instead of opening the dialer, and it needs the
     * CALL_PHONE permission.
     */
    private void makePhone(String phoneTo) {

        Uri telUri = Uri.parse("tel:" + phoneTo);

        Intent intent = new Intent(Intent.ACTION_CALL, telUri);

        startActivity(intent);
    }

    class DataTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
}
