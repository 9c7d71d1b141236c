/*
 * Table and column names for the app's local database, plus the SQL that drops, creates and seeds
 * the favirate, conversation, commonLanguage and personal tables. Column names in the statements
 * are built from the field constants, so changing a constant's value changes the schema and every
 * query that uses it at once. The create statements use SQLite syntax (integer primary key
 * autoincrement). There is one drop statement for each create statement, so a table can be rebuilt
 * by running drop and then create. Seed inserts use ? placeholders that are bound in column order.
 */
package com.welsanix.constants;

public interface DatabaseConstants {

	public final static String DATABASE_NAME = "welsanix";
	/**
	 * Primary-key column shared by the favirate, conversation and commonLanguage tables, where it
	 * is an autoincrement integer; the personal table has no such column.
	 */
	public final static String TABLE_ID = "_id";
	/**
	 * 收藏夾表
	 */
	public final static String TABLENAME_FAVIRATE = "favirate";
	public final static String FAVIRATE_FIELD_NILNAME = "nilname";
	public final static String FAVIRATE_FIELD_UUID = "uuid";
	public final static String FAVIRATE_FIELD_USERNAME = "username";
	public final static String FAVIRATE_FIELD_EMAIL = "email";
	/**
	 * The value is "Phone" with a capital P, unlike PERSONAL_FIELD_PHONE; SQLite matches column
	 * names without regard to case, but Java string comparisons of the names do not.
	 */
	public final static String FAVIRATE_FIELD_PHONE = "Phone";
	public final static String FAVIRATE_FIELD_TYPESYS = "typesys";
	public final static String FAVIRATE_FIELD_TYPECOL = "typecol";
	public final static String FAVIRATE_FIELD_CONTACTID = "contactId";
	public final static String FAVIRATE_FIELD_LOCALUSERNAME = "locName";
	/**
	 * The column text is "conversationId", the same as
	 * AttributeConstants.ATTRIBUTE_CONVERSATIONID.
	 */
	public final static String FAVIRATE_FIELD_LASTCONVERID = "conversationId";
	public final static String FAVIRATE_FIELD_LASTWORD = "lastWord";
	/**
	 * Stored as varchar(22); a yyyy-MM-dd HH:mm:ss value takes 19 of those characters.
	 */
	public final static String FAVIRATE_FIELD_LASTWORDTIME = "lastWordTime";
	public final static String FAVIRATE_FIELD_MESSAGEREAD = "messageRead";
	public final static String FAVIRATE_FIELD_DEFAULTPHONE = "defaultPhone";
	public final static String FAVIRATE_FIELD_DEFAULTEMAIL = "defaultEmail";
	/**
	 * Last column of the favirate table and the fifth value bound by
	 * INSERT_CONTACTTO_CREATETABLE_FAVIRATE.
	 */
	public final static String FAVIRATE_FIELD_NAMEPINYIN = "namePinyin";

