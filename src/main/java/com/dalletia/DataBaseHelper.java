package com.dalletia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.models.SearchObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class to manage Search Data SQLITE database operations.
 * */
public class DataBaseHelper extends SQLiteOpenHelper {

	// Logcat tag
	private static String TAG = "DataBaseHelper";
	
	
	/**
	 * Names both the bundled asset and the on-device file the helper opens. The copy only works
	 * while these match.
	 */
	private  static String DB_NAME = "Search_v2.db";
	private static String DB_PATH = "";
	private static Context mContext = null;
	
	// Database constants
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "Search";

	/** To identify that this is route, used as type */
	public static final String TYPE_ROUTE = "1";

	/** To identify that this is stop, used as type */
	public static final String TYPE_STOP = "2";
	
	/** To identify that this alert is synced, used as sync  */
	public static final String IS_SYNCED = "1";

	/** To identify that this alert is not synced, used as sync  */
	public static final String IS_NOT_SYNCED = "0";
	
	// Table Name
	private static final String TABLE_SEARCH = "Search";
	private static final String FIELD_ID = "id";
	private static final String FIELD_DATA_ID = "dataid";
	private static final String FIELD_LONGNAME = "longname";
	private static final String FIELD_SHORTNAME = "shortname";
	private static final String FIELD_TYPE = "datatype";
	private static final String FIELD_AGENCYID = "agencyid";
	private static final String FIELD_IS_SYNCED = "issynced";
	
