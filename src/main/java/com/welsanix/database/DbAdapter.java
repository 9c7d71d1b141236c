package com.welsanix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welsanix.R;

/**
 * Base for all table adapters. The helper and database are static, so one connection is opened by
 * the first adapter built and then reused by all later ones, until close; the next adapter built
 * after close opens it again.
 */
public class DbAdapter {
	private static final int DATABASE_VERSION = 1;

	protected Context context;
	protected static DatabaseHelper mDbHelper;
	protected static SQLiteDatabase mDb = null;

	public DbAdapter(Context context) {
		synchronized (DbAdapter.class) {
			this.context = context;
			if (mDbHelper == null) {
				mDbHelper = new DatabaseHelper(context);
			}
			if (mDb == null) {
				mDb = mDbHelper.getWritableDatabase();
			}
			Log.d("", "'");
		}
	}

	/**
	 * This closes the shared static database, so it affects every adapter instance, not only this
	 * one.
	 */
	public void close() {
		mDb.close();
		mDbHelper.close();
		mDb = null;
	}

	class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;

		public DatabaseHelper(Context context) {
			// Database file "welsanix". Raising DATABASE_VERSION makes SQLiteOpenHelper call
			// onUpgrade on existing installs.
			super(context, "welsanix", null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			create(db);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops all four tables and rebuilds them, which discards every stored
			// contact, message and setting. Only commonLanguage gets content back, reseeded from
			// resources.
			db.execSQL("DROP TABLE IF EXISTS favirate");
			db.execSQL("DROP TABLE IF EXISTS conversation");
			db.execSQL("DROP TABLE IF EXISTS personal");
			db.execSQL("DROP TABLE IF EXISTS commonLanguage");

			create(db);
		}

		/**
		 * Builds the schema. The column order of conversation and commonLanguage must stay in step
		 * with the positional readers in the adapters.
		 */
		private void create(SQLiteDatabase db) {
			// favirate table
			db.execSQL("CREATE TABLE favirate(" 
							+ "_id integer primary key autoincrement, "
							+ "nilname text,"				//昵称
							+ "contactId integer,"			//联系人ID
							+ "locName text,"				//系统联系人姓名
							+ "uuid varchar(30),"			//账号唯一ID
							+ "username text," 				//用户名
							+ "email text," 		
							+ " Phone text," 
							+ " typesys integer," 
							+ " typecol integer," 
							+ " conversationId integer," 
							+ "lastWord text," 
							+ "lastWordTime varchar(22)," 
							+ "messageRead integer," //未读消息
							+ "defaultPhone text," //默认联系电话，针对组
							+ "defaultEmail text," //默认联系邮箱，针对组
							+ "namePinyin text)"  //拼音用于排序
					);

			// Message Table
			db.execSQL("CREATE TABLE " 
							+ "conversation(" 
							+ "_id integer primary key autoincrement, " 	//标识
							+ "msgId LONG, " 			//消息唯一标识
							+ "favirateId integer," 	//联系人ID
							+ "transferType integer, "	//传输方式
							+ "sendType integer, " 		//本地\服务区
							+ "msgType integer," 		//信息类型
							+ "content text, " 			//内容
							+ "filePath varchar(255), " 	//文本文件路径
							+ "thumbPath varchar(255), " //图片缩略图路径
							+ "fileSize LONG, " 			//文件大小
							+ "fileUrl varchar(255), " 	//文件服务器地址
							+ "thumbUrl varchar(255), " 	//缩略图服务器地址
							+ "time varchar(22),"  		//服务器时间
							+ "status integer, " 		//状态
							+ "readed integer, " 
							+ "currentProcessNum integer,"//当前接收进度
							+ "totalProcessNum integer,"	//总共大小 
							+ "toAddress varchar(255), " //目的地址，群发用
							+ "forwardId long," 
							+ "upCompressFile varchar(255), " //上传压缩文件路径
							+ "compressRate integer )" //上传比率，0为未压缩，100为100比率，全部
					);

			// personal table
			db.execSQL("CREATE TABLE personal(" 
							+ "uuid varchar(30), " 
							+ "username varchar(80)," 
							+ "phone varchar(20)," 
							+ "email varchar(255)," 
							+ "ring integer, " 
							+ "quickReply integer,"
							+ "lastSendPath VARCHAR(255),"
							+ "renewableVersion VARCHAR(10),"
							+ "fileSavePath VARCHAR(255),"
							+ "fileSavePathType integer,"
							+ "lastUpContactTime DATE,"
							+ "UpContactId integer,"
							+ "lastGetRecommendTime DATE," //上次获得推荐时间
							+ "vibrate integer )");
			
			db.execSQL("CREATE TABLE commonLanguage(" + 
							"_id integer primary key autoincrement, "	//标识
							+ "content text)");
			// Seeds the default phrases from the commLanguage string array. Each phrase is bound
			// as a parameter, so quotes in the text need no escaping. The resources come from the
			// context given when the helper was first created.
			String[] commLanguages= context.getResources().getStringArray(R.array.commLanguage);
			for(String commLanguage : commLanguages){
				db.execSQL("INSERT INTO commonLanguage(content" 
						+")  VALUES(?)", new String[] { commLanguage });
			}
		}
	}
}