	/**
	 * 对话框表
	 */
	public final static String TABLENAME_CONVERSATION = "conversation";
	/**
	 * Declared LONG, like fileSize and the lowercase long forwardId; in SQLite a type name without
	 * INT takes NUMERIC affinity rather than INTEGER.
	 */
	public final static String CONVERSATION_FIELD_MESSAGEID = "msgId";
	/**
	 * 依据FavirateId查询会话列表时使用
	 */
	public final static String CONVERSATION_FIELD_FAVIRATEID = "favirateId";
	/**
	 * 标记传输类型，接收或发送
	 */
	public final static String CONVERSATION_FIELD_TRANSFERTYPE = "transferType";
	/**
	 * 標記發送類型，群發、郵件、短信等，用於將提交的消息進行分類發送
	 */
	public final static String CONVERSATION_FIELD_SENDTYPE = "sendType";
	public final static String CONVERSATION_FIELD_MESSAGETYPE = "msgType";
	public final static String CONVERSATION_FIELD_CONTENT = "content";
	public final static String CONVERSATION_FIELD_FILEPATH = "filePath";
	public final static String CONVERSATION_FIELD_THUMBPATH = "thumbPath";
	public final static String CONVERSATION_FIELD_FILESIZE = "fileSize";
	public final static String CONVERSATION_FIELD_FILEURL = "fileUrl";
	public final static String CONVERSATION_FIELD_THUMBURL = "thumbUrl";
	public final static String CONVERSATION_FIELD_TIME = "time";
	public final static String CONVERSATION_FIELD_STATUS = "status";
	/**
	 * 用于标记是否已阅读
	 */
	public final static String CONVERSATION_FIELD_READED = "readed";
	/**
	 * Current and total counters are stored as a pair of plain integer columns; the schema adds no
	 * constraint between them, such as current not exceeding total.
	 */
	public final static String CONVERSATION_FIELD_CURRENTPROCESSNUM = "currentProcessNum";
	public final static String CONVERSATION_FIELD_TOTALPROCESSNUM = "totalProcessNum";
	/**
	 * 用于檢視轉發消息的內容時,但是在會話表中並沒有找到相應的記錄
	 */
	public final static String CONVERSATION_FIELD_FARWARDID = "forwardId";
	public final static String CONVERSATION_FIELD_TOADDRESS = "toAddress";
	public final static String CONVERSATION_FIELD_UPLOADCOMPRESSFILE = "upCompressFile";
	public final static String CONVERSATION_FIELD_COMPRESSRATE = "compressRate";

	/**
	 * 短语分类表
	 */
	public final static String TABLENAME_COMMONLANGAGE = "commonLanguage";
	/**
	 * The commonLanguage table has only _id and content, and INSERT_COMMONLANGUAGE binds content
	 * alone.
	 */
	public final static String COMMONLANGAGE_FIELD_CONTENT = "content";

	/**
	 * 系统设置文件表
	 */
	public final static String TABLENAME_PERSONAL = "personal";
	public final static String PERSONAL_FIELD_UUID = "uuid";
	public final static String PERSONAL_FIELD_USERNAME = "username";
	public final static String PERSONAL_FIELD_PHONE = "phone";
	public final static String PERSONAL_FIELD_EMAIL = "email";
	public final static String PERSONAL_FIELD_RING = "ring";
	public final static String PERSONAL_FIELD_VIBRATE = "vibrate";
	public final static String PERSONAL_FIELD_QUICKREPLY = "quickReply";
	public final static String PERSONAL_FIELD_LASTSENDPATH = "lastSendPath";
	/**
	 * 用于存储是否有新版本侯选
	 */
	public final static String PERSONAL_FIELD_RENEWABLEVERSION = "renewableVersion";
	/**
	 * 文件会話消息文件存储路径
	 */
	public final static String PERSONAL_FIELD_FILESAVEPATH = "fileSavePath";
	public final static String PERSONAL_FIELD_FILESAVEPATHTYPE = "fileSavePathType";
	/**
	 * 上次上传至服务器的联系人时间
	 */
	public final static String PERSONAL_FIELD_LASTUPCONTACTTIME = "lastUpContactTime";
	/**
	 * 上次提交到服务器的联系人Id
	 */
	public final static String PERSONAL_FIELD_LASTUPCONTACTID = "UpContactId";
	/**
	 * 推荐列表保存时间
	 */
	public final static String PERSONAL_FIELD_LASTGETRECOMMENDTIME  = "lastGetRecommendTime";


	/**
	 * 数据库删除表语句
	 */
	public final static String DROPTABLE_CONVERSATION = "DROP TABLE IF EXISTS "
		+ TABLENAME_CONVERSATION;
	
	/**
	 * IF EXISTS lets each drop run on a database where the table was never created without raising
	 * an error.
	 */
	public final static String DROPTABLE_FAVIRATE =  "DROP TABLE IF EXISTS "
		+ TABLENAME_FAVIRATE;

