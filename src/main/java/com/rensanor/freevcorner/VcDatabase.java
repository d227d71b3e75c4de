/*
 * Keeps a local SQLite database holding a Video table and a Folder table, both created the first
 * time the database is opened. addVideo turns one Video's fields into a row and returns the new
 * row ID. getAllVideos reads every Video row back into Video objects by column position, so its
 * indices depend on the order of columns in the table definition. Each of the two methods gets its
 * own database handle from the helper.
 */
package com.rensanor.freevcorner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VcDatabase extends SQLiteOpenHelper
{
	 Context context;
	 
	 private static final int DATABASE_VERSION = 1;
	 private static final String DATABASE_NAME = "VideoCornerDB";
	 private static final String VIDEO_TABLE = "Video";
	 private static final String FOLDER_TABLE = "Folder";
	 
	 private static final String VIDEO_ID = "ID";
	 private static final String VIDEO_TITLE = "V_TITLE";
	 private static final String VIDEO_URI = "V_URI";
	 private static final String VIDEO_DURATION = "V_DURATION";
	 private static final String VIDEO_IS_FOLDER ="V_IS_FOLDER";
	 private static final String VIDEO_INDEX ="V_INDEX";
	 
	 
	 private static final String FOLDER_NAME = "F_NAME";
	 private static final String FOLDER_PATH ="F_PATH";
	 private static final String FOLDER_COUNT ="F_COUNT";
	 
	 //constructor
	 public VcDatabase (Context context)
	 {
		 // The null argument selects the default cursor factory, and the name and version decide
		 // which file is opened and when onCreate runs.
		 super(context, DATABASE_NAME, null,DATABASE_VERSION );
		 this.context = context;
	 }
	 
	 @Override
	 public void onCreate(SQLiteDatabase db)
	 {
		 // This runs only when the database file does not yet exist, so changing a table
		 // definition here does not alter an existing install.
		 createTableVideo(db);
		 createTableFolder(db);
	 }
	 
	 
	/**
	 * The body is empty, so raising DATABASE_VERSION calls this but leaves the existing tables as
	 * they are.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
 
	
	private void createTableVideo(SQLiteDatabase db)
	{
		// Column order here fixes the positional indices getAllVideos reads, so reordering columns
		// breaks that method.
		final String CREATE_VIDEO_TABLE = "CREATE TABLE "+ VIDEO_TABLE +" ( "+ VIDEO_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+VIDEO_TITLE+ " TEXT,"+VIDEO_URI+ " TEXT, "+VIDEO_DURATION+ " INTEGER ,"+VIDEO_IS_FOLDER+" INT,"+VIDEO_INDEX+" TEXT )";
		db.execSQL(CREATE_VIDEO_TABLE);
	}
	
	private void createTableFolder(SQLiteDatabase db)
	{
		// The Folder table reuses the VIDEO_ID name, so its key column is also called ID.
		final String CREATE_FOLDER_TABLE = "CREATE TABLE "+ FOLDER_TABLE +" ( "+ VIDEO_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+FOLDER_NAME+ " TEXT,"+FOLDER_PATH+ " TEXT, "+FOLDER_COUNT+ " INTEGER )";
		db.execSQL(CREATE_FOLDER_TABLE);
	}
	 
	/*************************************
	 Video related DB Functions add, getAll,	 
	 ************************************/
	
	 // Adding a new Video
	 public long addVideo(Video video) 
	 {
		 // db.insert returns the new row ID, or -1 if the insert fails.
		 long insertResult=0;
		 SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 values.put(VIDEO_TITLE, video.Title);
		 // The URI is stored as its string form and rebuilt with Uri.parse in getAllVideos.
		 values.put(VIDEO_URI, video.vidUri.toString());
		 values.put(VIDEO_DURATION, video.Duration);
		 values.put(VIDEO_IS_FOLDER, video.isFolder);
		 values.put(VIDEO_INDEX, video.Index);
		 
		 
		 // Inserting Row
		 insertResult=db.insert(VIDEO_TABLE, null, values);
		 db.close(); // Closing database connection
		 return insertResult;
	 }
	 
	 // Getting All Videos
	 public List<Video> getAllVideos() 
	 {
	         // The list is created only when the cursor has a first row, so an empty table returns
	         // null rather than an empty list.
	         List<Video> videos = null;
	 
	         // Select All Query
	         String selectQuery = "SELECT * from "+ VIDEO_TABLE;
	         Log.e("QUERT",selectQuery);
	 
	         SQLiteDatabase db = this.getWritableDatabase();
	         Cursor cursor = db.rawQuery(selectQuery, null);
	 
	         // looping through all rows and adding to list; column 0 is the ID
	         if (cursor.moveToFirst()) 
	         {
	             videos = new ArrayList<Video>();
	             do {
	            	 Video video = new Video();
	            	 video.Title = cursor.getString(1);
	            	
	            	 video.vidUri = Uri.parse(cursor.getString(2));
	            	 video.Duration = cursor.getString(3);
	            	 // The flag column is read as text and parsed, so a row whose value is not an
	            	 // integer string throws here.
	            	 int isfolder = Integer.parseInt(cursor.getString(4));
	            	 
	            	 // addVideo stores true as 1
	            	 if(isfolder!=0)
	            	 {
	            		 video.isFolder =true;
	            	 }
	            	 else
	            	 {
	            		 video.isFolder =false;
	            	 }
	            	 
	            	 video.Index = cursor.getString(5);
	                 
	                 // Adding video to list
	            	 videos.add(video);
	             } while (cursor.moveToNext());
	         }
	         cursor.close();
	 
	         return videos;
	     }

}
