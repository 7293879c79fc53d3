/*
 * Keeps one SQLite database with four tables: message groups, surnames, contacts and per-message
 * hit counts. Callers get the shared instance through getInstance, which counts callers and opens
 * the database only once. close lowers that count and releases the database only when it reaches
 * zero. open fills the CREATE statements before DatabaseHelper is built, because onCreate runs
 * those static strings. Contact inserts split each name into surname and given name using the
 * lname table, so surnames should be stored before contacts.
 */
package com.rallatra.smsgroup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.bean.ContactResult;
import com.rallatra.smsgroup.bean.Lname;
import com.rallatra.smsgroup.bean.LnameResult;
import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.bean.MessageResult;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.utils.StringUtil;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;

import java.util.ArrayList;

public class SQLiteHelper {

	/**
	 * Number of getInstance calls not yet matched by close. For example, two screens call
	 * getInstance (count 2) and one closes (count 1), so the database stays open.
	 */
	public static int Concurrent = 0;
	/**
	 * Created lazily by getInstance and set back to null by close, so a later getInstance builds
	 * and opens a new instance.
	 */
	public static SQLiteHelper instance;
	/** 短信类型分组表*/
	private static String DB_TABLE_MSG = "message";
	/** 联系人姓名表*/
	private static String DB_TABLE_LNAME = "lname";
	/** 联系人信息表*/
	private static String DB_TABLE_CONTACT = "contact";
	/** 短信点击率分组表*/
	private static String DB_TABLE_HITS="hits";
	
