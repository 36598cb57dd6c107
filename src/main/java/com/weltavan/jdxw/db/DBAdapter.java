/*
 * Keeps a local SQLite cache for an Android app: posts grouped by type, per-type user records,
 * favorites, click records, image URL to file path mappings, channel tags and an install-state
 * row. One singleton owns a DBHelper and a single shared SQLiteDatabase handle, and the inner
 * classes ImageDB, UserDB, ClickDB, InstallDB, FavDB and ChannelDB are exposed as public fields
 * that all work through that same handle. createDB must be called once before any other method,
 * because every read or write opens the database through dbHelper. Most public operations open the
 * handle with getWriteDb or getReadDb, run their statements either through the generic insert,
 * delete, update and query helpers or directly, and then call closeDb, so the next operation
 * reopens it.
 */
package com.weltavan.jdxw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.ImageBean;
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 存取信息的数据库
 */
public class DBAdapter {
	private static final String TAG = "[WeiboTable]";

	/**
	 * Created lazily by getInstance; it is the only adapter, so every caller shares dbHelper and
	 * db.
	 */
	private static DBAdapter instance;
	/**
	 * Set only by createDB; getWriteDb and getReadDb dereference it, so it must be set before any
	 * database work.
	 */
	private DBHelper dbHelper;
	/**
	 * Shared handle reused by nested calls: storeWeiBos, for example, opens it, then delete and
	 * insert call getWriteDb again and find it already open, and only the outer method closes it.
	 */
	private SQLiteDatabase db;

	/**
	 * These helper objects are inner classes, so each one reads and writes through this adapter's
	 * db and dbHelper rather than holding its own connection.
	 */
	public ImageDB mImageDb = new ImageDB();
	public UserDB mUserDb = new UserDB();
	public ClickDB mClickDb = new ClickDB();
	public InstallDB mInstallDb = new InstallDB();
	public FavDB mFavDb = new FavDB();
	public ChannelDB mChDb = new ChannelDB();

	/**
	 * Creates the adapter on first call without opening any database; createDB still has to be
	 * called to attach a helper.
	 */
	public static DBAdapter getInstance() {
		if (instance == null) {
			instance = new DBAdapter();
		}
		return instance;
	}

	private DBAdapter() {

	}
	/**
	 * Replaces any earlier helper. The database file is opened, and onCreate or onUpgrade run,
	 * only when getWriteDb or getReadDb next asks the helper for a database.
	 */
	public void createDB (Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		dbHelper = new DBHelper(context, dbName, factory, version);
	}