	public final static String DROPTABLE_COMMONLANGAGE = "DROP TABLE IF EXISTS "
		+ TABLENAME_COMMONLANGAGE;
	public final static String DROPTABLE_PERSONAL = "DROP TABLE IF EXISTS "
		+ TABLENAME_PERSONAL;


	/**
	 * 数据库初始化数据
	 */
	public final static String INSERT_COMMONLANGUAGE = "INSERT INTO " 
		+ TABLENAME_COMMONLANGAGE + "(" + COMMONLANGAGE_FIELD_CONTENT + ") " 
		+ " VALUES(?)";
	/**
	 * Five ? placeholders bind, in order, contactId, locName, typesys, typecol and namePinyin; _id
	 * is filled by autoincrement and the other eleven columns stay NULL.
	 */
	public final static String INSERT_CONTACTTO_CREATETABLE_FAVIRATE = 
		"INSERT INTO " + TABLENAME_FAVIRATE
		+ "(" + FAVIRATE_FIELD_CONTACTID + "," 
		+ FAVIRATE_FIELD_LOCALUSERNAME + ","
		+ FAVIRATE_FIELD_TYPESYS + ","
		+ FAVIRATE_FIELD_TYPECOL + ","
		+ FAVIRATE_FIELD_NAMEPINYIN + ") "
		+ "VALUES(?,?,?,?,?)"
	;


	/** 联系人查询每页大小 */
	public static final int SEARCH_PAGESIZE = 20;
	
	public static final String SENTFILE_FIELD_FILENAME ="fileName";
	/**
	 * "fileSize" is the same text as CONVERSATION_FIELD_FILESIZE.
	 */
	public static final String SENTFILE_FIELD_FILESIZE ="fileSize";
	public static final String SENTFILE_FIELD_APPNAME ="appName";
	/**
	 * 要上传的文件存放在软件安装目录下的目录
	 */
	public static final String SENTFILE_FIELD_APPDIR ="appDir";
	/**
	 * 存放压缩文件的大小信息
	 */
	public static final String SENTFILE_FIELD_COMPRESSSIZE ="compressSize";
	/**
	 * 存放要上传的文件最新的修改时间，在上传后，若有变化重新上传
	 */
	public static final String SENTFILE_FIELD_MODIFYTIME ="modifyTime";
	


	/**
	 * 数据库创建表语句
	 */
	public static final String CREATETABLE_COMMONLANGUAGE = "CREATE TABLE " 
		+ TABLENAME_COMMONLANGAGE +"("+ TABLE_ID +" integer primary key autoincrement, "
		+ COMMONLANGAGE_FIELD_CONTENT +" text)";



	/**
	 * The personal table declares no primary key or _id column, so nothing in the schema limits
	 * how many rows it holds. Vibrate comes last, after the DATE columns, which SQLite gives
	 * NUMERIC affinity.
	 */
	public static final String CREATETABLE_PERSONAL = "CREATE TABLE "
		+ TABLENAME_PERSONAL + "(" 
		+ PERSONAL_FIELD_UUID + " varchar(30), " 
		+ PERSONAL_FIELD_USERNAME + " varchar(80)," 
		+ PERSONAL_FIELD_PHONE + " varchar(20)," 
		+ PERSONAL_FIELD_EMAIL + " varchar(255)," 
		+ PERSONAL_FIELD_RING + " integer, "
		+ PERSONAL_FIELD_QUICKREPLY + " integer,"
		+ PERSONAL_FIELD_LASTSENDPATH + " VARCHAR(255),"
		+ PERSONAL_FIELD_RENEWABLEVERSION + " VARCHAR(10),"
		+ PERSONAL_FIELD_FILESAVEPATH + " VARCHAR(255),"
		+ PERSONAL_FIELD_FILESAVEPATHTYPE + " integer,"
		+ PERSONAL_FIELD_LASTUPCONTACTTIME + " DATE,"
		+ PERSONAL_FIELD_LASTUPCONTACTID + " integer,"
		+ PERSONAL_FIELD_LASTGETRECOMMENDTIME + " DATE,"
		+ PERSONAL_FIELD_VIBRATE + " integer"  + " )";

