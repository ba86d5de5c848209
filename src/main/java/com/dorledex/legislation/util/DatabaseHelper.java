/*
 * Defines the app's local SQLite schema and builds it through Android's SQLiteOpenHelper, with
 * each table's CREATE statement held as a string field. The framework calls onCreate the first
 * time the database file is opened, and calls onUpgrade when DATABASE_VERSION is higher than the
 * version stored in the file. onCreate runs deleteTable first and then creates twenty tables, each
 * with CREATE TABLE IF NOT EXISTS. onUpgrade drops the two bus tables and then reuses onCreate. An
 * upgrade therefore rebuilds every table that either method drops and leaves the other tables as
 * they were. The public name constants let other classes refer to some of the tables without
 * repeating the strings.
 */
package com.dorledex.legislation.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理类
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Log tag for the error-level messages written when onCreate or onUpgrade runs. It is an
     * instance field, so each helper holds its own copy.
     */
    private final String TAG = "DatabaseHelper";

    // 数据库名
    private static final String DATABASE_NAME = "E_Legislation.db";
    // 版本号
    private static final int DATABASE_VERSION = 1;

    // 道路积水关键字表，存取用户关注的道路
    public static final String ROAD_KEYWORD = "ROAD_KEYWORD";
    // 道路积水断点表，存取道路积水断点
    public static final String ROAD_POINT = "ROAD_POINT";
    // 道路积水多段线表，存取道路积水多段线
    public static final String ROAD_LINE = "ROAD_LINE";
    // 公共事件爆料表，存取爆料内容
    public static final String DISCLOSURE = "DISCLOSURE";
    // 已读新闻表
    public static final String READ_NEWS = "IS_READED_NEWS";

    // 电力公共新闻列表
    public static final String ECLECTRICITY_NEWS_LIST = "ECLECTRICITY_NEWS_LIST";
    // 已读电力公共新闻表
    public static final String ECLECTRICITY_READED_NEWS = "ECLECTRICITY_READED_NEWS";
    // 收藏电力公共新闻表
    public static final String ECLECTRICITY_STORED_NEWS = "ECLECTRICITY_STORED_NEWS";

    // 水务公共新闻列表
    public static final String WATER_NEWS_LIST = "WATER_NEWS_LIST";
    // 已读水务公共新闻表
    public static final String WATER_READED_NEWS = "WATER_READED_NEWS";
    // 收藏水务公共新闻表
    public static final String WATER_STORED_NEWS = "WATER_STORED_NEWS";

    // 创建道路积水关键字表SQL语句
    private final String CREATE_ROAD_KEYWORD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ROAD_KEYWORD
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT " + " NOT NULL,"
            + "is_show INTEGER DEFAULT 0," + "keyword text" + ")";

    // 创建道路积水断点表SQL语句
    private final String CREATE_ROAD_POINT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ROAD_POINT
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT " + " NOT NULL,"
            + "longitude REAL DEFAULT 0,"
            + "latitude REAL DEFAULT 0,"
            + "describe text,"
            + "is_show INTEGER DEFAULT 0,"
            + "list_id INTEGER DEFAULT 0," + "range INTEGER DEFAULT 0" + ")";

    // 道路积水多段线表SQL语句
    private final String CREATE_ROAD_LINE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ROAD_LINE
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "is_show INTEGER DEFAULT 0, "
            + "list_id INTEGER DEFAULT 0,"
            + "title text, "
            + "describe text, " + "line text" + ")";

    // 公共事件爆料表SQL语句
    private final String CREATE_DISCLOSURE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + DISCLOSURE
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "content INTEGER DEFAULT 0, "
            + "image_uri INTEGER DEFAULT 0,"
            + "video_uri text, "
            + "happen_time text, "
            + "user_id text" + ")";

    // 新闻类型表
    private final String CREATE_NEWS_TITLE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_title_sztv("
            +

            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"

            + "channel_id INTEGER,"

            + "news_title TEXT,"

            + "sort INTEGER,"

            + "special INTEGER, "

            + "offline INTEGER"

            + ")";

    // 新闻列表内容表
    private final String CREATE_NEWS_CONTEXT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_context_sztv("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "

            + "news_id TEXT,"

            + "news_title TEXT,"

            + "news_url TEXT,"

            + "news_img TEXT,"

            + "news_createtime TEXT,"

            + "userId TEXT,"

            + "favorite TEXT" +

            ")";

    // 临近法律法规表
    private final String CREATE_NEAR_LEGAL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS near_legal_sztv("
            +

            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"

            + "id TEXT,"

            + "type TEXT,"

            + "name TEXT,"

            + "phone TEXT," +

            "address TEXT,"

            + "postcode TEXT," +

            "principal TEXT,"

            + "desc TEXT,"

            + "lat TEXT,"

            + "lng TEXT,"

            + "lat_baidu TEXT,"

            + "lng_baidu TEXT,"

            + "isdelete TEXT,"

            + "createtime TEXT,"

            + "userId TEXT" + ")";

    // 已读新闻表SQL语句
    private final String CREATE_IS_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + READ_NEWS
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "newsID TEXT, " + "date INTEGER" + ")";

    // 新闻收藏SQL
    private final String CREATE_NEWS_STORE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS NEWS_STORE ("

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "NEWS_ID TEXT, " + "NEWS_DATA TEXT, "

            + "TYPE INTEGER,"

            + "userId TEXT"

            + ")";

    /**
     * Holds integer notice_id, status and base_id columns and a text title. Neither deleteTable
     * nor onUpgrade drops this table, so an upgrade keeps both its rows and its current columns.
     */
    private final String CREATE_EMAIL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS email("

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "

            + " notice_id INTEGER,"

            + "title TEXT,"

            + "status INTEGER,"

            + "base_id INTEGER"

            + ")";

    /**
     * Every schedule column here is TEXT, including the dates and times, so ORDER BY on them
     * compares strings rather than numbers. deleteTable drops this table, so an upgrade empties
     * it.
     */
    private final String CREATE_LIVE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE ("

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "channelId TEXT, "
            + "channelName TEXT,"

            + "programId TEXT," +

            "title TEXT,"

            + "src TEXT,"

            + "startDate TEXT,"

            + "endDate TEXT,"

            + "startTime TEXT,"

            + "endTime TEXT,"

            + "programScheduleId TEXT,"

            + "mentionFlg TEXT" +

            ")";

    /**
     * No column is declared unique, so whether one userId may hold several rows for the same
     * voteId depends only on the code that writes to this table.
     */
    private final String CREATE_LIVE_VOTE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE_VOTE("

            + " _id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "userId TEXT,"

            + "voteId TEXT,"

            + "voteOption TEXT" +

            ")";

    /**
     * deleteTable does not list this table. Only onUpgrade drops it, so an upgrade empties it,
     * while an onCreate run on an existing file keeps its rows.
     */
    private final String CREATE_BUS_SEARCH_HISTORY_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_SEARCH_HISTORY ("

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "category INTEGER,"

            + "content TEXT,"

            + "userId TEXT"

            + ")";

    /**
     * This table is dropped twice during an upgrade, once in onUpgrade and again in deleteTable.
     * The second drop does nothing because of IF EXISTS.
     */
    private final String CREATE_BUS_STORE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_STORE ("

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT "
            + " NOT NULL,"
            + "category INTEGER,"

            + "title TEXT,"

            + "startEndStation TEXT,"

            + "userId TEXT,"

            + "keyword TEXT" +

            ")";

    /**
     * channelId has no unique constraint, so each insert for a channel adds a new row instead of
     * replacing the earlier one.
     */
    private final String CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ECLECTRICITY_NEWS_LIST
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "channelId TEXT, " + "newsList TEXT" + ")";

    /**
     * date is TEXT here, while READ_NEWS stores date as INTEGER. Code that compares or sorts dates
     * must match the type of the table it reads.
     */
    private final String CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ECLECTRICITY_READED_NEWS
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "newsID TEXT, " + "date TEXT" + ")";

    private final String CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + ECLECTRICITY_STORED_NEWS
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "news_id TEXT, "
            + "news_title TEXT, " + "news_context TEXT" + ")";

    /**
     * The three water tables are not dropped anywhere, so after an upgrade they keep their rows
     * and their old columns even if the CREATE strings change.
     */
    private final String CREATE_WATER_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + WATER_NEWS_LIST
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "channelId TEXT, " + "newsList TEXT" + ")";

    private final String CREATE_WATER_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + WATER_READED_NEWS
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "newsID TEXT, " + "date TEXT" + ")";

    private final String CREATE_WATER_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + WATER_STORED_NEWS
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "news_id TEXT, "
            + "news_title TEXT, " + "news_context TEXT" + ")";

    /**
     * Uses the fixed file name and version 1. Nothing is opened here: onCreate or onUpgrade runs
     * on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a caller choose the file name, cursor factory and version. A different name opens a
     * separate database file, but it is still built with this class's schema.
     */
    public DatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * DROP TABLE IF EXISTS makes each line a no-op when the table is missing, so this works both
     * on a new file and on one being upgraded. Names written as literals here are the same tables
     * as the matching constants.
     */
    private void deleteTable(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + ROAD_KEYWORD);
        db.execSQL("DROP TABLE IF EXISTS " + ROAD_POINT);
        db.execSQL("DROP TABLE IF EXISTS " + ROAD_LINE);
        db.execSQL("DROP TABLE IF EXISTS " + DISCLOSURE);
        db.execSQL("DROP TABLE IF EXISTS " + READ_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_NEWS_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_READED_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_STORED_NEWS);

        db.execSQL("DROP TABLE IF EXISTS news_title_sztv");

        db.execSQL("DROP TABLE IF EXISTS news_context_sztv");

        db.execSQL("DROP TABLE IF EXISTS " + READ_NEWS);
        db.execSQL("DROP TABLE IF EXISTS NEWS_STORE");

        db.execSQL("DROP TABLE IF EXISTS LIVE");

        db.execSQL("DROP TABLE IF EXISTS LIVE_VOTE");

        db.execSQL("DROP TABLE IF EXISTS BUS_STORE");

        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_NEWS_LIST");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_READED_NEWS");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_STORED_NEWS");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.e(TAG, "onCreate");
        // On a new file these drops find nothing. They matter when onUpgrade calls in here: they
        // remove old tables so the CREATE IF NOT EXISTS statements below build them with the
        // current columns.
        deleteTable(db);
        // None of the statements declare foreign keys, so the creation order has no effect on
        // whether they succeed.
        db.execSQL(CREATE_ROAD_KEYWORD_TABLE_SQL);
        db.execSQL(CREATE_ROAD_POINT_TABLE_SQL);
        db.execSQL(CREATE_ROAD_LINE_TABLE_SQL);
        db.execSQL(CREATE_DISCLOSURE_TABLE_SQL);
        db.execSQL(CREATE_NEWS_TITLE_TABLE_SQL);
        db.execSQL(CREATE_NEWS_CONTEXT_TABLE_SQL);
        db.execSQL(CREATE_NEAR_LEGAL_TABLE_SQL);
        db.execSQL(CREATE_EMAIL_TABLE_SQL);
        db.execSQL(CREATE_LIVE_TABLE_SQL);
        db.execSQL(CREATE_LIVE_VOTE_TABLE_SQL);
        db.execSQL(CREATE_BUS_SEARCH_HISTORY_TABLE_SQL);
        db.execSQL(CREATE_BUS_STORE_TABLE_SQL);

        db.execSQL(CREATE_IS_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_NEWS_STORE_TABLE_SQL);

        db.execSQL(CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL);
        db.execSQL(CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL);

        db.execSQL(CREATE_WATER_NEWS_LIST_TABLE_SQL);
        db.execSQL(CREATE_WATER_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_WATER_STORED_NEWS_TABLE_SQL);
    }

    /**
     * oldVersion and newVersion are not read, so every upgrade runs the same steps. For example,
     * raising DATABASE_VERSION to 2 on a file stored at version 1 calls onUpgrade(db, 1, 2).
     * SQLiteOpenHelper runs this inside a transaction and stores the new version only if it
     * completes, so an exception here rolls the drops back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.e(TAG, "onUpgrade");
        // 部分更新，先删除原始该表，然后重新创建
        db.execSQL("DROP TABLE IF EXISTS BUS_SEARCH_HISTORY");
        db.execSQL("DROP TABLE IF EXISTS BUS_STORE");
        // onCreate then drops the deleteTable list and recreates all twenty tables. The tables
        // neither method drops, such as email and near_legal_sztv, keep their existing rows.
        onCreate(db);
    }

}
