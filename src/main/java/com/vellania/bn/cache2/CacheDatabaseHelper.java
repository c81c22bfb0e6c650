/*
 * Defines the SQLite schema of battlenet1.3.db as CREATE TABLE IF NOT EXISTS strings, and creates
 * or wipes all of it through SQLiteOpenHelper. onCreate runs when the file is first opened.
 * onUpgrade runs when the stored version is below the one given to the constructor. Both paths end
 * in createTables. createTables and dropTables are static so that DatabaseManager.dropTable can
 * rebuild a table inside its own transaction. Every statement uses IF NOT EXISTS, so createTables
 * can run again and only adds the tables that are missing.
 */
package com.vellania.bn.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

	static String DATABASE_NAME = "battlenet1.3.db";

	/**
	 * Public because dropTables and callers name the table through it. The UNIQUE cacheurl column
	 * means a second insert with the same URL fails, and SQLiteDatabase.insert reports that as -1.
	 */
	public static String CACHE_TABLE_NAME = "VellaniaCache";
	static String CREATE_CACHE_TABLE = "CREATE TABLE IF NOT EXISTS "+ CACHE_TABLE_NAME+ " ("
			+"_id"+ " INTEGER PRIMARY KEY autoincrement,"
			+"cacheurl"+ " TEXT UNIQUE,"+"cachepath"+ " TEXT,"
			+"createtime"+ " LONG,"
			+"lastvisittime"+ " LONG)";

	/**
	 * Score, rank and percent are text columns here, unlike the integer columns in gameinfo, so
	 * readers have to parse them.
	 */
	static String CREATE_USERDATACACHE_TABLE = "CREATE TABLE IF NOT EXISTS userdatacache (_id INTEGER PRIMARY KEY autoincrement,userkey text,sex integer, score text,weekscore text,rank text,percent text,headurl text,homepage text,source text,games text,friends text)";

	/**
	 * The unique userkey column allows one row per user, and an insert of an existing key fails.
	 */
	static String CREATE_MYINFO_TABLE = "CREATE TABLE IF NOT EXISTS myinfo (_id integer primary key autoincrement, userkey text unique, token text, name text, avaurl text, loginstatus integer, loginfrom integer );";

	// 游戏信息
	static String CREATE_GAMEINFO_TABLE = "CREATE TABLE IF NOT EXISTS gameinfo (_id integer primary key autoincrement, userkey text unique, score integer, rank integer, percent integer, " +
			"propdata text," +
			"powerresumetime integer, power integer, gold integer, diamond integer, music integer,voice integer);";

	// 关卡数据
	static String CREATE_LEVELDATA_TABLE = "CREATE TABLE IF NOT EXISTS leveldata (_id integer primary key autoincrement, levelid integer, score integer, weekscore integer, rank integer );";

	// 游戏商城
	static String CREATE_SHOPDATA_TABLE = "CREATE TABLE IF NOT EXISTS shopdata (_id integer primary key autoincrement, goodsid text, type text, up integer, down integer );";

	// 新闻列表
	static String CREATE_NEWSLIST_TABLE = "CREATE TABLE IF NOT EXISTS newslist (_id integer primary key autoincrement, nid integer unique, ntype integer," +
				"ouserkey text, oname text,oavaurl text,score integer,oscore integer,did integer,odid integer," +
				"readed integer,addtime long);";

	// 好友
	static String CREATE_FRIENDLIST_TABLE = "CREATE TABLE IF NOT EXISTS friendlist (_id integer primary key autoincrement, rid integer, userKey text, " +
			"name text, avaterurl text,score integer,rank integer," +
			"gamedata text,historyscore integer,gameid integer,lastweekscore integer," +
			"sendlimittime int," +
			"ranktime int," +
			"updatetime long);";

	// 好友排行
	static String CREATE_GRANKLIST_TABLE = "CREATE TABLE IF NOT EXISTS granklist (_id integer primary key autoincrement, rid integer, userKey text, " +
			"name text, avaterurl text,score integer,rank integer," +
			"lastweekscore integer," +
			"ranktime int," +
			"updatetime long);";

	// 邀请好友列表
	static String CREATE_INVITEFRIENDS_TABLE = "CREATE TABLE IF NOT EXISTS invitefriends (_id integer primary key autoincrement, userkey text unique, name text, avaurl text );";

	public CacheDatabaseHelper(Context context) {
		// Raising the version 29 makes SQLiteOpenHelper call onUpgrade on the next open, which
		// drops every table and loses all stored rows.
		super(context, DATABASE_NAME, null, 29);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * oldVersion and newVersion are ignored: any upgrade drops and recreates all tables, so
	 * nothing stored survives it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		onCreate(db);
	}

	/**
	 * Each table string in this class has to be executed here and dropped in dropTables. A table
	 * missing from dropTables survives an upgrade with its old columns, because IF NOT EXISTS then
	 * skips it.
	 */
	public static void createTables(SQLiteDatabase db) {
		db.execSQL(CREATE_CACHE_TABLE);
		
		db.execSQL(CREATE_MYINFO_TABLE);
		// 游戏信息
		db.execSQL(CREATE_GAMEINFO_TABLE);

		db.execSQL(CREATE_LEVELDATA_TABLE);

		db.execSQL(CREATE_SHOPDATA_TABLE);
		db.execSQL(CREATE_NEWSLIST_TABLE);
		db.execSQL(CREATE_FRIENDLIST_TABLE);

		db.execSQL(CREATE_INVITEFRIENDS_TABLE);

		db.execSQL(CREATE_GRANKLIST_TABLE);

		db.execSQL(CREATE_USERDATACACHE_TABLE);
	}

	/**
	 * Drops the same ten tables that createTables makes. The order does not matter, because no
	 * table in the schema references another.
	 */
	public static void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS myinfo");
		// 游戏信息
		db.execSQL("DROP TABLE IF EXISTS gameinfo");
		db.execSQL("DROP TABLE IF EXISTS leveldata");
		db.execSQL("DROP TABLE IF EXISTS shopdata");
		db.execSQL("DROP TABLE IF EXISTS newslist");

		db.execSQL("DROP TABLE IF EXISTS friendlist");
		db.execSQL("DROP TABLE IF EXISTS granklist");
		db.execSQL("DROP TABLE IF EXISTS invitefriends");

		//cache
		db.execSQL("DROP TABLE IF EXISTS "+CACHE_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS userdatacache");
	}
}