	/**
	 * Builds the whole schema in one place; each table class supplies its own CREATE TABLE IF NOT
	 * EXISTS statement.
	 */
	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.i(TAG, "created table weibo : " + WeiboTable.sql());
			db.execSQL(WeiboTable.sql());
			Logger.i(TAG, "created table images : " + Images.sql());
			db.execSQL(Images.sql());
			Logger.i(TAG, "created table user : " + UserTable.sql());
			db.execSQL(UserTable.sql());
			Logger.i(TAG, "created table clicks : " + Clicks.sql());
			db.execSQL(Clicks.sql());
			Logger.i(TAG, "created table firstinstall : " + FirstInstall.sql());
			db.execSQL(FirstInstall.sql());
			Logger.i(TAG, "created table favorite : " + FavoriteTable.sql());
			db.execSQL(FavoriteTable.sql());
			Logger.i(TAG, "created table channel_tag : " + ChannelTag.sql());
			db.execSQL(ChannelTag.sql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion > oldVersion) {
				onCreate(db);
			}
		}
	}

	/**
	 * 获取数据库中所有的数据的条数
	 * 
	 * @return
	 */
	public int getTotalCount(String table) {
		// A count(*) query without grouping yields exactly one row, so moving to it and reading
		// column 0 gives the total, 0 for an empty table.
		getReadDb();
		String sql = "SELECT count(*) FROM " + table;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	// 查询出所有的信息
	public Cursor query(String table, String strCols) {
		// Passing a null where selects the plain form, with no filter and no ordering.
		return query(table, strCols, null);
	}

	public Cursor query(String table, String strCols, String where) {
		Cursor cursor = null;
		String sql;

		getReadDb();
		// Only the filtered form adds order by _id desc: table weibo, columns * and where type='1'
		// give SELECT * FROM weibo where type='1' order by _id desc, while a null where returns
		// rows in SQLite's own order. The returned cursor is open and the database is not closed
		// here, so the caller closes the cursor.
		if (where == null) {
			sql = "SELECT " + strCols + " FROM " + table;
		} else {
			sql = "SELECT " + strCols + " FROM " + table + " where " + where + " order by _id desc ";
		}
		cursor = db.rawQuery(sql, null);

		return cursor;
	}

	// 排序信息
	public Cursor query(String table, String strCols, String where, String fields) {
		Cursor cursor = null;
		String sql;

		getReadDb();
		// fields is pasted after order by verbatim, for example "_id desc"; both where and fields
		// are plain SQL fragments, so any quoting of values is up to the caller.
		if (where == null) {
			sql = "SELECT " + strCols + " FROM " + table + " order by "
					+ fields;
		} else {
			sql = "SELECT " + strCols + " FROM " + table + " where " + where
					+ " order by " + fields;
		}
		cursor = db.rawQuery(sql, null);
		return cursor;
	}

	public long insert(String table, ContentValues values) {
		// insert时不需要用transaction,自带了transaction操作
		getWriteDb();
		// Returns the new row id, or -1 when SQLite rejects the row; the database stays open so
		// callers can run several inserts before closing.
		return db.insert(table, null, values);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// insert时不需要用transaction,自带了transaction操作
		getWriteDb();
		// nullColumnHack is handed to SQLiteDatabase.insert, which names that column to set to
		// null when values is empty.
		return db.insert(table, nullColumnHack, values);
	}

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		// delete时不需要用transaction,自带了transaction操作
		getWriteDb();
		// A null whereClause deletes every row of the table; rv counts the rows removed, and the
		// result is true only when at least one went.
		int rv = db.delete(table, whereClause, whereArgs);
		Logger.i(TAG, "删除了" + rv + "数据");
		return rv > 0;
	}

	public boolean update(String table, ContentValues values, String whereClause,

			String[] whereArgs) {
		// update时不需要用transaction,自带了transaction操作
		getWriteDb();
		// Returns true only when at least one row matched; zero matches, such as a missing row,
		// give false and insert nothing.
		return db.update(table, values, whereClause, whereArgs) > 0;
	}

	/**
	 * 本地缓存微薄数据
	 * 
	 * @param datas
	 * @return
	 */
	public boolean storeWeiBos(final List<WeiboBean> datas, final String type, final String uid) {
		boolean result = false;
		// Opens the handle before delete and storeOneWeibo so that they reuse it and only the
		// finally block closes it.
		getWriteDb();
		try {
			// A null or empty list leaves the cached rows of this type in place and still returns
			// true.
			if (datas != null && datas.size() > 0) {
				// Rows of this type are removed first, so after a successful call the cache for a
				// type holds just the last non-empty list stored; an exception midway leaves the
				// earlier rows deleted and only some new ones written.
				delete(WeiboTable.TABLE_WEIBO, WeiboTable.TYPE + "=?", new String[] { type });
				for (int i = 0; i < datas.size(); i++) {
					WeiboBean weibo = datas.get(i);
					storeOneWeibo(weibo, type, uid);
					Logger.i(TAG, "插入数据库一条数据：" + weibo.toString());
				}
			}
			// true is returned once the loop finishes; the insert results returned by
			// storeOneWeibo are not checked.
			result = true;
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			closeDb();
		}
		return result;
	}

	public boolean storeOneWeibo(WeiboBean weibo, String type, String uid) throws Exception {
		// Fills one row from the bean plus the caller's type and uid; it does not close the
		// database, relying on the caller, such as storeWeiBos, to do so.
		ContentValues values = new ContentValues();
		values.put(WeiboTable.WID, weibo.getmWid());
		values.put(WeiboTable.AUTHOR_NAME, weibo.getmNickName());
		values.put(WeiboTable.AUTHOR_IMAGE_URL, weibo.getmIconUrl());
		values.put(WeiboTable.CONTENT, weibo.getmContent());
		values.put(WeiboTable.IMG_URL, weibo.getmPictureUrl());
		values.put(WeiboTable.COMMENT_COUNT, weibo.getmCommentsCount());
		values.put(WeiboTable.REPOST_COUNT, weibo.getmRepostCount());
		values.put(WeiboTable.TIME, weibo.getmDate());
		values.put(WeiboTable.TYPE, type);
		values.put(WeiboTable.UID, uid);

		String url = null;
		// The image URL array is stored as one JSON text column: {"p1","p2"} becomes ["p1","p2"],
		// which getWeiBoList parses back into a two-element array. With no images the column is
		// set to null.
		if (weibo.getmImageUrls() != null && weibo.getmImageUrls().length > 0) {
			Gson gson = new Gson();
			url = gson.toJson(weibo.getmImageUrls());
		}
		values.put(WeiboTable.IMGS_URL, url);
		// True when insert returned a row id, false when it returned -1.
		return (insert(WeiboTable.TABLE_WEIBO, values) > 0);
	}

	/**
	 * 获取缓存的微薄列表数据
     *
     * @param type
     * @param uid 不是必须的
	 * @return
	 */
	public List<WeiboBean> getWeiBoList(String type, String uid) {
		Cursor cursor = null;
		List<WeiboBean> datas = null;
		try {
			getReadDb();
			// The base query filters by type only; the uid condition is appended just when uid is
			// not empty, and args grows to match the two placeholders in order.
			String sql = "select * from " + WeiboTable.TABLE_WEIBO + " where "
					+ WeiboTable.TYPE + "=?";
			// String.valueOf turns a null type into the text "null", so the query then matches
			// rows whose type column holds that text instead of throwing.
			String[] args = new String[] { String.valueOf(type) };
            if (!UtilFuncs.isEmptyOrNull(uid)) {
                sql = sql + " and " + WeiboTable.UID + "=?";
                args = new String[] { String.valueOf(type), uid };
            }

			cursor = db.rawQuery(sql, args);
			if (cursor != null) {
				// The list is created only when the cursor is non-null, so a successful query
				// yields a list, empty when nothing matches.
				datas = new ArrayList<WeiboBean>();
				// get column index
				int widIndex = cursor.getColumnIndex(WeiboTable.WID);
				int usernameIndex = cursor
						.getColumnIndex(WeiboTable.AUTHOR_NAME);
				int profileimageIndex = cursor
						.getColumnIndex(WeiboTable.AUTHOR_IMAGE_URL);
				int imgUrlIndex = cursor.getColumnIndex(WeiboTable.IMG_URL);
				int commentCountIndex = cursor
						.getColumnIndex(WeiboTable.COMMENT_COUNT);
				int repostCountIndex = cursor
						.getColumnIndex(WeiboTable.REPOST_COUNT);
				int createdAtIndex = cursor.getColumnIndex(WeiboTable.TIME);
				int contentIndex = cursor.getColumnIndex(WeiboTable.CONTENT);
				int imgUrlsIndex = cursor.getColumnIndex(WeiboTable.IMGS_URL);

				// get the data
				while (cursor.moveToNext()) {
					WeiboBean weibo = new WeiboBean();
					weibo.setmWid(cursor.getString(widIndex));
					weibo.setmNickName(cursor.getString(usernameIndex));
					weibo.setmIconUrl(cursor.getString(profileimageIndex));
					weibo.setmPictureUrl(cursor.getString(imgUrlIndex));
					weibo.setmCommentsCount(cursor
							.getString(commentCountIndex));
					weibo.setmRepostCount(cursor.getString(repostCountIndex));
					weibo.setmDate(cursor.getString(createdAtIndex));
					weibo.setmContent(cursor.getString(contentIndex));
					// The type comes from the argument rather than the row, and the uid column
					// serves only as a filter and is not copied into the bean.
					weibo.setmType(type);

					String urls = cursor.getString(imgUrlsIndex);
					String[] imgUrls = null;
					// Null or empty stored text leaves the image array null rather than an empty
					// array.
					if (!UtilFuncs.isEmptyOrNull(urls)) {
						// JSONArray throws on malformed text; that lands in the catch, which makes
						// the whole call return null rather than a partial list.
						JSONArray array = new JSONArray(urls);
						imgUrls = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							imgUrls[i] = array.getString(i);
						}
					}
					weibo.setmImageUrls(imgUrls);
					datas.add(weibo);
				}
			}
		} catch (Exception e) {
			// Returning null here still runs the finally block, which closes the cursor and the
			// database once more.
			Logger.e(e);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDb();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
		return datas;
	}

	/**
	 * 删除一条微薄数据库中的数据
	 * 
	 * @param wid
	 */
	public void deleteOneWeibo(String wid) {
		// Deletes every row with this wid whatever its type, so the same post cached under several
		// types is removed from all of them.
		getWriteDb();
		try {
			db.delete(WeiboTable.TABLE_WEIBO, WeiboTable.WID + "=?",
					new String[] { wid });
		} catch (Exception e) {
			e.printStackTrace();
			closeDb();
		} finally {
			closeDb();
		}
	}

	/**
	 * Column names and schema for cached posts; _id autoincrements, so the descending _id order
	 * used by query puts the most recently inserted rows first.
	 */
	static class WeiboTable {
		public static final String TABLE_WEIBO = "weibo";
		public static final String ID = "_id";
		public static final String PID = "pid";
		public static final String WID = "wid";
		public static final String AUTHOR_NAME = "author_name";
		public static final String AUTHOR_IMAGE_URL = "author_image_url";
		public static final String CONTENT = "content";
		public static final String COMMENT_COUNT = "comment_count";
		public static final String REPOST_COUNT = "repost_count";
		public static final String TIME = "time_stamp";
		public static final String THUM_URL = "thum_url";
		public static final String LARGE_URL = "large_url";
		public static final String MID_URL = "mid_url";
		public static final String IMG_URL = "image_url";
		public static final String IMGS_URL = "images_url";
		public static final String UP = "up";
		public static final String UID = "uid";
		public static final String TYPE = "type";

		/**
		 * Assembles the CREATE TABLE IF NOT EXISTS statement column by column; SQLite does not
		 * enforce the varchar lengths, so longer strings are still stored.
		 */
		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(TABLE_WEIBO + " (").append(
					ID + " Integer primary key autoincrement, ");
			sBuffer.append(PID + " varchar(10), ");
			sBuffer.append(WID + " varchar(20), ");
			sBuffer.append(AUTHOR_NAME + " varchar(20), ");
			sBuffer.append(AUTHOR_IMAGE_URL + " varchar(50), ");
			sBuffer.append(CONTENT + " text, ");
			sBuffer.append(COMMENT_COUNT + " varchar(10), ");
			sBuffer.append(REPOST_COUNT + " varchar(10), ");
			sBuffer.append(TIME + " varchar(30), ");
			sBuffer.append(THUM_URL + " varchar(50), ");
			sBuffer.append(LARGE_URL + " varchar(50), ");
			sBuffer.append(MID_URL + " varchar(50), ");
			sBuffer.append(IMG_URL + " varchar(50), ");
			sBuffer.append(IMGS_URL + " text, ");
			sBuffer.append(UP + " varchar(10),");
            sBuffer.append(UID + " varchar(10),");
			sBuffer.append(TYPE + " varchar(10));");
			return sBuffer.toString();
		}
	}

	/**
	 * Maps an image URL to a local file path, with a count column and a creation time in
	 * milliseconds, both written by ImageDB.
	 */
	static class Images {
		public static final String TABLE_IMAGE = "images";
		public static final String ID = "_id";
		public static final String URL = "url";
		public static final String COUNT = "count";
		public static final String FILE_PATH = "filePath";
		public static final String CREATE_TIME = "create_time";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(TABLE_IMAGE + " (").append(
					ID + " Integer primary key autoincrement, ");
			sBuffer.append(URL + " varchar(100), ");
			sBuffer.append(FILE_PATH + " varchar(100), ");
			sBuffer.append(COUNT + " varchar(10), ");
			sBuffer.append(CREATE_TIME + " varchar(30)); ");
			return sBuffer.toString();
		}
	}

	/**
	 * Install-state table that InstallDB reads and writes through the row whose _const equals the
	 * literal CONST; _first holds a flag string and _remind a version string defaulting to 0.0.0.
	 * The table has no primary key, so the schema does not stop extra rows.
	 */
	static class FirstInstall {
		public static final String FIRST_INSTALL = "firstinstall";
		public static final String CONST = "_const";
		public static final String FIRST = "_first";
		public static final String REMIND_UPDATE = "_remind";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(FIRST_INSTALL + " (").append(
					CONST + " varchar(20), ");
			sBuffer.append(FIRST + " varchar(20), ");
			sBuffer.append(REMIND_UPDATE + " varchar(20)); ");
			// Logs the generated statement each time sql() runs, including during onCreate.
			Logger.i(TAG, "sql=" + sBuffer.toString());

			return sBuffer.toString();
		}

		/**
		 * Builds a DROP TABLE statement without IF EXISTS, so executing it when the table is
		 * absent raises an error.
		 */
		public static String deleteSql() {
			StringBuffer sBuffer = new StringBuffer("DROP TABLE "
					+ FIRST_INSTALL);
			return sBuffer.toString();
		}
	}

	/**
	 * One-column table of channel tag strings, written in bulk by ChannelDB.insertChannel.
	 */
	static class ChannelTag {
		public static final String TABLE_CHANNELTAG = "channel_tag";
		public static final String ISCHECK = "ischeck";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(TABLE_CHANNELTAG + "(").append(
					ISCHECK + " varchar(15)); ");
			return sBuffer.toString();
		}

		public static String deleteSql() {
			StringBuffer sBuffer = new StringBuffer("DROP TABLE "
					+ TABLE_CHANNELTAG);
			return sBuffer.toString();
		}
	}

	/**
	 * Per-type user record; storeUser deletes rows with the same mtype before inserting, so
	 * through it one row is kept per type.
	 */
	static class UserTable {
		public static final String TABLE_USER = "user";
		public static final String ID = "_id";
		public static final String SCREENNAME = "screenname";
		public static final String NICKNAME = "nick";
		public static final String PROFILEIMAGE = "icon";
		public static final String UID = "uid";
		public static final String TOKEN = "accesstooken";
		public static final String EXPIREIN = "expire_in";
		public static final String CREATEAT = "create_at";
		public static final String TYPE = "mtype";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(TABLE_USER + " (").append(
					ID + " Integer primary key autoincrement, ");
			sBuffer.append(SCREENNAME + " varchar(10), ");
			sBuffer.append(NICKNAME + " varchar(10), ");
			sBuffer.append(PROFILEIMAGE + " varchar(20), ");
			sBuffer.append(UID + " text, ");
			sBuffer.append(TOKEN + " varchar(20), ");
			sBuffer.append(EXPIREIN + " varchar(20), ");
			sBuffer.append(CREATEAT + " varchar(10), ");
			sBuffer.append(TYPE + " varchar(10)); ");
			return sBuffer.toString();
		}

		public static String deleteSql() {
			StringBuffer sBuffer = new StringBuffer("DROP TABLE " + TABLE_USER);
			return sBuffer.toString();
		}
	}

	/**
	 * Click records, each storing ip, pid, time, wid and uid as text.
	 */
	static class Clicks {
		public static final String TABLE_CLICK = "clicks";
		public static final String ID = "_id";
		public static final String IP = "ip";
		public static final String PID = "pid";
		public static final String TIME = "time";
		public static final String WID = "wid";
		public static final String UID = "uid";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append(TABLE_CLICK + " (").append(
					ID + " Integer primary key autoincrement, ");
			sBuffer.append(IP + " varchar(30), ");
			sBuffer.append(PID + " varchar(30), ");
			sBuffer.append(TIME + " varchar(50), ");
			sBuffer.append(WID + " varchar(30), ");
			sBuffer.append(UID + " varchar(30)); ");
			return sBuffer.toString();
		}
	}

	/**
	 * Favorites table; unlike the others its key column is id, not _id, and type_id holds the type
	 * and wid concatenation used by clearFav.
	 */
	static class FavoriteTable {
		public static final String TABLE_FAV = "favorite";
		public static String TYPE_ID = "type_id";
		public static String ID = "id";
		public static String TYPE = "type";
		public static String WID = "wid";
		public static String CONTENT = "content";
		public static String PIC = "pic";
		public static String ICON = "icon";
		public static String COMMENTCOUNT = "comment_count";
		public static String CREATEAT = "create_at";
		public static String AUTHOR = "author";
		public static String FROM = "source";
		public static String COMMENTA = "comments";
		public static String TITLE = "title";
        public static String TXCONTENT = "txcontent";
		public static String FROMURL = "ou";

		public static String sql() {
			StringBuffer sBuffer = new StringBuffer(
					"create table if not exists ");
			sBuffer.append("favorite(").
					append(ID + " Integer primary key autoincrement, ").
					append(AUTHOR + " varchar(10), ").
					append(COMMENTCOUNT + " varchar(10), ").
					append(CONTENT + " varchar(20), ").
					append(CREATEAT + " varchar(10), ").
					append(FROM + " varchar(10), ").
					append(ICON + " varchar(10), ").
					append(PIC + " varchar(10), ").
					append(TYPE + " varchar(10), ").
					append(TYPE_ID + " varchar(10),").
					append(COMMENTA + " varchar(20),").
                    append(TXCONTENT + " varchar(20),").
					append(TITLE + " varchar(10),").
					append(FROMURL + " varchar(10),").
					append(WID + " varchar(10)); ");
			return sBuffer.toString();
		}
	}

	/**
	 * 保存和取出第一次安装信息的数据库表
	 */
	public class InstallDB {

		/**
		 * Writes str into _first of the CONST row; str.toString() throws on a null str, which the
		 * catch turns into a false result.
		 */
		public boolean insertOneInstall(String str) {
			boolean result = false;
			try {
				getWriteDb();
				ContentValues values = new ContentValues();
				values.put(FirstInstall.FIRST, str.toString());
				Logger.i(TAG, "insertOneInstall正在插入一条install数据：" + str.toString());
				// This only updates and never inserts. It returns false while the CONST row is
				// missing, that is, before getInstall has run once or after clearInstall.
				String[] args = new String[] { "CONST" };
				result = update(FirstInstall.FIRST_INSTALL, values,
						FirstInstall.CONST + "=?", args);
			} catch (Exception e) {
				Logger.e(TAG, "插入安装数据失败");
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * Reads _first from the CONST row and seeds the row when the value is missing or empty. On
		 * a fresh table the first call returns null and inserts _first 0 and _remind 0.0.0, so the
		 * next call returns 0 until insertOneInstall changes it.
		 */
		public String getInstall() {
			String str = null;
			Cursor cursor = null;
			try {
				getReadDb();
				String sql = "select * from " + FirstInstall.FIRST_INSTALL
						+ " where " + FirstInstall.CONST + "='CONST'";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					int firIndex = cursor.getColumnIndex(FirstInstall.FIRST);
					// With several CONST rows the loop keeps the value of the last one returned.
					while (cursor.moveToNext()) {
						str = cursor.getString(firIndex);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
				// The seeding runs in finally after closeDb, so it reopens with getWriteDb and
				// closes again; it inserts without looking for an existing row, so a CONST row
				// whose _first is empty gets a second row beside it.
				if ("".equals(str) || str == null) {
					getWriteDb();
					ContentValues values = new ContentValues();
					values.put(FirstInstall.CONST, "CONST");
					values.put(FirstInstall.FIRST, "0");
					values.put(FirstInstall.REMIND_UPDATE, "0.0.0");
					insert(FirstInstall.FIRST_INSTALL, values);
					closeDb();
				}
			}
			// The returned value is the one read before seeding, so callers see null or empty on
			// the call that created the row.
			return str;
		}

		/**
		 * Returns _remind of the CONST row, falling back to 0.0.0 when the row is missing, the
		 * value is empty or the query throws; unlike getInstall it never creates the row.
		 */
		public String remindUpdate() {
			String str = null;
			Cursor cursor = null;
			try {
				getReadDb();
				String sql = "select * from " + FirstInstall.FIRST_INSTALL
						+ " where " + FirstInstall.CONST + "='CONST'";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					int remindIndex = cursor
							.getColumnIndex(FirstInstall.REMIND_UPDATE);
					while (cursor.moveToNext()) {
						str = cursor.getString(remindIndex);
						Logger.i(TAG, "str=" + str);
					}
				}
				if (null == str || "".equals(str)) {
					str = "0.0.0";
				}
			} catch (Exception e) {
				Logger.e(e);
				str = "0.0.0";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
			}
			return str;
		}

		/**
		 * Like insertOneInstall, this only updates the existing CONST row, here its _remind
		 * column, and returns false when that row does not exist.
		 */
		public boolean setNoUpdate(String str) {
			boolean result = false;
			try {
				getWriteDb();
				ContentValues values = new ContentValues();
				values.put(FirstInstall.REMIND_UPDATE, str);
				Logger.i(TAG, "正在插入一条install数据：" + str);
				String[] args = new String[] { "CONST" };
				result = update(FirstInstall.FIRST_INSTALL, values,
						FirstInstall.CONST + "=?", args);
			} catch (Exception e) {
				Logger.e(TAG, "插入安装数据失败");
			} finally {
				closeDb();
			}
			return result;
		}
		
		/**
		 * Removes every row, including the CONST row, so the next getInstall returns null and
		 * reseeds the defaults, while insertOneInstall and setNoUpdate return false until then.
		 */
		public void clearInstall() {
			try {
				getWriteDb();
				int rv = db.delete(FirstInstall.FIRST_INSTALL, null, null);
				Logger.i(TAG, "清除了install表" + rv + "条数据");
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
		}
	}

	public class ChannelDB {

		/**
		 * Replaces the whole tag list with one INSERT ... SELECT ... UNION ALL statement. For the
		 * tags news and it's, the text becomes insert into channel_tag(ischeck)  select 'news'
		 * union all  select 'it''s' once the trailing union all is cut off.
		 */
		public boolean insertChannel(List<String> tags) {
			boolean result = false;
			try {
				getWriteDb();
				// The old rows are deleted before the new statement runs, and not in one
				// transaction, so an exception from execSQL leaves the table empty.
				delete(ChannelTag.TABLE_CHANNELTAG, null, null);
				String str = "insert into channel_tag(ischeck) ";
				for (int i = 0; i < tags.size(); i++) {
					String q = tags.get(i);
					// 转义单引号,避免拼接出错误的SQL
					str += " select '" + String.valueOf(q).replace("'", "''") + "' union all ";
				}
				// Strips the last " union all " by its length. With an empty list there is nothing
				// to strip, so the cut removes the tail of the insert prefix, execSQL throws, and
				// false is returned with the table already emptied; a null list throws at size()
				// after the delete.
				str = str.substring(0, str.length() - " union all ".length());
				ExecSQL(str);

				result = true;
			} catch (Exception e) {
				Logger.e(TAG, "插入频道数据失败");
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * Opens the shared handle if needed and runs the statement as is; it does not close the
		 * database.
		 */
		public void ExecSQL(String sql) {
			getWriteDb();
			db.execSQL(sql);
		}

		/**
		 * Inserts one tag through the generic insert and leaves the database open; a null str
		 * throws at the log call.
		 */
		public boolean storeOnechannel(String str) {
			ContentValues values = new ContentValues();
			values.put(ChannelTag.ISCHECK, str);
			Logger.i(TAG, "正在插入一条channel数据：" + str.toString());
			return (insert(ChannelTag.TABLE_CHANNELTAG, values) > 0);
		}

		/**
		 * Returns tags in the order SQLite yields them, an empty list for an empty table, or null
		 * when the query throws.
		 */
		public List<String> getChannel() {
			Cursor cursor = null;
			List<String> tags = new ArrayList<String>();
			try {
				getReadDb();
				String sql = "select * from " + ChannelTag.TABLE_CHANNELTAG;
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					int tagIndex = cursor.getColumnIndex(ChannelTag.ISCHECK);
					while (cursor.moveToNext()) {
						String s = cursor.getString(tagIndex);
						tags.add(s);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
			}
			return tags;
		}

		/**
		 * Deletes every tag row regardless of content; insertChannel does the same before writing
		 * new tags.
		 */
		public void clearChannel() {
			try {
				getWriteDb();
				int rv = db.delete(ChannelTag.TABLE_CHANNELTAG, null, null);
				Logger.i(TAG, "清除了install表" + rv + "条数据");
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
		}
	}

	public class FavDB {
		/**
		 * 本地储存收藏
		 */
		public boolean storeFav(FavoriteBean fav) {

			// A null favorite returns false before the database is touched.
			boolean result = false;
			if (fav == null) {
				return result;
			}
			// A favorite with the same type and wid counts as stored, so true comes back without a
			// second insert; existOneFav closes the database, which is why getWriteDb runs
			// afterwards.
			if (existOneFav(fav.getmType(), fav.getmWid())) {
				return true;
			}
			getWriteDb();
			try {
				if (fav != null) {
					storeOneFav(fav);
					Logger.i(TAG, "插入数据库一条收藏数据：" + fav.toString());
				}
				// result turns true whenever storeOneFav throws nothing; its boolean for an insert
				// returning -1 is not consulted.
				result = true;
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * 判断数据库中是否存在这一条数据
		 * 
		 * @param type
		 * @param wid
		 * @return
		 */
		public boolean existOneFav(String type, String wid) {
			Cursor cursor = null;
			// The arguments are bound wid first and type second, matching the order of the two
			// placeholders.
			String sql = "select * from " + FavoriteTable.TABLE_FAV + " where "
					+ FavoriteTable.WID + "=?" + " and "
					+ FavoriteTable.TYPE + "=?";
			// Starts as true, so when the query throws the method reports that the favorite exists
			// and storeFav skips the insert.
			boolean result = true;
			try {
				getReadDb();
				cursor = db.rawQuery(sql, new String[] { String.valueOf(wid), String.valueOf(type) });
				if (cursor != null) {
					cursor.moveToNext();
					// getCount is the number of matching rows, so any match, duplicates included,
					// gives true and zero gives false.
					if (cursor.getCount() >= 1)
						result = true;
					else
						result = false;
				}
			} catch (Exception e) {
				Logger.e(e);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDb();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDb();

			}
			return result;
		}

		public boolean storeOneFav(FavoriteBean fav) throws Exception {
			// Copies every bean field into a row and also writes type_id; the caller, storeFav,
			// opens and closes the database around it.
			ContentValues values = new ContentValues();

			values.put(FavoriteTable.AUTHOR, fav.getmAuthor());
			values.put(FavoriteTable.COMMENTCOUNT, fav.getmCommentCount());
			values.put(FavoriteTable.CONTENT, fav.getmContent());
			values.put(FavoriteTable.CREATEAT, fav.getmCreateAt());
			values.put(FavoriteTable.FROM, fav.getmFrom());
			values.put(FavoriteTable.ICON, fav.getmIcon());
			values.put(FavoriteTable.PIC, fav.getmPic());
			values.put(FavoriteTable.TYPE, fav.getmType());
			values.put(FavoriteTable.WID, fav.getmWid());
			// type_id is plain concatenation: type 1 and wid 23 give 123, and clearFav must be
			// passed that same string to remove the row.
			values.put(FavoriteTable.TYPE_ID, fav.getmType() + fav.getmWid());
			values.put(FavoriteTable.COMMENTA, fav.getmComments());
			values.put(FavoriteTable.TITLE, fav.getmTi());
			values.put(FavoriteTable.FROMURL, fav.getmSouceUrl());
            values.put(FavoriteTable.TXCONTENT, fav.getmTxContent());
			return (insert(FavoriteTable.TABLE_FAV, values) > 0);
		}

		/**
		 * Loads every favorite; returns an empty list when there are none and null when the query
		 * throws.
		 */
		public List<FavoriteBean> getFav() {

			Cursor cursor = null;
			ArrayList<FavoriteBean> favs = new ArrayList<FavoriteBean>();

			try {
				getReadDb();
				// No where or order by, so favorites come back in SQLite's own order.
				String sql = "select * from " + FavoriteTable.TABLE_FAV;
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					int authorIndex = cursor
							.getColumnIndex(FavoriteTable.AUTHOR);
					int comcountIndex = cursor
							.getColumnIndex(FavoriteTable.COMMENTCOUNT);
					int contentIndex = cursor
							.getColumnIndex(FavoriteTable.CONTENT);
					int createAtIndex = cursor
							.getColumnIndex(FavoriteTable.CREATEAT);
					int formIndex = cursor.getColumnIndex(FavoriteTable.FROM);
					int iconIndex = cursor.getColumnIndex(FavoriteTable.ICON);
					int picIndex = cursor.getColumnIndex(FavoriteTable.PIC);
					int widIndex = cursor.getColumnIndex(FavoriteTable.WID);
					int typeIndex = cursor.getColumnIndex(FavoriteTable.TYPE);
					int comIndex = cursor
							.getColumnIndex(FavoriteTable.COMMENTA);
					int tiIndex = cursor.getColumnIndex(FavoriteTable.TITLE);
					int souceIndex = cursor
							.getColumnIndex(FavoriteTable.FROMURL);
                    int txContentIndex = cursor
                            .getColumnIndex(FavoriteTable.TXCONTENT);
					while (cursor.moveToNext()) {
						FavoriteBean fav = new FavoriteBean();
						fav.setmAuthor(cursor.getString(authorIndex));
						fav.setmCommentCount(cursor.getString(comcountIndex));
						fav.setmContent(cursor.getString(contentIndex));
						fav.setmCreateAt(cursor.getString(createAtIndex));
						fav.setmFrom(cursor.getString(formIndex));
						fav.setmIcon(cursor.getString(iconIndex));
						fav.setmPic(cursor.getString(picIndex));
						fav.setmType(cursor.getString(typeIndex));
						fav.setmWid(cursor.getString(widIndex));
						fav.setmTi(cursor.getString(tiIndex));
						fav.setmComments(cursor.getString(comIndex));
						fav.setmSouceUrl(cursor.getString(souceIndex));
                        fav.setmTxContent(cursor.getString(txContentIndex));
						Logger.i(TAG, "读取一条微薄数据：" + fav.toString());
						favs.add(fav);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDb();
				return null;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return favs;
		}

		/**
		 * typeId must be the same type+wid concatenation that storeOneFav wrote to type_id.
		 */
		public void clearFav(String typeId) {
			try {
				getWriteDb();
				// Every row with the given type_id is removed, so duplicates of one favorite all
				// go at once.
				delete(FavoriteTable.TABLE_FAV,
						FavoriteTable.TYPE_ID + "=?", new String[] { typeId });
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
		}
	}

	/**
	 * 存取用户信息的数据库
	 */
	public class UserDB {

		/**
		 * 缓存用户数据
		 * 
		 * @param user
		 * @return
		 */
		public boolean storeUser(final WeiboUserBean user, final String type) {
			// Deletes existing rows for this type before inserting, so after a successful call the
			// table holds just this user for the type; a null user deletes nothing and still
			// returns true.
			boolean result = false;
			getWriteDb();
			try {
				if (user != null) {
					delete(UserTable.TABLE_USER, UserTable.TYPE + "=?",
							new String[] { type });
					storeOneUser(user, type);
					Logger.i(TAG, "插入数据库一条数据：" + user.toString());
				}
				// As in storeWeiBos, true means no exception was thrown; the boolean from
				// storeOneUser is not checked.
				result = true;
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * Returns false when insert reports -1. It does not close the database; storeUser does.
		 */
		public boolean storeOneUser(WeiboUserBean user, String type)
				throws Exception {
			ContentValues values = new ContentValues();
			values.put(UserTable.CREATEAT, user.getmCreate_at());
			values.put(UserTable.UID, user.getmUid());
			values.put(UserTable.EXPIREIN, user.getmExPire_in());
			values.put(UserTable.NICKNAME, user.getmName());
			values.put(UserTable.SCREENNAME, user.getmScreenname());
			values.put(UserTable.PROFILEIMAGE, user.getmProfileimageurl());
			values.put(UserTable.TOKEN, user.getmToken());
			values.put(UserTable.TYPE, type);
			return (insert(UserTable.TABLE_USER, values) > 0);
		}

		/**
		 * 获取缓存的用户数据
		 * 
		 * @return
		 */
		public WeiboUserBean getUser(String type) {
			Cursor cursor = null;
			WeiboUserBean user;
			// The bean is created before the query, so when no row matches the caller gets an
			// empty bean rather than null; null comes back only on an exception.
			user = new WeiboUserBean();

			try {
				getReadDb();
				String sql = "select * from " + UserTable.TABLE_USER
						+ " where " + UserTable.TYPE + "=?";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
				if (cursor != null) {
					// get column index
					int screennameIndex = cursor
							.getColumnIndex(UserTable.SCREENNAME);
					int nickIndex = cursor.getColumnIndex(UserTable.NICKNAME);
					int uidIndex = cursor.getColumnIndex(UserTable.UID);
					int tokenIndex = cursor.getColumnIndex(UserTable.TOKEN);
					int imageIndex = cursor
							.getColumnIndex(UserTable.PROFILEIMAGE);
					int timeIndex = cursor.getColumnIndex(UserTable.CREATEAT);
					int expireIndex = cursor.getColumnIndex(UserTable.EXPIREIN);
					// get the data
					while (cursor.moveToNext()) {
						user.setmCreate_at(cursor.getString(timeIndex));
						user.setmExPire_in(cursor.getString(expireIndex));
						user.setmName(cursor.getString(nickIndex));
						user.setmProfileimageurl(cursor.getString(imageIndex));
						user.setmScreenname(cursor.getString(screennameIndex));
						user.setmToken(cursor.getString(tokenIndex));
						user.setmUid(cursor.getString(uidIndex));
						user.setmType(type);
						Logger.i(TAG, "读取一条微薄数据：" + user.toString());
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDb();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
			}
			return user;
		}

		/**
		 * Removes the user rows for this type and also empties the whole clicks table, whatever
		 * uid those clicks carry.
		 */
		public void clearUser(String type) {
			try {
				getWriteDb();

				delete(UserTable.TABLE_USER, UserTable.TYPE + "=?",
						new String[] { type });
				int rv = db.delete(Clicks.TABLE_CLICK, null, null);
				Logger.i(TAG, "清除了click表" + rv + "条数据");
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
		}
	}

	/**
	 * 存取点击信息的数据库
	 */
	public class ClickDB {

		/**
		 * 向点击数据库表中插入数据
		 * 
		 * @param count
		 * @return
		 */
		public boolean insertOneClick(CountBean count) {
			// Copies the CountBean into a click row; a null count throws inside the try and yields
			// false.
			boolean result = false;
			try {
				getWriteDb();
				ContentValues values = new ContentValues();
				values.put(Clicks.IP, count.getIp());
				values.put(Clicks.PID, count.getPid());
				values.put(Clicks.TIME, count.getTime());
				values.put(Clicks.WID, count.getWid());
				values.put(Clicks.UID, count.getUid());
				Logger.i(TAG, "正在插入一条Click数据：" + count.toString());
				if (insert(Clicks.TABLE_CLICK, values) > 0)
					result = true;
			} catch (Exception e) {
				Logger.e(TAG, "插入点击数据失败");
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * 获取点击数据
		 * 
		 * @return
		 */
		public List<CountBean> getClickBeans() {
			// The list is created only after a cursor is obtained, so an empty table gives an
			// empty list and an exception gives null.
			Cursor cursor = null;
			List<CountBean> mCountBeans = null;
			try {
				getReadDb();
				String sql = "select * from " + Clicks.TABLE_CLICK;
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					int ipIndex = cursor.getColumnIndex(Clicks.IP);
					int pidIndex = cursor.getColumnIndex(Clicks.PID);
					int timeIndex = cursor.getColumnIndex(Clicks.TIME);
					int widIndex = cursor.getColumnIndex(Clicks.WID);
					int uidIndex = cursor.getColumnIndex(Clicks.UID);
					mCountBeans = new ArrayList<CountBean>();
					while (cursor.moveToNext()) {
						CountBean bean = new CountBean();
						bean.setIp(cursor.getString(ipIndex));
						bean.setPid(cursor.getString(pidIndex));
						bean.setTime(cursor.getString(timeIndex));
						bean.setWid(cursor.getString(widIndex));
						bean.setUid(cursor.getString(uidIndex));
						mCountBeans.add(bean);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
			}
			return mCountBeans;
		}

		/**
		 * Deletes all click rows; clearUser does the same as part of clearing a user.
		 */
		public void clearClickInfo() {
			try {
				getWriteDb();
				int rv = db.delete(Clicks.TABLE_CLICK, null, null);
				Logger.i(TAG, "清除了click表" + rv + "条数据");
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				closeDb();
			}
		}
	}

	/**
	 * 存取图片URL的数据库
	 */
	public class ImageDB {
		/**
		 * Adds a mapping row with count 0 and create_time in milliseconds; it does not look for an
		 * existing row with the URL, so repeated calls add repeated rows.
		 */
		public boolean insertOneImage(ImageBean image) {
			boolean result = false;
			try {
				getWriteDb();
				ContentValues values = new ContentValues();
				values.put(Images.URL, image.getmUrl());
				values.put(Images.CREATE_TIME, System.currentTimeMillis());
				values.put(Images.FILE_PATH, image.getmFilePath());
				values.put(Images.COUNT, 0);
				Logger.i(TAG, "正在插入一条图片数据：" + image.toString());
				if (insert(Images.TABLE_IMAGE, values) > 0)
					result = true;
			} catch (Exception e) {
				Logger.e(TAG, "插入图片数据失败");
			} finally {
				closeDb();
			}
			return result;
		}

		/**
		 * Returns the file path of the first row whose url matches, or null when none matches or
		 * any exception occurs, since the catch is empty and path keeps its initial null.
		 */
		public String imageIsExists(String url) {
			Cursor cursor = null;
			String path = null;
			try {
				getReadDb();
				cursor = db.rawQuery("select * from " + Images.TABLE_IMAGE
						+ " where " + Images.URL + " = ?", new String[] { url });
				if (cursor == null) {
					return null;
				}
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor
							.getColumnIndex(Images.FILE_PATH));
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				closeDb();
			}
			return path;
		}
	}

	/**
	 * Opens the shared handle only when it is null or has been closed by closeDb; a dbHelper left
	 * unset by createDB throws here.
	 */
	private void getWriteDb() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Reads get the same writable handle as writes, so a read followed by a write within one
	 * method shares a single open connection.
	 */
	private void getReadDb() {
		if (db == null || !db.isOpen())
			db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper closes the shared database, so the db field then holds a closed handle
	 * that the next getWriteDb or getReadDb replaces.
	 */
	private void closeDb() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

    /**
     * Carries the type, post list, application and adapter given to saveDataLocal so they are
     * available on a pool thread.
     */
    class SaveDataTask implements Runnable {
        String type;
        DBAdapter mAdapter;
        List<WeiboBean> mDataSource;
        Vapplication mApplication;

        public SaveDataTask(String t, List<WeiboBean> dataSource, Vapplication app, DBAdapter adapter) {
            type = t;
            this.mDataSource = dataSource;
            mApplication = app;
            mAdapter = adapter;
        }

        @Override
        public void run() {
        }
    }

	/**
	 * 在线程池中执行保存微博数据的任务
	 * @param mDataSource
	 */
	public void saveDataLocal(ThreadPoolManager mNetThread, String type,
							  final List<WeiboBean> mDataSource, final Vapplication app) {
		// Wraps the arguments and this adapter in a SaveDataTask and passes it to the given
		// ThreadPoolManager, with true as the second argument to executeTask.
		mNetThread.executeTask(new SaveDataTask(type, mDataSource, app, this),
				true);
	}
}