	/**
	 * Constructor
	 * */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		// DB_PATH is static and only set here, so createDataBase depends on a helper having been
		// constructed first.
		DB_PATH = context.getApplicationInfo().dataDir+"/databases/";
		// copyDataBase reads assets through this static context; each new helper replaces it.
		this.mContext = context;
	}

	/**
	 * Tables are not created here; they come from the database copied out of the assets.
	 *
	 * @param db The database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Called when the database needs to be upgraded. Drops the search table
	 * and calls {@link #onCreate(SQLiteDatabase)} again.
	 *
	 * @param db The database.
	 * @param oldVersion The old database version.
	 * @param newVersion The new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);

		// Create tables again
		onCreate(db);
	}
	
	/**
	 * Check whether the data with given short name exists or not.
	 *
	 * @param   shortName The short name of search.
	 * @return  <code>true</code> if already exists, of <code>false</code> if not.
	 */
	public boolean checkIfExists(String shortName) {
		boolean val = false;
		// Each method opens its own database and closes it before returning, so the next call
		// reopens it.
		SQLiteDatabase database = this.getWritableDatabase();
		String selectQuery = "SELECT " + FIELD_ID + " FROM " + TABLE_SEARCH + " WHERE " + FIELD_SHORTNAME + " = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(shortName) });
		if (cursor != null && cursor.getCount() > 0) {
			val = true;
		}

		cursor.close();
		database.close();

		return val;
	}

	/**
	 * Get search type for search data of given id
	 *
	 * @param  id The unique search data id.
	 * @return  <code>String</code> type of search data.
	 */
	public String getSearchType(String id){
		// An empty string is returned when no row has this dataid.
		String type = "";
		SQLiteDatabase database = this.getWritableDatabase();
		String selectQuery = "SELECT " + FIELD_TYPE + " FROM " + TABLE_SEARCH
				+ " WHERE " + FIELD_DATA_ID + " = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			type =  cursor.getString(cursor.getColumnIndex(FIELD_TYPE));
		}

		cursor.close();
		database.close();
		
		return type;
	}

	/**
	 * Get search model for search data of given id
	 *
	 * @param  id The unique search data id.
	 * @return  <code>SearchObject</code> of the search data, or <code>null</code> if not found.
	 */
	public SearchObject getSearchModel(String id){
		SearchObject searchObject = null;
		SQLiteDatabase database = this.getWritableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_SEARCH
				+ " WHERE " + FIELD_DATA_ID + " = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		// If several rows share the dataid, only the first is used.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			searchObject =  new SearchObject();
			searchObject.setType(cursor.getString(cursor.getColumnIndex(FIELD_TYPE)));
			searchObject.setDataId(cursor.getString(cursor.getColumnIndex(FIELD_DATA_ID)));
			searchObject.setLongName(cursor.getString(cursor.getColumnIndex(FIELD_LONGNAME)));
			searchObject.setShortName(cursor.getString(cursor.getColumnIndex(FIELD_SHORTNAME)));
		}

		cursor.close();
		database.close();

		return searchObject;
	}
	
	/**
	 * Create a single search data entry in the table.
	 *
	 * @param longName The long name of search.
	 * @param shortName The short name of search.
	 * @param type The type of search data. e.g. ROUTE or STOP
	 *
	 * @return  <code>true</code> if saved successfully, of <code>false</code> if error.
	 */
	public boolean create(String longName, String shortName, String type) {
		boolean isInserted = false;

		// Uniqueness is by short name only. A duplicate returns false without inserting. dataid
		// and agencyid are left unset here.
		if(!checkIfExists(shortName)) {
			SQLiteDatabase database = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(FIELD_LONGNAME, longName);
			values.put(FIELD_SHORTNAME, shortName);
			values.put(FIELD_TYPE, type);

			long userId = database.insert(TABLE_SEARCH, null, values);
			// insert returns -1 on failure, so only a positive row id counts as success.
			if (userId > 0)	isInserted = true;

			database.close();

			if (isInserted) Log.e("TAG", shortName + " created.");
		}

		return isInserted;
	}
	
	/**
	 * Read search data from the table for provided search string
	 *
	 * @param searchString The search string.
	 *
	 * @return  <code>SearchObject[]</code> the found search data.
	 */
	public  SearchObject[]  readSearchData(String searchString) {
		
		// A null or blank search returns an empty array without querying.
		if(searchString == null || searchString.trim().length() <= 0)
			return new SearchObject[0];
			
		String selectQuery = "SELECT * FROM " + TABLE_SEARCH + " WHERE " + FIELD_LONGNAME + " LIKE ? OR ";
		selectQuery+= FIELD_SHORTNAME+ " LIKE ?";
		selectQuery+=" ORDER BY " + FIELD_ID + " DESC";
		// The text is embedded in a LIKE pattern, so any % or _ it contains also acts as a
		// wildcard. For example, "M1" matches both "M1" and "BxM10". Matches on either name come
		// back newest id first.
		String pattern = "%" + searchString + "%";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { pattern, pattern });

		int arrayCount = cursor.getCount();
		Log.e("TAG", arrayCount + " recCount.");
		// The array is sized from the cursor count and filled in cursor order, so its length
		// always equals the number of matches.
		SearchObject[] contactListArray  = new SearchObject[arrayCount];
		
		int i = 0;

		if (cursor.moveToFirst()) {
			do {
				SearchObject contact = new SearchObject();
		        int id = cursor.getInt(cursor.getColumnIndex(FIELD_ID));
		        String longName = cursor.getString(cursor.getColumnIndex(FIELD_LONGNAME));
		        String shortName = cursor.getString(cursor.getColumnIndex(FIELD_SHORTNAME));
		        String dataId = cursor.getString(cursor.getColumnIndex(FIELD_DATA_ID));
				contact.setId(id);
				contact.setLongName(longName);
				contact.setShortName(shortName);
				contact.setDataId(dataId);
		        
		        Log.e("TAG", shortName + " shortName.");
		        contactListArray[i] = contact;
		        i++;
			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();
		return contactListArray;
	}
	
	/**
	 * Copies the bundled database from assets only when no file exists at DB_PATH + DB_NAME. An
	 * existing file is never replaced.
	 */
	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		if(dbExist)
		{
			// do nothing - database already exists

		}
		else
		{
			//By calling this method an empty database will be created into the default system path
			//of your application so we are going to be able to overwrite that database with our database.
		
			this.getReadableDatabase();
			// Opening first creates the databases directory and an empty file. Closing it before
			// the copy means the helper is not holding the file being overwritten.
			this.close();
			
			try
			{
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			}
			catch (IOException mIOException)
			{
				mIOException.printStackTrace();
				// A failed copy is rethrown as an unchecked Error, not an IOException.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	private boolean  checkDataBase()
	{
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	private  void copyDataBase() throws IOException
	{
		//Open your local db as the input stream
		String outFileName = DB_PATH + DB_NAME;
		try (InputStream mInput = mContext.getAssets().open(DB_NAME);
				OutputStream mOutput = new FileOutputStream(outFileName))
		{
			byte[] mBuffer = new byte[1024];
			int mLength;
			// The copy runs in 1 KB chunks until read reports end of stream.
			while ((mLength = mInput.read(mBuffer))>0)
			{
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		}

	}
	
	
	/**
	 * Logs every dataid in the Search table and returns nothing.
	 */
	public void getSearchData(){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * From Search", null);
		if(cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				do{
					Log.e("Data Id",""+cursor.getString(cursor.getColumnIndex(FIELD_DATA_ID)));
				}while(cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
	}

}