	/**
	 * Seventeen columns: _id plus the sixteen FAVIRATE_FIELD constants, in a different order from
	 * their declarations above. SQLite does not enforce the varchar lengths.
	 */
	public static final String CREATETABLE_FAVIRATE = "CREATE TABLE "
		+ TABLENAME_FAVIRATE 
		+ "("+ TABLE_ID +" integer primary key autoincrement, "
		+ FAVIRATE_FIELD_NILNAME +" text,"
		+ FAVIRATE_FIELD_CONTACTID +" integer,"
		+ FAVIRATE_FIELD_LOCALUSERNAME +" text,"
		+ FAVIRATE_FIELD_UUID +" varchar(30),"
		+ FAVIRATE_FIELD_USERNAME +" text,"
		+ FAVIRATE_FIELD_EMAIL +" text, " 
		+ FAVIRATE_FIELD_PHONE +" text, " 
		+ FAVIRATE_FIELD_TYPESYS +" integer, "
		+ FAVIRATE_FIELD_TYPECOL +" integer, " 
		+ FAVIRATE_FIELD_LASTCONVERID + " integer,"
		+ FAVIRATE_FIELD_LASTWORD + " text,"
		+ FAVIRATE_FIELD_LASTWORDTIME + " varchar(22),"
		+ FAVIRATE_FIELD_MESSAGEREAD + " integer,"
		+ FAVIRATE_FIELD_DEFAULTPHONE + " text," 
		+ FAVIRATE_FIELD_DEFAULTEMAIL + " text,"
		+ FAVIRATE_FIELD_NAMEPINYIN + " text"+")";

	/**
	 * Twenty-one columns: _id plus every CONVERSATION_FIELD constant. favirateId has no REFERENCES
	 * clause, so the schema does not tie conversation rows to any other table.
	 */
	public static final String CREATETABLE_CONVERSATION = "CREATE TABLE "
		+ TABLENAME_CONVERSATION 
		+ "("+ TABLE_ID +" integer primary key autoincrement, "
		+ CONVERSATION_FIELD_MESSAGEID +" LONG, "
		+ CONVERSATION_FIELD_FAVIRATEID +" integer,"
		+ CONVERSATION_FIELD_TRANSFERTYPE +" integer, " 
		+ CONVERSATION_FIELD_SENDTYPE +" integer, " 
		+ CONVERSATION_FIELD_MESSAGETYPE +" integer,"
		+ CONVERSATION_FIELD_CONTENT +" text, " 
		+ CONVERSATION_FIELD_FILEPATH +" varchar(255), "
		+ CONVERSATION_FIELD_THUMBPATH +" varchar(255), "
		+ CONVERSATION_FIELD_FILESIZE +" LONG, "
		+ CONVERSATION_FIELD_FILEURL +" varchar(255), "
		+ CONVERSATION_FIELD_THUMBURL +" varchar(255), "
		+ CONVERSATION_FIELD_TIME +" varchar(22),"
		+ CONVERSATION_FIELD_STATUS +" integer, "
		+ CONVERSATION_FIELD_READED +" integer, "
		+ CONVERSATION_FIELD_CURRENTPROCESSNUM +" integer,"
		+ CONVERSATION_FIELD_TOTALPROCESSNUM +" integer,"
		+ CONVERSATION_FIELD_TOADDRESS +" varchar(255), "
		+ CONVERSATION_FIELD_FARWARDID +" long,"
		+ CONVERSATION_FIELD_UPLOADCOMPRESSFILE +" varchar(255), "
		+ CONVERSATION_FIELD_COMPRESSRATE +" integer )";
}