	private static String TABLEMARKED = "";
	/**
	 * Set by open before the DatabaseHelper exists. onCreate executes these strings, so they must
	 * be filled before getWritableDatabase creates the tables.
	 */
	private static String DB_CREATE_MSG = "";
	private static String DB_CREATE_LNAME = "";
	private static String DB_CREATE_CONTACT = "";
	private static String DB_CREATE_HITS = "";
	private static final String DB_NAME = "smsgroup.db";
	/**
	 * Version passed to SQLiteOpenHelper. Raising it makes onUpgrade run on databases that already
	 * exist.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Row key column of the message, lname and contact tables, also passed as the null-column
	 * argument of insert. The hits table is keyed by smsid instead.
	 */
	public static final String KEY_ID = "_id";
	private static final String TAG = "SQLiteHelper";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	/**
	 * Only stores the context; no database is opened until open runs, which getInstance does.
	 */
	public SQLiteHelper(Context context) {
		mContext = context;
	}
	/**
	 * SQLiteHelper instance
	 * @return
	 */
	public static SQLiteHelper getInstance(Context c){
		// Raised on every call, even when the instance already exists, so each getInstance must be
		// paired with exactly one close.
		Concurrent++;
		// The outer check avoids taking the lock once an instance exists. The inner check, inside
		// the lock, keeps two threads from both building one.
		if (instance == null) {
			synchronized (SQLiteHelper.class) {
				if (instance == null) {
					instance = new SQLiteHelper(c);
				   instance.open();
				}
			}
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper subclass that creates the four tables from the static CREATE strings when
	 * the database file is first made.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * 
		 *  onCreate
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			//消息分组表
			db.execSQL(DB_CREATE_MSG);
			//存放联系人姓
			db.execSQL(DB_CREATE_LNAME);
			//联系人表
			db.execSQL(DB_CREATE_CONTACT);
			//短信点击率表
			db.execSQL(DB_CREATE_HITS);
			
		}

		/**
		 * onUpgrade
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}

	/**
	 * open
	 * 
	 * @throws SQLException
	 */
	private void open() throws SQLException {

			// These statements are rebuilt on every open call, even when the early return below
			// fires. In the message table smsid identifies a message and type groups it under a
			// tab.
			DB_CREATE_MSG = "CREATE TABLE " + DB_TABLE_MSG + " ("
					+ "_id INTEGER PRIMARY KEY, "
					+ "type INTEGER,"
					+ "typeName TEXT,"
					+ "smsid INTEGER,"
					+ "hit INTEGER,"
					+ "content TEXT)";
			
			DB_CREATE_LNAME = "CREATE TABLE " + DB_TABLE_LNAME + " ("
					+ "_id INTEGER PRIMARY KEY, "
					+ "name TEXT)";
			
			DB_CREATE_CONTACT = "CREATE TABLE " + DB_TABLE_CONTACT + " ("
					+ "_id INTEGER PRIMARY KEY, "
					+ "id INTEGER,"
					+ "typeId INTEGER,"
					+ "phoneType TEXT,"
					+ "name TEXT,"
					+ "callName TEXT,"
					+ "sName TEXT,"
					+ "cName TEXT,"
					+ "phoneNum TEXT,"
					+ "sortKey TEXT)";
			
			// smsid is the primary key here, so there is at most one hit row per message;
			// saveOrUpdateHits relies on that.
			DB_CREATE_HITS = "CREATE TABLE " + DB_TABLE_HITS + " ("
					+ "smsid INTEGER PRIMARY KEY, "
					+ "hit INTEGER)";

		// A repeated open on the same instance keeps the connection it already has.
		if (mSQLiteDatabase != null) {
			return;
		}

		mDatabaseHelper = new DatabaseHelper(mContext);
		// getWritableDatabase creates the file and calls onCreate on first use. It throws
		// SQLException if the database cannot be opened.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 *  close
	 */
	public void close() {
		Concurrent--;
		// At zero or below, the helper is closed and instance is cleared, so the next getInstance
		// creates a fresh object and opens it again.
		if(Concurrent <= 0){
			mDatabaseHelper.close();
			instance = null;
		}
	}
	
	/**
	 * BatchInsertMsg 插入message表
	 * @param message
	 * @return
	 */
	public long BatchInsertMsg(MessageResult message) {
		// Holds only the row id of the last insert. insert returns -1 on failure, so a failed last
		// row gives -1 even if earlier rows went in, and an empty list returns 0.
		long RecNo=0;
		ArrayList<Message> messageList = message.getMessage();
		// One ContentValues is reused for every row and cleared after each insert, so one row's
		// values do not carry into the next.
		ContentValues initialValues = new ContentValues();
		// One transaction around the whole loop commits all rows together instead of one write per
		// row.
		mSQLiteDatabase.beginTransaction();
		for (int i = 0; i < messageList.size(); i++) {
			Message msg=messageList.get(i);
			initialValues.put("type", msg.getType());
			initialValues.put("typeName", msg.getTypeName());
			initialValues.put("smsid", msg.getSmsid());
			initialValues.put("hit", msg.getHit());
			initialValues.put("content", msg.getContent());
			RecNo = mSQLiteDatabase
			.insert(DB_TABLE_MSG, KEY_ID, initialValues);
			initialValues.clear();
		}
		// setTransactionSuccessful must come before endTransaction; without it, endTransaction
		// rolls back every row inserted in the loop.
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();		
		return RecNo;
	}
	
	/**
	 * BatchInsertLname 批量插入lname表
	 * @param lnameResult
	 * @return
	 */
	public long BatchInsertLname(LnameResult lnameResult) {
		long RecNo=0;
		ArrayList<Lname> lnameList =lnameResult.getLname();
		ContentValues initialValues = new ContentValues();
		mSQLiteDatabase.beginTransaction();
		for (int i = 0; i < lnameList.size(); i++) {
			// Rows stored here are what findLname returns, and contact name splitting depends on
			// them.
			initialValues.put("name",lnameList.get(i).getName());
			RecNo = mSQLiteDatabase
			.insert(DB_TABLE_LNAME, KEY_ID, initialValues);
			initialValues.clear();
		}
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();		
		return RecNo;
	}
	/**
	 * BatchInsertContact 批量插入联系人
	 * @param contactResult
	 * @return
	 */
	public long BatchInsertContact(ContactResult contactResult) {
		long RecNo=0;
		ArrayList<Contact> contactList = contactResult.getContact();
		ContentValues initialValues = new ContentValues();
		mSQLiteDatabase.beginTransaction();
		for (int i = 0; i < contactList.size(); i++) {
			Contact contact=contactList.get(i);
			//key == id 必须一致
			initialValues.put("id", contact.getId());
			initialValues.put("typeId", contact.getTypeId());
			initialValues.put("phoneType", contact.getPhoneType());
			initialValues.put("name", contact.getName());
			initialValues.put("callName", contact.getCallName());
			//根据联系人的姓名 得到姓和名 添加到数据库中
			String splitName=StringUtil.splitString(contact.getName(),findLname());
			String[]names=splitName.split(",");
			if(names.length==3){
				initialValues.put("sName",names[1]);
				initialValues.put("cName",names[2]);
			}
			initialValues.put("phoneNum", contact.getPhoneNum());
			initialValues.put("sortKey", contact.getSortKey());
			RecNo = mSQLiteDatabase.insert(DB_TABLE_CONTACT, KEY_ID, initialValues);
			initialValues.clear();
			// Advances the activity's static progress dialog by one step per contact row, when
			// that dialog exists.
			if(SMSGroupActivity.pdialog != null){
				SMSGroupActivity.pdialog.incrementProgressBy(1);
			}
		}
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();		
		return RecNo;
	}
	/**
	 * synchroContacts 同步手机联系人
	 * @param contactResult
	 */
	public void synchroContacts(ContactResult contactResult) {
		ArrayList<Contact> contactList = contactResult.getContact();
		ContentValues initialValues = new ContentValues();
		mSQLiteDatabase.beginTransaction();
		// Starts as the incoming contact's callName, but is replaced by the stored title when the
		// id is already in the table.
		String callName = null;
		// Id of the last contact read. Entries with the same id must follow each other in the
		// list, or rows inserted earlier in this loop for that id would be deleted.
		int lastId = -1;
		for (int i = 0; i < contactList.size(); i++) {
			Contact contact=contactList.get(i);
			callName  = contact.getCallName();
			//同步时，已存在的联系人保留原有称呼
			if(isContactExisted(contact.getId())){
				callName = queryTitleByContactId(contact.getId());
				//针对同一联系人有多个联系方式，只删除一次旧记录
				if(lastId != contact.getId()){
					deleteDataContact(contact.getId());
				}
			}
			lastId = contact.getId();
			//key == id 必须一致
			initialValues.put("id", contact.getId());
			initialValues.put("typeId", contact.getTypeId());
			initialValues.put("phoneType", contact.getPhoneType());
			initialValues.put("name", contact.getName());
			initialValues.put("callName", callName);
			//根据联系人的姓名 得到姓和名 添加到数据库中
			String splitName=StringUtil.splitString(contact.getName(),findLname());
			String[]names=splitName.split(",");
			if(names.length==3){
				initialValues.put("sName",names[1]);
				initialValues.put("cName",names[2]);
			}
			initialValues.put("phoneNum", contact.getPhoneNum());
			initialValues.put("sortKey", contact.getSortKey());
			mSQLiteDatabase.insert(DB_TABLE_CONTACT, KEY_ID, initialValues);
			initialValues.clear();
			if(SMSGroupActivity.pdialog != null){
				SMSGroupActivity.pdialog.incrementProgressBy(1);
			}
			
		}
		
		//删除手机上已不存在的联系人
		Cursor cursor = fetchAllContact();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					boolean isRemove = false;
					for (Contact mContact : contactList) {
						if (mContact.getId() == cursor.getInt(cursor
								.getColumnIndex("id"))){
							// isRemove is set when the id is found in the list, and only rows
							// where it stays false are deleted.
							isRemove = true;
							break;
						}
					}
					if (!isRemove) {
						deleteDataContact(cursor.getInt(cursor
								.getColumnIndex("id")));
					}
				}
				
			} finally {
				cursor.close();
			}
		}
		// Inserts, deletes of old rows and removal of vanished contacts all commit together here.
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();		
	}
	/**
	 * isContactExisted 判断联系人是否已经在数据库中存在
	 * @param contactId
	 * @return
	 */
	public boolean isContactExisted(int contactId) {
		// The columns fetched are never read; only whether at least one row has this id decides
		// the result.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE_CONTACT, new String[] {"id", "name", "phoneNum"}, "id=\"" + contactId + "\"", null,
				null, null, null, null);
		boolean return_flag = false;
		if (mCursor.getCount() > 0)
			return_flag = true;

		mCursor.close();

		return return_flag;
	}
	/**
	 * findCallNameByNum 根据指定号码匹配的人名
	 * @param phoneNum
	 * @return
	 */
	public String findCallNameByNum(String phoneNum) {
		// The loop returns on its first pass, so only the first matching row's callName is used,
		// and "" comes back when no row matches. phoneNum must match exactly; String.valueOf turns
		// a null argument into the text "null".
		Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_CONTACT, new String[] {"callName"}, "phoneNum=?",
				new String[] {String.valueOf(phoneNum)},
				null, null, null);
		if (mCursor != null) {
			try {
				while (mCursor.moveToNext()) {
					return mCursor.getString(mCursor
							.getColumnIndex("callName"));
				}
				
			} finally {
				mCursor.close();
			}
		}
		return "";
	}
	/**
	 * queryTitleByContactId 根据联系人Id查询称呼
	 * @param contactId
	 * @return
	 */
	public String queryTitleByContactId(int contactId) {
		// With several rows per contact id, the query has no ORDER BY, so which row's callName is
		// returned first is not fixed by this code.
		Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_CONTACT, new String[] {"callName"}, "id=\"" + contactId + "\"", null,
				null, null, null);
		if (mCursor != null) {
			try {
				while (mCursor.moveToNext()) {
					return mCursor.getString(mCursor
							.getColumnIndex("callName"));
				}
				
			} finally {
				mCursor.close();
			}
		}
		return "";
	}
		
	/**
	 * deleteDataMsg 删除信息分组表
	 * 
	 * @param rowId
	 * @return
	 */
	public boolean deleteDataMsg(long rowId) {
		// Matches smsid, not _id, and returns true when at least one row was removed.
		return mSQLiteDatabase.delete(DB_TABLE_MSG, "smsid=" + rowId, null) > 0;
	}
	/**
	 * deleteDataContact 删除联系人表
	 * @param rowId
	 * @return
	 */
	public boolean deleteDataContact(int rowId) {
		// Removes every row with this contact id, meaning all stored numbers of that contact.
		return mSQLiteDatabase.delete(DB_TABLE_CONTACT, "id=" + rowId, null) > 0;
	}
	
	/**
	 * fetchAllMsg 从信息分组表获取短信
	 * 
	 * @return
	 */
	public Cursor fetchAllMsg() {
		return mSQLiteDatabase.query(DB_TABLE_MSG, new String[] {"_id",
				"type", "typeName","smsid","hit","content"}, null, null,
				null, null, null);
	}
	/**
	 * getMsgType 获取Message分组
	 * @return
	 */
    public ArrayList<ScrollTabItemGroup.TabObject> getMsgType() {
    	ArrayList<ScrollTabItemGroup.TabObject> tabObjects = new ArrayList<ScrollTabItemGroup.TabObject>();
    	int type = -1;
    	String typeName = null;
		// Groups rows by type and sorts by type, giving one tab per distinct type. For example,
		// rows with types 2, 1, 2 give two tabs: type 1, then type 2. typeName and _id come from
		// whichever row SQLite picks within each group.
		Cursor cursor = mSQLiteDatabase.query(DB_TABLE_MSG, new String[] {"_id",
				"type", "typeName"}, null, null,
				"type", null, "type");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					type = cursor.getInt(cursor.getColumnIndex("type"));
					typeName = cursor.getString(cursor
							.getColumnIndex("typeName"));
					Log.info(TAG, "类型id"+cursor.getInt(cursor.getColumnIndex("type")));
					Log.info(TAG, "类型名字"+cursor.getString(cursor.getColumnIndex("typeName")));
					tabObjects.add(new ScrollTabItemGroup.TabObject(type, typeName));
				}
			} finally {
				cursor.close();
			}
		}
		return tabObjects;

	}
	/**
	 * findMsgById 根据类型Id获取短信信息
	 * @param id
	 * @return
	 */
	public ArrayList<Message> findMsgById(int id) {
		ArrayList<Message> msgList = new ArrayList<Message>();
		Cursor cursor = mSQLiteDatabase.query(DB_TABLE_MSG, new String[] {"_id",
				"type", "typeName","smsid","hit","content"}, "type='"+id+"'", null,
				null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Message msg = new Message();
					msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
					msg.setTypeName(cursor.getString(cursor
							.getColumnIndex("typeName")));
					msg.setSmsid(cursor.getInt(cursor.getColumnIndex("smsid")));
					msg.setHit(cursor.getInt(cursor.getColumnIndex("hit")));
					msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
					msgList.add(msg);
				}
			} finally {
				cursor.close();
			}
		}
		return msgList;
	}
	/**
	 * findAllMsg 查询所有短信
	 * 
	 * @return
	 */
	public ArrayList<Message> findAllMsg() {
		ArrayList<Message> msgList = new ArrayList<Message>();
		Cursor cursor = fetchAllMsg();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Message msg = new Message();
					msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
					msg.setTypeName(cursor.getString(cursor
							.getColumnIndex("typeName")));
					msg.setSmsid(cursor.getInt(cursor.getColumnIndex("smsid")));
					msg.setHit(cursor.getInt(cursor.getColumnIndex("hit")));
					msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
					msgList.add(msg);
				}
			} finally {
				cursor.close();
			}
		}
		return msgList;
	}	
	/**
	 * fetchAllLname 
	 * @return
	 */
	public Cursor fetchAllLname() {
		return mSQLiteDatabase.query(DB_TABLE_LNAME, new String[] {"_id",
				"name"}, null, null,
				null, null, null);
	}
	/**
	 * findLname() 查询百家姓
	 * @return
	 */
	public ArrayList<Lname> findLname() {
		// Builds one Lname per row of the lname table; an empty table yields an empty list.
		ArrayList<Lname> surnames=new ArrayList<Lname>();
		Cursor cursor = fetchAllLname();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Lname lname = new Lname();				
					lname
							.setName(cursor
									.getString(cursor.getColumnIndex("name")));
					Log.info(TAG,"查询百家姓="+cursor.getString(cursor.getColumnIndex("name")));
					surnames.add(lname);
				}
			} finally {
				cursor.close();
			}
		}
		return surnames;
	}
	/**
	 * fetchAllContact 获取所有联系人
	 * 
	 * @return
	 */
	public Cursor fetchAllContact() {
		// The caller owns the returned cursor and must close it.
		return mSQLiteDatabase.query(DB_TABLE_CONTACT, new String[] {"_id",
				"id", "typeId", "phonetype", "name", "callname", "sName", "cName", "phonenum", "sortKey"}, null, null,
				null, null, null);
	}
	
	/**
	 * Counts rows, not people: a contact stored with two numbers counts twice.
	 */
	public int getAllContactCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = fetchAllContact();
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return count;
	}
	
	/**
	 * get contact count in special group
	 * 
	 * @return
	 */
	public int findGroupItemCount(int groupId) {

		Log.debug(TAG, " findGroupItemCount  groupId= " + groupId);
		// Counts the contact rows whose typeId equals groupId.
		Cursor cursor = mSQLiteDatabase.query(DB_TABLE_CONTACT, new String[] {"_id",
				"id", "typeId", "phonetype", "name", "callname", "sName", "cName", "phonenum"}, "typeId=\"" + groupId + "\"", null,
				null, null, null);
		int count = cursor.getCount();
		cursor.close();
		Log.debug(TAG, " findGroupItemCount  = " + count);
		
		return cursor == null ? 0 : count;

	}
	
	/**
	 * findAllContact获取所有联系人
	 * @return
	 */
	public ArrayList<Contact> findAllContact() {
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		Cursor cursor = fetchAllContact();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Contact contact = new Contact();
					contact.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
					contact.setTypeId(cursor.getInt(cursor.getColumnIndex("typeId")));
					contact.setPhoneType(cursor
							.getString(cursor.getColumnIndex("phoneType")));
					contact.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					contact.setCallName(cursor.getString(cursor
							.getColumnIndex("callName")));
					contact.setsName(cursor.getString(cursor.getColumnIndex("sName")));
					contact.setcName(cursor.getString(cursor
							.getColumnIndex("cName")));
					contact.setPhoneNum(cursor.getString(cursor
							.getColumnIndex("phoneNum")));
					contact.setSortKey(cursor.getString(cursor
							.getColumnIndex("sortKey")));
					contactList.add(contact);
				}
			} finally {
				cursor.close();
			}
		}
		return contactList;
	}
	
	/**
	 * 根据分组Id获取联系人
	 * @param groupId
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<Contact> getGroupDatasByGroupId(int groupId)
	throws SQLException {

		ArrayList<Contact> contactList = new ArrayList<Contact>();

		// Because _id is among the selected columns, DISTINCT removes no rows here.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE_CONTACT, new String[] {"_id",
				"id", "typeId", "phoneType", "name", "callName", "sName", "cName", "phoneNum", "sortKey"}, "typeId=\"" + groupId + "\"", null,
				null, null, null, null);

		if (mCursor == null)
			Log.debug(TAG, "getGroupDatasByGroupId mCursor == null ");

		if (mCursor != null) {

			try {
				while (mCursor.moveToNext()) {
					Contact contact = new Contact();
					contact.set_id(mCursor.getInt(mCursor.getColumnIndex("_id")));
					contact.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
					contact.setTypeId(mCursor.getInt(mCursor.getColumnIndex("typeId")));
					contact.setPhoneType(mCursor
							.getString(mCursor.getColumnIndex("phoneType")));
					contact.setName(mCursor.getString(mCursor
							.getColumnIndex("name")));
					contact.setCallName(mCursor.getString(mCursor
							.getColumnIndex("callName")));
					contact.setsName(mCursor.getString(mCursor.getColumnIndex("sName")));
					contact.setcName(mCursor.getString(mCursor
							.getColumnIndex("cName")));
					contact.setPhoneNum(mCursor.getString(mCursor
							.getColumnIndex("phoneNum")));
					contact.setSortKey(mCursor.getString(mCursor
							.getColumnIndex("sortKey")));
					contactList.add(contact);
				}
			} finally {
				mCursor.close();
			}

		}
		return contactList;
	}
	/**
	 * fetchData 不执行查询，始终返回null
	 * 
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchData(long rowId) throws SQLException {

		Cursor mCursor = null;

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	   * updateMsg 更新短信
	   * @param msgList
	   * @return
	   */
	  public boolean updateMsg(ArrayList<Message> msgList){
			// Only the hit column is changed, on message rows matched by smsid. The result
			// reflects just the last update, and an empty list returns false.
			ContentValues args = new ContentValues();
			int RecNo=0;
			mSQLiteDatabase.beginTransaction();
			for(int i=0;i<msgList.size();i++){
				Message msg=msgList.get(i);
				args.put("hit", msg.getHit());
				RecNo=mSQLiteDatabase.update(DB_TABLE_MSG, args, "smsid='"+msg.getSmsid()+"'", null);
				args.clear();
			}
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
			return RecNo>0;
			}
	  
	/**
	 * Writes only callName, matching each row by _id, so each stored number of a contact is
	 * updated on its own.
	 */
	public boolean updateContact(ArrayList<Contact> contactList){
		ContentValues args = new ContentValues();
		int recNo=0;
		mSQLiteDatabase.beginTransaction();
		for(int i=0; i<contactList.size(); i++){
			Contact contact = contactList.get(i);
			args.put("callName", contact.getCallName());
			// The result keeps only the last row's count, so it says whether the final update hit
			// a row; an empty list returns false.
			recNo = mSQLiteDatabase.update(DB_TABLE_CONTACT, args, "_id='"+contact.get_id()+"'", null);
			args.clear();
		}
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
		return recNo>0;
	}

	  /**
	   * Open cursor over every hits row; callers close it.
	   */
	  private Cursor findHits(){
		return mSQLiteDatabase.query(DB_TABLE_HITS, new String[] {
				"smsid", "hit"}, null, null,null, null, null);
	  }
	  
	  /**
	   * Returns Message beans with only smsid and hit filled in, one per hits row.
	   */
	  public ArrayList<Message> findAllHits(){
		  ArrayList<Message> msgList = new ArrayList<Message>();
		  Cursor cursor = findHits();
		  if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						Message msg = new Message();
						msg.setSmsid(cursor.getInt(cursor
								.getColumnIndex("smsid")));
						msg.setHit(cursor.getInt(cursor
								.getColumnIndex("hit")));
						msgList.add(msg);
					}
				} finally {
					cursor.close();
				}
			}
		  return msgList;
	  }
	  
	  
	  /**
	   * insertHits 插入数据
	   * @param smsid
	   * @param hit
	   * @return
	   */
	  private long insertHits(int smsid, int hit) {
		    // insert returns -1 if the row cannot be added, for example when this smsid already
		    // has a row.
		    ContentValues initialValues = new ContentValues();
		    initialValues.put("smsid", smsid);
		    initialValues.put("hit", hit);
		    long reNO=mSQLiteDatabase.insert(DB_TABLE_HITS, null, initialValues);
		    initialValues.clear();
		    return reNO;
	  }
	  /**
	   * updateHits
	   * @param smsid
	   * @param hit
	   * @return
	   */
	  private int updateHits(int smsid,int hit){
		    ContentValues initialValues = new ContentValues();
		    initialValues.put("smsid", smsid);
		    initialValues.put("hit", hit);
		    // smsid is written again alongside hit, with the same value it is matched on.
		    int reNO=mSQLiteDatabase.update(DB_TABLE_HITS, initialValues,"smsid = '"+ smsid + "'", null);
		    initialValues.clear();
		    return reNO;
	  }
	  /**
	   * saveOrUpdateHits 保存或者更新点击率
	   * @param smsid
	   * @return
	   */
	  public boolean saveOrUpdateHits(int smsid){
		  // Returns true in both branches, whatever the insert or update returned.
		  boolean reBoo=false;
		  	boolean isExist=false;
		  	//短信hit 默认值
			int hit = 1;
			// Scans every hits row in Java to find smsid instead of filtering in the query.
			Cursor cursor=findHits();
			Log.info(TAG, "cursor="+cursor.toString());
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						int rowSmsid =cursor.getInt(cursor.getColumnIndex("smsid"));
						int rowHit =cursor.getInt(cursor.getColumnIndex("hit"));
						Log.info(TAG, "短信id="+rowSmsid);
						if(smsid==rowSmsid){
							hit=rowHit;
							isExist=true;
							break;
						}
					}
				} finally {
					cursor.close();
				}
			}
			// A new smsid is inserted with hit 1, and an existing one gets its stored hit plus
			// one. For example, the first call for smsid 5 inserts (5, 1) and the second finds 1
			// and writes 2.
			if(isExist){
				int reNo=updateHits(smsid, hit+1);
				Log.info(TAG, "插入的行数="+reNo);
				reBoo=true;
			}else{
				long reNo=insertHits(smsid, hit);
				Log.info(TAG, "插入的行数="+reNo);
				reBoo=true;
			}
			return reBoo;
	  }
}
