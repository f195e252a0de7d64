/*
 * Stores and reads back the records of a measuring app in a SQLite database named "campaigns":
 * clamps keyed by serial, recording campaigns, status snapshots, rows of 36 float values, pictures
 * and screenshots keyed by file path. Column names and their positions are constants, and every
 * parse method reads a row by position, so the NUM_COL values have to match the column order of
 * the CREATE statements. BDD_Open must run before any query or write, because they all go through
 * the database handle it sets, and BDD_Close releases that handle. Campaign and value parsing each
 * run a further status query per row, and the picture and screenshot readers check the image file
 * on storage and delete rows whose file is gone. Times are stored as epoch milliseconds and read
 * back by parsing the column text.
 */
package com.nordaDex.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nordaDex.SDCardManager;

import communication.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One writable database handle per instance serves every insert, parse, get, remove and update
 * method; the protected ones are visible only inside this package and to subclasses.
 */
@SuppressLint("SimpleDateFormat")
public class CampaignsBDD
{
	/**
	 * Log tag. Several Log.e calls below use it even when DEBUG is false, such as the database
	 * size in BDD_Open and the paging errors.
	 */
	private static final String TAG = CampaignsBDD.class.getSimpleName();
	
	/**
	 * Gates only the date and time parsing error logs in the parse methods; with it false, a bad
	 * timestamp silently becomes a null date.
	 */
	private static final boolean DEBUG = false;
	
	 /**
	  * Clamp table: one row per device, keyed by the text serial number that campaigns and
	  * screenshots refer to.
	  */
	 public static final String TABLE_CLAMP = "table_clamp";
	 private static final String COL_SERIAL_NUM = "Serial";
	 private static final String COL_SERIAL_BCD = "SerialBCD";
	 private static final String COL_BLUETOOTH = "BluetoothName";
	 private static final String COL_PLD = "PLD";
	 private static final String COL_PCD = "PCD";
	 private static final String COL_MODAL_NUM = "ModalNumber";
	 private static final String COL_FIRMWARE_VERSION = "FirwareVersion";
	 private static final String COL_INT_FIRMWARE_VERSION = "IntFirwareVersion";
	 
	 /**
	  * Zero-based positions of the clamp columns in a SELECT * row. They follow the
	  * CREATE_TABLE_CLAMP column order, not the declaration order here: Bluetooth is 5 because it
	  * comes after ModalNumber in the table.
	  */
	 private static final int NUM_COL_SERIAL_NUM = 0;
	 private static final int NUM_COL_SERIAL_BCD= 1;
	 private static final int NUM_COL_BLUETOOTH= 5;
	 private static final int NUM_COL_PLD= 2;
	 private static final int NUM_COL_PCD = 3;
	 private static final int NUM_COL_MODAL_NUM = 4;
	 private static final int NUM_COL_FIRMWARE_VERSION = 6;
	 private static final int NUM_COL_INT_FIRMWARE_VERSION = 7;
	    
	
	 /**
	  * Campaign table: one row per recording session, with an autoincrement RecordingIndex that
	  * value, status and picture rows point to through their CampaignRef columns.
	  */
	 public static final String TABLE_RECORDED_CAMPAIGN = "table_recorded_campaign";
	 private static final String COL_CAMPAIGN_DATE ="Date";
	 private static final String COL_CAMPAIGN_TIME ="Time";
	 private static final String COL_RECORDING_BUNDLE_SIZE = "BundleSize";
	 private static final String COL_PERIOD_SECONDS = "PeriodSeconds";
	 private static final String COL_HARMONIC = "Harmonic";
	 private static final String COL_RECORDING_INDEX = "RecordingIndex"; 
	 private static final String COL_CAMPAIGN_SERIAL = "Serial";
	 private static final String COL_CAMPAIGN_VALUES_NUMBER = "ValuesNumber";
	 
	 /**
	  * Positions follow CREATE_TABLE_RECORDED_CAMPAIGN: RecordingIndex 0, Date 1, Time 2,
	  * BundleSize 3, PeriodSeconds 4, Harmonic 5, Serial 6, BluetoothName 7 (defined further down)
	  * and ValuesNumber 8.
	  */
	 private static final int NUM_COL_CAMPAIGN_DATE = 1;
	 private static final int NUM_COL_CAMPAIGN_TIME = 2;
	 private static final int NUM_COL_RECORDING_BUNDLE_SIZE = 3;
	 private static final int NUM_COL_PERIOD_SECONDS = 4;
	 private static final int NUM_COL_HARMONIC = 5;
	 private static final int NUM_COL_RECORDING_INDEX = 0; 
	 private static final int NUM_COL_CAMPAIGN_SERIAL = 6;
	 private static final int NUM_COL_CAMPAIGN_VALUES_NUMBER = 8;
	 
	 /**
	  * Values table: each row holds 36 REAL slots plus an autoincrement ID and references to one
	  * campaign row and one status row.
	  */
	 public static final String TABLE_RECORDED_VALUES = "table_values";
	 private static final String COL_RECORDED_VALUES_ID = "ID";
	 private static final String COL_RECORDED_VALUE_1 = "Value1";
	 private static final String COL_RECORDED_VALUE_2 = "Value2";
	 private static final String COL_RECORDED_VALUE_3 = "Value3";
	 private static final String COL_RECORDED_VALUE_4 = "Value4";
	 private static final String COL_RECORDED_VALUE_5 = "Value5";
	 private static final String COL_RECORDED_VALUE_6 = "Value6";
	 private static final String COL_RECORDED_VALUE_7 = "Value7";
	 private static final String COL_RECORDED_VALUE_8 = "Value8";
	 private static final String COL_RECORDED_VALUE_9 = "Value9";
	 private static final String COL_RECORDED_VALUE_10 = "Value10";
	 private static final String COL_RECORDED_VALUE_11 = "Value11";
	 private static final String COL_RECORDED_VALUE_12 = "Value12";
	 private static final String COL_RECORDED_VALUE_13 = "Value13";
	 private static final String COL_RECORDED_VALUE_14 = "Value14";
	 private static final String COL_RECORDED_VALUE_15 = "Value15";
	 private static final String COL_RECORDED_VALUE_16 = "Value16";
	 private static final String COL_RECORDED_VALUE_17 = "Value17";
	 private static final String COL_RECORDED_VALUE_18 = "Value18";
	 private static final String COL_RECORDED_VALUE_19 = "Value19";
	 private static final String COL_RECORDED_VALUE_20 = "Value20";
	 
	 private static final String COL_RECORDED_VALUE_21 = "Value21";
	 private static final String COL_RECORDED_VALUE_22 = "Value22";
	 private static final String COL_RECORDED_VALUE_23 = "Value23";
	 private static final String COL_RECORDED_VALUE_24 = "Value24";
	 private static final String COL_RECORDED_VALUE_25 = "Value25";
	 private static final String COL_RECORDED_VALUE_26 = "Value26";
	 private static final String COL_RECORDED_VALUE_27 = "Value27";
	 private static final String COL_RECORDED_VALUE_28 = "Value28";
	 private static final String COL_RECORDED_VALUE_29 = "Value29";
	 private static final String COL_RECORDED_VALUE_30 = "Value30";
	 private static final String COL_RECORDED_VALUE_31 = "Value31";
	 private static final String COL_RECORDED_VALUE_32 = "Value32";
	 private static final String COL_RECORDED_VALUE_33 = "Value33";
	 private static final String COL_RECORDED_VALUE_34 = "Value34";
	 private static final String COL_RECORDED_VALUE_35 = "Value35";
	 private static final String COL_RECORDED_VALUE_36 = "Value36";
	 
	 /**
	  * Both references are copied from the TableRecordedValues object on insert; nothing in this
	  * class checks that the referenced rows exist.
	  */
	 private static final String COL_VALUES_CAMPAIGN_REFERENCE = "CampaignRef";
	 private static final String COL_VALUES_STATUS_REFERENCE ="StatusRef";
	 
	 /**
	  * Position 0 is the ID and positions 1 to 36 are the value slots in order, so slot n sits at
	  * column n; the two references follow at 37 and 38.
	  */
	 private static final int NUM_COL_RECORDED_VALUES_ID = 0;
	 private static final int NUM_COL_RECORDED_VALUE_1 = 1;
	 private static final int NUM_COL_RECORDED_VALUE_2 = 2;
	 private static final int NUM_COL_RECORDED_VALUE_3 = 3;
	 private static final int NUM_COL_RECORDED_VALUE_4 = 4;
	 private static final int NUM_COL_RECORDED_VALUE_5 = 5;
	 private static final int NUM_COL_RECORDED_VALUE_6 = 6;
	 private static final int NUM_COL_RECORDED_VALUE_7 = 7;
	 private static final int NUM_COL_RECORDED_VALUE_8 = 8;
	 private static final int NUM_COL_RECORDED_VALUE_9 = 9;
	 private static final int NUM_COL_RECORDED_VALUE_10 = 10;
	 private static final int NUM_COL_RECORDED_VALUE_11 = 11;
	 private static final int NUM_COL_RECORDED_VALUE_12 = 12;
	 private static final int NUM_COL_RECORDED_VALUE_13 = 13;
	 private static final int NUM_COL_RECORDED_VALUE_14 = 14;
	 private static final int NUM_COL_RECORDED_VALUE_15 = 15;
	 private static final int NUM_COL_RECORDED_VALUE_16 = 16;
	 private static final int NUM_COL_RECORDED_VALUE_17 = 17;
	 private static final int NUM_COL_RECORDED_VALUE_18 = 18;
	 private static final int NUM_COL_RECORDED_VALUE_19 = 19;
	 private static final int NUM_COL_RECORDED_VALUE_20 = 20;
	 
	 private static final int NUM_COL_RECORDED_VALUE_21 = 21;
	 private static final int NUM_COL_RECORDED_VALUE_22 = 22;
	 private static final int NUM_COL_RECORDED_VALUE_23 = 23;
	 private static final int NUM_COL_RECORDED_VALUE_24 = 24;
	 private static final int NUM_COL_RECORDED_VALUE_25 = 25;
	 private static final int NUM_COL_RECORDED_VALUE_26 = 26;
	 private static final int NUM_COL_RECORDED_VALUE_27 = 27;
	 private static final int NUM_COL_RECORDED_VALUE_28 = 28;
	 private static final int NUM_COL_RECORDED_VALUE_29 = 29;
	 private static final int NUM_COL_RECORDED_VALUE_30 = 30;
	 private static final int NUM_COL_RECORDED_VALUE_31 = 31;
	 private static final int NUM_COL_RECORDED_VALUE_32 = 32;
	 private static final int NUM_COL_RECORDED_VALUE_33 = 33;
	 private static final int NUM_COL_RECORDED_VALUE_34 = 34;
	 private static final int NUM_COL_RECORDED_VALUE_35 = 35;
	 private static final int NUM_COL_RECORDED_VALUE_36 = 36;
	 
	 private static final int NUM_COL_VALUES_CAMPAIGN_REFERENCE = 37;
	 private static final int NUM_COL_VALUES_STATUS_REFERENCE = 38;
	 
	 /**
	  * Status table: one snapshot of device state per row, with flags stored as 0 or 1 integers
	  * and a CampaignRef to its campaign.
	  */
	 public static final String TABLE_STATUS = "table_status";
	 private static final String COL_STATUS_ID ="statusID";
	 private static final String COL_MODE = "Mode";
	 private static final String COL_COUPLING = "Coupling";
	 private static final String COL_MIN_MAX_PEAK = "MinMaxPeak";
	 private static final String COL_HOLD = "Hold";
	 private static final String COL_LOW_BAT = "LowBatteryLevel";
	 private static final String COL_MEM_FULL = "MemFull";
	 private static final String COL_THREE_PHASE = "ThreePhase";
	 private static final String COL_STATUS_CAMPAIGN_REFERENCE ="CampaignRef";
	 
	 /**
	  * Positions follow CREATE_TABLE_STATUS exactly, from statusID at 0 to CampaignRef at 8.
	  */
	 private static final int NUM_COL_STATUS_ID = 0;
	 private static final int NUM_COL_MODE = 1;
	 private static final int NUM_COL_COUPLING = 2;
	 private static final int NUM_COL_MIN_MAX_PEAK = 3;
	 private static final int NUM_COL_HOLD = 4;
	 private static final int NUM_COL_LOW_BAT = 5;
	 private static final int NUM_COL_MEM_FULL = 6;
	 private static final int NUM_COL_THREE_PHASE = 7;
	 private static final int NUM_COL_STATUS_CAMPAIGN_REFERENCE = 8;
	    
	    /**
	     * Picture table: keyed by image file path, so inserting the same path twice fails on the
	     * primary key; each row points to a campaign.
	     */
	    public static final String TABLE_PICTURE = "table_picture";
	    private static final String COL_PICTURE_PATH = "path";
	    private static final String COL_PICTURE_COMMENT = "comment";
	    private static final String COL_PICTURE_DATE = "CreationDate";
	    private static final String COL_PICTURE_CAMPAIGN_REFERENCE ="CampaignRef";
	    
	    /**
	     * Positions of path, comment, CreationDate and CampaignRef in CREATE_TABLE_PICTURE.
	     */
	    private static final int NUM_COL_PICTURE_PATH = 0;
	    private static final int NUM_COL_PICTURE_COMMENT = 1;
	    private static final int NUM_COL_PICTURE_DATE = 2;
	    private static final int NUM_COL_PICTURE_CAMPAIGN_REFERENCE = 3;
	    
	    /**
	     * Screenshot table: keyed by image file path, tied to a clamp by its Serial column, and
	     * stamped with a creation time on insert.
	     */
	    public static final String TABLE_SCREENSHOT = "table_screenshot";
	    private static final String COL_SCREENSHOT_SERIAL = "Serial";
	    private static final String COL_SCREENSHOT_MODE = "Mode";
	    private static final String COL_SCREENSHOT_COUPLING = "Coupling";
	    private static final String COL_SCREENSHOT_TYPE = "Type";
	    private static final String COL_CREATIONDATE_S = "CreationDate";
	    private static final String COL_SCREENSHOT_TRIPHASE = "TriPhase"; 
	    
	    private static final String COL_IMAGENAME_S = "name";
	    private static final String COL_IMAGEPATH_S = "path";
	    private static final String COL_DESCRIPTION_S = "comment";
	    private static final String COL_BLUETOOTHNAME = "BluetoothName";
	    
	    /**
	     * Positions follow CREATE_TABLE_SCREENSHOT: path 0, name 1, Serial 2, Mode 3, Coupling 4,
	     * Type 5, comment 6, BluetoothName 7, CreationDate 8, TriPhase 9.
	     */
	    private static final int NUM_COL_IMAGEPATH_S = 0;
	    private static final int NUM_COL_IMAGENAME_S = 1;
	    private static final int NUM_COL_SCREENSHOT_SERIAL = 2;
	    private static final int NUM_COL_SCREENSHOT_MODE = 3;
	    private static final int NUM_COL_SCREENSHOT_COUPLING = 4;
	    private static final int NUM_COL_SCREENSHOT_TYPE = 5;
	    private static final int NUM_COL_DESCRIPTION_S = 6;
	    private static final int NUM_COL_BLUETOOTHNAME = 7;
	    private static final int NUM_COL_CREATIONDATE_S = 8;
	    private static final int NUM_COL_SCREENSHOT_TRIPHASE = 9;
	    
	    /**
	     * Campaign column holding a copy of the clamp's Bluetooth name;
	     * BDD_UpdateBluetoothNameOfData rewrites it when the name changes.
	     */
	    private static final String COL_CAMPAIGN_BLUETOOTH_NAME = "BluetoothName";
	    
	    private static final int NUM_COL_CAMPAIGN_BLUETOOTH_NAME = 7;
	    
			 /**
			  * The 36 value slots are REAL and read back with getFloat. The two foreign keys
			  * declare ON DELETE CASCADE toward the campaign row and the status row.
			  */
			 public final static String CREATE_TABLE_RECORDED_VALUES = "CREATE TABLE "+TABLE_RECORDED_VALUES+" ("
					 + COL_RECORDED_VALUES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					 + COL_RECORDED_VALUE_1 + " REAL, "
					 + COL_RECORDED_VALUE_2 + " REAL, " 
					 + COL_RECORDED_VALUE_3 + " REAL, "
					 + COL_RECORDED_VALUE_4 + " REAL, "
					 + COL_RECORDED_VALUE_5 + " REAL, "
					 + COL_RECORDED_VALUE_6 + " REAL, "
					 + COL_RECORDED_VALUE_7 + " REAL, "
					 + COL_RECORDED_VALUE_8 + " REAL, "
					 + COL_RECORDED_VALUE_9 + " REAL, "
					 + COL_RECORDED_VALUE_10 + " REAL, "
					 + COL_RECORDED_VALUE_11 + " REAL, "
					 + COL_RECORDED_VALUE_12 + " REAL, "
					 + COL_RECORDED_VALUE_13 + " REAL, "
					 + COL_RECORDED_VALUE_14 + " REAL, "
					 + COL_RECORDED_VALUE_15 + " REAL, "
					 + COL_RECORDED_VALUE_16 + " REAL, "
					 + COL_RECORDED_VALUE_17 + " REAL, "
					 + COL_RECORDED_VALUE_18 + " REAL, "
					 + COL_RECORDED_VALUE_19 + " REAL, "
					 + COL_RECORDED_VALUE_20 + " REAL, "
					 
					 + COL_RECORDED_VALUE_21 + " REAL, "
					 + COL_RECORDED_VALUE_22 + " REAL, " 
					 + COL_RECORDED_VALUE_23 + " REAL, "
					 + COL_RECORDED_VALUE_24 + " REAL, "
					 + COL_RECORDED_VALUE_25 + " REAL, "
					 + COL_RECORDED_VALUE_26 + " REAL, "
					 + COL_RECORDED_VALUE_27 + " REAL, "
					 + COL_RECORDED_VALUE_28 + " REAL, "
					 + COL_RECORDED_VALUE_29 + " REAL, "
					 + COL_RECORDED_VALUE_30 + " REAL, "
					 + COL_RECORDED_VALUE_31 + " REAL, "
					 + COL_RECORDED_VALUE_32 + " REAL, "
					 + COL_RECORDED_VALUE_33 + " REAL, "
					 + COL_RECORDED_VALUE_34 + " REAL, "
					 + COL_RECORDED_VALUE_35 + " REAL, "
					 + COL_RECORDED_VALUE_36 + " REAL, "
										 
					 
					 + COL_VALUES_CAMPAIGN_REFERENCE + " INTEGER, "
					 + COL_VALUES_STATUS_REFERENCE + " INTEGER, "
					 
					 +"FOREIGN KEY ("+COL_VALUES_CAMPAIGN_REFERENCE+") "
					 + "\tREFERENCES "+TABLE_RECORDED_CAMPAIGN+" ("+COL_RECORDING_INDEX+") ON DELETE CASCADE, "
					 +"FOREIGN KEY ("+COL_VALUES_STATUS_REFERENCE+") "
					 + "\tREFERENCES "+TABLE_STATUS+" ("+COL_STATUS_ID+") ON DELETE CASCADE);";
			 /**
			  * Flags go into INTEGER columns as 0 or 1. The campaign foreign key declares ON
			  * DELETE CASCADE.
			  */
			 public final static String CREATE_TABLE_STATUS =
						 "CREATE TABLE "+TABLE_STATUS+" ("
						 + COL_STATUS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						 + COL_MODE + " INTEGER, " 
						 + COL_COUPLING + " INTEGER, "
						 + COL_MIN_MAX_PEAK + " INTEGER, "
						 + COL_HOLD + " INTEGER, "
						 + COL_LOW_BAT + " INTEGER, "
						 + COL_MEM_FULL + " INTEGER, "
						 + COL_THREE_PHASE + " INTEGER, "
						 + COL_STATUS_CAMPAIGN_REFERENCE + " INTEGER, "
						 +"FOREIGN KEY ("+COL_STATUS_CAMPAIGN_REFERENCE+") "
						 + "\tREFERENCES "+TABLE_RECORDED_CAMPAIGN+" ("+COL_RECORDING_INDEX+") ON DELETE CASCADE );";
			 /**
			  * CreationDate is a TEXT column but receives a long of epoch milliseconds, which
			  * BDD_ParsePicture parses back from the text.
			  */
			 public final static String CREATE_TABLE_PICTURE = "CREATE TABLE "+TABLE_PICTURE+" ("
						 + COL_PICTURE_PATH + " TEXT PRIMARY KEY, "
						 + COL_PICTURE_COMMENT + " TEXT, "
						 + COL_PICTURE_DATE + " TEXT, "
						 + COL_PICTURE_CAMPAIGN_REFERENCE  + " INTEGER, "
						 +"FOREIGN KEY ("+COL_PICTURE_CAMPAIGN_REFERENCE+") "
					    + "REFERENCES "+TABLE_RECORDED_CAMPAIGN+" ("+COL_RECORDING_INDEX+") ON DELETE CASCADE);";
			 
			 /**
			  * CreationDate is NOT NULL; BDD_InsertScreenshot always sets it to the current time,
			  * so inserts from this class never leave it empty. Serial references the clamp table
			  * without a cascade.
			  */
			 public final static String CREATE_TABLE_SCREENSHOT = "CREATE TABLE "+TABLE_SCREENSHOT+" ("
									+ COL_IMAGEPATH_S + " TEXT PRIMARY KEY, "
									+ COL_IMAGENAME_S + " TEXT, "
									+ COL_SCREENSHOT_SERIAL + " TEXT, "
									+ COL_SCREENSHOT_MODE + " INTEGER, "
									+ COL_SCREENSHOT_COUPLING + " INTEGER, "
									+ COL_SCREENSHOT_TYPE + " INTEGER, "
									+ COL_DESCRIPTION_S + " TEXT, " 
									+ COL_BLUETOOTHNAME + " TEXT, "
        							+ COL_CREATIONDATE_S + " TEXT NOT NULL, "
        							+ COL_SCREENSHOT_TRIPHASE + " INTEGER, " 	
									+ "FOREIGN KEY ("+COL_SCREENSHOT_SERIAL+") "
									+ "REFERENCES "+TABLE_CLAMP+" ("+COL_SERIAL_NUM+"));";
			 /**
			  * Serial is the primary key, so BDD_InsertClamp returns -1 for a serial already
			  * stored. The firmware version is kept both as text and as an integer.
			  */
			 public final static String CREATE_TABLE_CLAMP = "CREATE TABLE "+TABLE_CLAMP+" ("
						+ COL_SERIAL_NUM + " TEXT PRIMARY KEY NOT NULL, "
						+ COL_SERIAL_BCD + " TEXT, "
						+ COL_PLD + " TEXT, "
						+ COL_PCD + " TEXT, "
						+ COL_MODAL_NUM + " TEXT, "
						+ COL_BLUETOOTH + " TEXT, " 
						+ COL_FIRMWARE_VERSION + " TEXT, "
						+ COL_INT_FIRMWARE_VERSION + " INTEGER);";
			 
			 /**
			  * Date and Time are TEXT but both receive the same epoch milliseconds. Serial
			  * references the clamp table, and campaign rows are the parent of value, status and
			  * picture rows.
			  */
			 public final static String CREATE_TABLE_RECORDED_CAMPAIGN = "CREATE TABLE "+TABLE_RECORDED_CAMPAIGN+" ("
					        + COL_RECORDING_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					        + COL_CAMPAIGN_DATE + " TEXT, "
							+ COL_CAMPAIGN_TIME + " TEXT, " 
							+ COL_RECORDING_BUNDLE_SIZE + " INTEGER, "
							+ COL_PERIOD_SECONDS + " INTEGER, "
							+ COL_HARMONIC + " INTEGER, "
							+ COL_CAMPAIGN_SERIAL + " INTEGER, "
							+ COL_CAMPAIGN_BLUETOOTH_NAME + " TEXT, "
							+ COL_CAMPAIGN_VALUES_NUMBER + " INTEGER, " 
							+"FOREIGN KEY ("+COL_CAMPAIGN_SERIAL+") "
							+ "\tREFERENCES "+TABLE_CLAMP+" ("+COL_SERIAL_NUM+"));";
			 
			    /**
			     * Full-table selects; the count methods below use them only to read the cursor's
			     * row count.
			     */
			    public final static String SELECT_ALL_RECORDED_VALUES = "SELECT  * FROM "+TABLE_RECORDED_VALUES;
			    /**
			     * Resets the table's AUTOINCREMENT counter in sqlite_sequence to the highest ID
			     * still present, so the next insert continues right after it. Example: with IDs 1
			     * to 10, removing 9 and 10 sets seq to 8 and the next row gets 9. The unary plus
			     * inside MAX leaves the value unchanged.
			     */
			    public final static String UPDATE_VALUES_ID_AFTER_DELETE = "UPDATE sqlite_sequence SET seq = (SELECT MAX(+"+COL_RECORDED_VALUES_ID+") FROM "+TABLE_RECORDED_VALUES+") WHERE name = '"+TABLE_RECORDED_VALUES+"'";
			    public final static String SELECT_ALL_CAMPAIGNS = "SELECT  * FROM "+TABLE_RECORDED_CAMPAIGN;
			    /**
			     * Same counter reset for the campaign table, run after each campaign removal.
			     */
			    public final static String UPDATE_CAMAPAIGNS_ID_AFTER_DELETE = "UPDATE sqlite_sequence SET seq = (SELECT MAX(+"+COL_RECORDING_INDEX+") FROM "+TABLE_RECORDED_CAMPAIGN+") WHERE name = '"+TABLE_RECORDED_CAMPAIGN+"'";
			    public final static String SELECT_ALL_STATUS = "SELECT  * FROM "+TABLE_STATUS;
			    /**
			     * Same counter reset for the status table, run after each status removal.
			     */
			    public final static String UPDATE_STATUS_ID_AFTER_DELETE = "UPDATE sqlite_sequence SET seq = (SELECT MAX(+"+COL_STATUS_ID+") FROM "+TABLE_STATUS+") WHERE name = '"+TABLE_STATUS+"'";
			    public final static String SELECT_ALL_PICTURES = "SELECT  * FROM "+TABLE_PICTURE;
			    public final static String SELECT_ALL_SCREENSHOTS = "SELECT  * FROM "+TABLE_SCREENSHOT;
			    public final static String SELECT_ALL_CLAMPS = "SELECT  * FROM "+TABLE_CLAMP;
			    
			    /**
			     * Helper that opens the database file; BDD_Open takes the writable handle from it.
			     */
			    private BaseSQLiteManager maBaseSQLite;
				/**
				 * Writable handle shared by every query and write; it stays null until BDD_Open
				 * runs.
				 */
				private SQLiteDatabase bdd;
				/**
				 * Used to locate the database file and passed to SDCardManager whenever image
				 * files are deleted.
				 */
				Context context;
				/**
				 * Only builds the helper; nothing is opened until BDD_Open. The name "campaigns"
				 * here must stay the same as the one BDD_Open passes to getDatabasePath.
				 */
				public CampaignsBDD(Context context){
				    //On crée la BDD et sa table
					
					this.maBaseSQLite = new BaseSQLiteManager(context, "campaigns", null, 8);
					this.context = context;
				}

				/**
				 * Must be called before any other instance method that touches the database. It
				 * also logs the file size through Log.e regardless of DEBUG.
				 */
				public void BDD_Open(){
				    //on ouvre la BDD en ecriture
					this.bdd = maBaseSQLite.getWritableDatabase();
					// getDatabasePath gives the file location; File.length returns 0 if the file
					// does not exist.
					File dbFile = context.getDatabasePath("campaigns");
					long size = dbFile.length();
					Log.e(TAG,"database size = "+size);
				}

				/**
				 * The field keeps the closed handle, so other methods need a new BDD_Open before
				 * they can query again.
				 */
				public void BDD_Close(){
				    //on ferme l'acces a la BDD
					this.bdd.close();
				}

				/**
				 * Exposes the shared handle; anything done through it runs on the same connection
				 * that BDD_Close closes.
				 */
				public SQLiteDatabase BDD_GetBDD(){
					return this.bdd;
				}
				       
				/**
				 * Stamps Date and Time with the current epoch milliseconds, ignoring any date held
				 * by the argument, and copies the remaining fields. RecordingIndex is left to
				 * AUTOINCREMENT; the result is the new row ID, or -1 if SQLiteDatabase.insert
				 * fails.
				 */
				protected long BDD_InsertRecordedCampaign(TableCampaign clamp_table_value){
				    //Insertion d'une campaign clamp
				    //Creation d'un ContentValues qui contient toutes les valeurs
				    
					
					ContentValues values = new ContentValues();
					
					//ajout de la date d'enregistrement
					Calendar mCurrentTime = Calendar.getInstance();
					Date dateRepresentation = mCurrentTime.getTime();
					long milliseconds = dateRepresentation.getTime();
					// Both columns get the identical value, so in the ordering used by the list
					// methods Time never breaks a tie that Date leaves; RecordingIndex does.
					values.put(COL_CAMPAIGN_DATE, milliseconds);
					values.put(COL_CAMPAIGN_TIME, milliseconds);
				    values.put(COL_RECORDING_BUNDLE_SIZE, clamp_table_value.getRecordingBundleSize());
					values.put(COL_PERIOD_SECONDS, clamp_table_value.getPeriod_Seconds());
					values.put(COL_HARMONIC, clamp_table_value.getHarmonic());
					values.put(COL_CAMPAIGN_SERIAL, clamp_table_value.getSerial());
					values.put(COL_CAMPAIGN_BLUETOOTH_NAME, clamp_table_value.getBluetoothName());
					values.put(COL_CAMPAIGN_VALUES_NUMBER, clamp_table_value.getRecordsNumber());
					//Insertion de l'objet dans la BDD via le ContentValues
				    return this.bdd.insert(TABLE_RECORDED_CAMPAIGN, null, values);
				    
				}
				
				/**
				 * Returns the new statusID, or -1 on failure. Each boolean becomes an integer
				 * before storage.
				 */
				protected long BDD_InsertStatus(Status status){

					ContentValues values = new ContentValues();
					
					values.put(COL_MODE, status.getMode());
					values.put(COL_COUPLING, status.getCoupling());
					values.put(COL_MIN_MAX_PEAK, status.getMinMaxPeak());
					values.put(COL_HOLD, status.isHold()?1:0);
					// LowBatteryLevel is stored as 0 when isLowBatteryLevel() is true and 1 when
					// it is false; BDD_ParseStatus passes column == 1 to setBatteryLevel, and
					// BDD_UpdateStatus uses the same mapping.
					values.put(COL_LOW_BAT, status.isLowBatteryLevel()?0:1);
					values.put(COL_MEM_FULL, status.isMemFull()?1:0);
					values.put(COL_THREE_PHASE, status.isThree_Phase()?1:0);
					values.put(COL_STATUS_CAMPAIGN_REFERENCE, status.getCampaign_ref());
					//Insertion de l'objet dans la BDD via le ContentValues
				    return this.bdd.insert(TABLE_STATUS, null, values);
				    
				}
					
						
				/**
				 * Copies the 36 slots one by one and supplies no ID, so AUTOINCREMENT assigns a
				 * new one each time; the same object can be inserted repeatedly, which
				 * BDD_InsertMaxValues relies on.
				 */
				protected long BDD_InsertRecordedValues(TableRecordedValues tableMeasures){
				    
					ContentValues values = new ContentValues();
					//On lui ajoute une valeur			
					values.put(COL_RECORDED_VALUE_1, tableMeasures.getValue_1());
					values.put(COL_RECORDED_VALUE_2, tableMeasures.getValue_2());
					values.put(COL_RECORDED_VALUE_3, tableMeasures.getValue_3());
					values.put(COL_RECORDED_VALUE_4, tableMeasures.getValue_4());
					values.put(COL_RECORDED_VALUE_5, tableMeasures.getValue_5());
					values.put(COL_RECORDED_VALUE_6, tableMeasures.getValue_6());
					values.put(COL_RECORDED_VALUE_7, tableMeasures.getValue_7());
					values.put(COL_RECORDED_VALUE_8, tableMeasures.getValue_8());
					values.put(COL_RECORDED_VALUE_9, tableMeasures.getValue_9());
					values.put(COL_RECORDED_VALUE_10, tableMeasures.getValue_10());
					values.put(COL_RECORDED_VALUE_11, tableMeasures.getValue_11());
					values.put(COL_RECORDED_VALUE_12, tableMeasures.getValue_12());
					values.put(COL_RECORDED_VALUE_13, tableMeasures.getValue_13());
					values.put(COL_RECORDED_VALUE_14, tableMeasures.getValue_14());
					values.put(COL_RECORDED_VALUE_15, tableMeasures.getValue_15());
					values.put(COL_RECORDED_VALUE_16, tableMeasures.getValue_16());
					values.put(COL_RECORDED_VALUE_17, tableMeasures.getValue_17());
					values.put(COL_RECORDED_VALUE_18, tableMeasures.getValue_18());
					values.put(COL_RECORDED_VALUE_19, tableMeasures.getValue_19());
					values.put(COL_RECORDED_VALUE_20, tableMeasures.getValue_20());
					
					
					values.put(COL_RECORDED_VALUE_21, tableMeasures.getValue_21());
					values.put(COL_RECORDED_VALUE_22, tableMeasures.getValue_22());
					values.put(COL_RECORDED_VALUE_23, tableMeasures.getValue_23());
					values.put(COL_RECORDED_VALUE_24, tableMeasures.getValue_24());
					values.put(COL_RECORDED_VALUE_25, tableMeasures.getValue_25());
					values.put(COL_RECORDED_VALUE_26, tableMeasures.getValue_26());
					values.put(COL_RECORDED_VALUE_27, tableMeasures.getValue_27());
					values.put(COL_RECORDED_VALUE_28, tableMeasures.getValue_28());
					values.put(COL_RECORDED_VALUE_29, tableMeasures.getValue_29());
					values.put(COL_RECORDED_VALUE_30, tableMeasures.getValue_30());
					values.put(COL_RECORDED_VALUE_31, tableMeasures.getValue_31());
					values.put(COL_RECORDED_VALUE_32, tableMeasures.getValue_32());
					values.put(COL_RECORDED_VALUE_33, tableMeasures.getValue_33());
					values.put(COL_RECORDED_VALUE_34, tableMeasures.getValue_34());
					values.put(COL_RECORDED_VALUE_35, tableMeasures.getValue_35());
					values.put(COL_RECORDED_VALUE_36, tableMeasures.getValue_36());
					
					
					// Links the row to its campaign and status rows; these are the keys
					// BDD_GetValues and BDD_ParseValues later look up by.
					values.put(COL_VALUES_CAMPAIGN_REFERENCE, tableMeasures.getCampaign_ref());
					values.put(COL_VALUES_STATUS_REFERENCE, tableMeasures.getStatus_ref());
					//Insertion de l'objet dans la BDD via le ContentValues
				    return this.bdd.insert(TABLE_RECORDED_VALUES, null, values);
				    
				}
				
				/**
				 * Keyed by image path, so it returns -1 if that path is already stored. The
				 * creation time comes from the picture object as epoch milliseconds.
				 */
				protected long BDD_InsertPicture(TablePicture table_picture){
				    //Stockage du chemin d'acces
					
					ContentValues values = new ContentValues();
					
					values.put(COL_PICTURE_PATH, table_picture.getImagepath());
					values.put(COL_PICTURE_COMMENT, table_picture.getComment());
					values.put(COL_PICTURE_DATE, table_picture.getDate().getTime());
					values.put(COL_PICTURE_CAMPAIGN_REFERENCE, table_picture.getCampaign_ref());
					return this.bdd.insert(TABLE_PICTURE, null, values);
				}
				
				/**
				 * Unlike pictures, the creation time comes from the clock at insert time, not from
				 * the screenshot object. The type is stored through getIntType and the tri-phase
				 * flag as 0 or 1.
				 */
				protected long BDD_InsertScreenshot(TableScreenshot table_screenshot){
					
				    //Stockage du chemin   
					ContentValues values = new ContentValues();
					Calendar mCurrentTime = Calendar.getInstance();
					Date date = mCurrentTime.getTime();
					values.put(COL_DESCRIPTION_S, table_screenshot.getComment());
					values.put(COL_IMAGEPATH_S, table_screenshot.getImagepath());
					values.put(COL_IMAGENAME_S, table_screenshot.getImagename());
				    values.put(COL_SCREENSHOT_MODE, table_screenshot.getMode());	    
				    values.put(COL_SCREENSHOT_COUPLING, table_screenshot.getCoupling());
				    values.put(COL_SCREENSHOT_TYPE, table_screenshot.getIntType());
				    values.put(COL_SCREENSHOT_SERIAL, table_screenshot.getSerialNumber());
				    values.put(COL_BLUETOOTHNAME, table_screenshot.getBluetoothName());
				    values.put(COL_CREATIONDATE_S,date.getTime());
				    values.put(COL_SCREENSHOT_TRIPHASE, table_screenshot.isTri_phase()?1:0);
					return this.bdd.insert(TABLE_SCREENSHOT, null, values);
				}
				
				/**
				 * Returns -1 when the serial is already present, since Serial is the primary key;
				 * the stored clamp data is not overwritten.
				 */
				protected long BDD_InsertClamp(TableClamp clamp_table_value){
					
					ContentValues values = new ContentValues();
					
					values.put(COL_MODAL_NUM, clamp_table_value.getModalNumber());
					values.put(COL_BLUETOOTH, clamp_table_value.getBluetoothNam());
					values.put(COL_SERIAL_NUM, clamp_table_value.getSerial());
					values.put(COL_SERIAL_BCD, clamp_table_value.getSerialBCD());
				    values.put(COL_PLD, clamp_table_value.getPLD());	    
				    values.put(COL_PCD, clamp_table_value.getPCD());
				    values.put(COL_FIRMWARE_VERSION, clamp_table_value.getFirwareVersion());
				    values.put(COL_INT_FIRMWARE_VERSION, clamp_table_value.getIntFirwareVersion());
					return this.bdd.insert(TABLE_CLAMP, null, values);
				}
				         
                /**
                 * Builds a campaign from the row under the cursor by column position, so the
                 * cursor must already be on a row. It then runs BDD_GetStatusOfCampaign with the
                 * parsed RecordingIndex, so every parsed campaign costs a second query.
                 */
                protected TableCampaign BDD_ParseCampaign(Cursor c){
                	
					    //création d'une Campaign vide
					    TableCampaign campaign_table_value = new TableCampaign();
										
						int harmonic = c.getInt(NUM_COL_HARMONIC);
						campaign_table_value.setHarmonic(harmonic);
						int period_Second = c.getInt(NUM_COL_PERIOD_SECONDS);
						campaign_table_value.setPeriod_Seconds(period_Second);
						int bundle_size = c.getInt(NUM_COL_RECORDING_BUNDLE_SIZE);
						campaign_table_value.setRecordingBundleSize(bundle_size);
						int record_index = c.getInt(NUM_COL_RECORDING_INDEX);
						campaign_table_value.setRecordingIndex(record_index);					
						String clamp_serial = c.getString(NUM_COL_CAMPAIGN_SERIAL);
						campaign_table_value.setSerial(clamp_serial);
						String clamp_bluetooth = c.getString(NUM_COL_CAMPAIGN_BLUETOOTH_NAME);
						campaign_table_value.setBluetoothName(clamp_bluetooth);
						int records_number = c.getInt(NUM_COL_CAMPAIGN_VALUES_NUMBER);
						campaign_table_value.setRecordsNumber(records_number);
						// Date is read back as millisecond text. A null column or text that
						// Long.parseLong rejects leaves the date null instead of failing the
						// parse. Example: "1000" becomes one second after the epoch.
						String date_str = c.getString(NUM_COL_CAMPAIGN_DATE);					
						Date date = null;
						try{
							long date_millisecond = Long.parseLong(date_str);
							date = new Date(date_millisecond);
						}
						catch(Exception e){
							if(DEBUG)Log.e(TAG,"BDD_ParseCampaign : date parsing error");
						}
						campaign_table_value.setmCurrentDate(date);
						
						String time_str = c.getString(NUM_COL_CAMPAIGN_TIME);					
						Date time = null;
						try{
							long time_millisecond = Long.parseLong(time_str);
							time = new Date(time_millisecond);
						}
						catch(Exception e){
							if(DEBUG)Log.e(TAG,"BDD_ParseCampaign : time parsing error");
						}
						campaign_table_value.setmCurrentTime(time);
					
						// A campaign with no status row gets an empty Status instead of null. An
						// exception from the lookup is swallowed and leaves the status unset.
						try{
							Status status_object = BDD_GetStatusOfCampaign(campaign_table_value.getRecordingIndex());
							if(status_object == null) campaign_table_value.setStatus_value(new Status());
							else campaign_table_value.setStatus_value(status_object);
						}
						catch(Exception e){
						}
				
					return campaign_table_value;
					
				}
                /**
                 * Flag columns become booleans by comparison with 1, so any stored value other
                 * than 1 reads as false.
                 */
                protected Status BDD_ParseStatus(Cursor c){
                	
				    //création d'une Status vide
				    Status table_status_value = new Status();
									
					
					table_status_value.setStatus_id(c.getInt(NUM_COL_STATUS_ID));
					table_status_value.setMode(c.getInt(NUM_COL_MODE));
					table_status_value.setCoupling(c.getInt(NUM_COL_COUPLING));
					table_status_value.setMinMaxPeak(c.getInt(NUM_COL_MIN_MAX_PEAK));
					table_status_value.setHold(c.getInt(NUM_COL_HOLD)==1?true:false);
					table_status_value.setBatteryLevel(c.getInt(NUM_COL_LOW_BAT)==1?true:false);
					table_status_value.setMemFull(c.getInt(NUM_COL_MEM_FULL)==1?true:false);
					table_status_value.setThree_Phase(c.getInt(NUM_COL_THREE_PHASE)==1?true:false);
					table_status_value.setCampaign_ref(c.getInt(NUM_COL_STATUS_CAMPAIGN_REFERENCE));
			
				return table_status_value;
				
			}
               
                /**
                 * Reads the ID, the 36 float slots and the campaign reference, then runs a status
                 * query by the status reference, so each parsed row costs one more query.
                 */
                protected TableRecordedValues BDD_ParseValues(Cursor c){
                	
					//création d'une Measure vide
					TableRecordedValues table_measure_value = new TableRecordedValues();
					
					table_measure_value.setValuesID(c.getInt(NUM_COL_RECORDED_VALUES_ID));
					table_measure_value.setValue_1(c.getFloat(NUM_COL_RECORDED_VALUE_1));
					table_measure_value.setValue_2(c.getFloat(NUM_COL_RECORDED_VALUE_2));
					table_measure_value.setValue_3(c.getFloat(NUM_COL_RECORDED_VALUE_3));
					table_measure_value.setValue_4(c.getFloat(NUM_COL_RECORDED_VALUE_4));
					table_measure_value.setValue_5(c.getFloat(NUM_COL_RECORDED_VALUE_5));
					table_measure_value.setValue_6(c.getFloat(NUM_COL_RECORDED_VALUE_6));
					table_measure_value.setValue_7(c.getFloat(NUM_COL_RECORDED_VALUE_7));
					table_measure_value.setValue_8(c.getFloat(NUM_COL_RECORDED_VALUE_8));
					table_measure_value.setValue_9(c.getFloat(NUM_COL_RECORDED_VALUE_9));
					table_measure_value.setValue_10(c.getFloat(NUM_COL_RECORDED_VALUE_10));
					table_measure_value.setValue_11(c.getFloat(NUM_COL_RECORDED_VALUE_11));
					table_measure_value.setValue_12(c.getFloat(NUM_COL_RECORDED_VALUE_12));
					table_measure_value.setValue_13(c.getFloat(NUM_COL_RECORDED_VALUE_13));
					table_measure_value.setValue_14(c.getFloat(NUM_COL_RECORDED_VALUE_14));
					table_measure_value.setValue_15(c.getFloat(NUM_COL_RECORDED_VALUE_15));
					table_measure_value.setValue_16(c.getFloat(NUM_COL_RECORDED_VALUE_16));
					table_measure_value.setValue_17(c.getFloat(NUM_COL_RECORDED_VALUE_17));
					table_measure_value.setValue_18(c.getFloat(NUM_COL_RECORDED_VALUE_18));
					table_measure_value.setValue_19(c.getFloat(NUM_COL_RECORDED_VALUE_19));
					table_measure_value.setValue_20(c.getFloat(NUM_COL_RECORDED_VALUE_20));
					
					table_measure_value.setValue_21(c.getFloat(NUM_COL_RECORDED_VALUE_21));
					table_measure_value.setValue_22(c.getFloat(NUM_COL_RECORDED_VALUE_22));
					table_measure_value.setValue_23(c.getFloat(NUM_COL_RECORDED_VALUE_23));
					table_measure_value.setValue_24(c.getFloat(NUM_COL_RECORDED_VALUE_24));
					table_measure_value.setValue_25(c.getFloat(NUM_COL_RECORDED_VALUE_25));
					table_measure_value.setValue_26(c.getFloat(NUM_COL_RECORDED_VALUE_26));
					table_measure_value.setValue_27(c.getFloat(NUM_COL_RECORDED_VALUE_27));
					table_measure_value.setValue_28(c.getFloat(NUM_COL_RECORDED_VALUE_28));
					table_measure_value.setValue_29(c.getFloat(NUM_COL_RECORDED_VALUE_29));
					table_measure_value.setValue_30(c.getFloat(NUM_COL_RECORDED_VALUE_30));
					table_measure_value.setValue_31(c.getFloat(NUM_COL_RECORDED_VALUE_31));
					table_measure_value.setValue_32(c.getFloat(NUM_COL_RECORDED_VALUE_32));
					table_measure_value.setValue_33(c.getFloat(NUM_COL_RECORDED_VALUE_33));
					table_measure_value.setValue_34(c.getFloat(NUM_COL_RECORDED_VALUE_34));
					table_measure_value.setValue_35(c.getFloat(NUM_COL_RECORDED_VALUE_35));
					table_measure_value.setValue_36(c.getFloat(NUM_COL_RECORDED_VALUE_36));
					
					
					table_measure_value.setCampaign_ref(c.getInt(NUM_COL_VALUES_CAMPAIGN_REFERENCE));
					// Runs after all 36 setters, so anything it derives from the slots sees the
					// values just read.
					table_measure_value.generateFloatsTabFromValue();

					table_measure_value.setStatus_ref(c.getInt(NUM_COL_VALUES_STATUS_REFERENCE));
					// A missing status row yields an empty Status; an exception in the lookup is
					// swallowed and leaves the status as the new object had it.
					try{
						Status status_object = BDD_GetStatusOfRecordedValue(table_measure_value.getStatus_ref());
						if(status_object == null) table_measure_value.setStatus_value(new Status());
						else table_measure_value.setStatus_value(status_object);
					}
					catch(Exception e){
					}
				    
					return table_measure_value;
					
				}
				
				
				/**
				 * The cursor must sit on a picture row. A date column that cannot be parsed as a
				 * long gives a null date.
				 */
				protected TablePicture BDD_ParsePicture(Cursor c){

					TablePicture table_picture_values = new TablePicture();
					table_picture_values.setImagepath(c.getString(NUM_COL_PICTURE_PATH));
					table_picture_values.setComment(c.getString(NUM_COL_PICTURE_COMMENT));
					table_picture_values.setCampaign_ref(c.getInt(NUM_COL_PICTURE_CAMPAIGN_REFERENCE));
					String date_str = c.getString(NUM_COL_PICTURE_DATE);
					Date date = null;
					try{
						long date_millisecond = Long.parseLong(date_str);
						date = new Date(date_millisecond);
					}
					catch(Exception e){
						if(DEBUG)Log.e(TAG,"BDD_ParsePicture : date parsing error");
					}
					table_picture_values.setDate(date);
					
					return table_picture_values;
				}
				
                /**
                 * Same pattern as BDD_ParsePicture, reading all ten screenshot columns by
                 * position; TriPhase is true only when the column holds 1.
                 */
                protected TableScreenshot BDD_ParseScreenshot(Cursor c){
                	
						TableScreenshot table_screenshot_values = new TableScreenshot();
						table_screenshot_values.setComment(c.getString(NUM_COL_DESCRIPTION_S));
						table_screenshot_values.setImagepath(c.getString(NUM_COL_IMAGEPATH_S));	
						table_screenshot_values.setImagename(c.getString(NUM_COL_IMAGENAME_S));
						table_screenshot_values.setSerialNumber(c.getString(NUM_COL_SCREENSHOT_SERIAL));
						table_screenshot_values.setBluetoothName(c.getString(NUM_COL_BLUETOOTHNAME));
						table_screenshot_values.setMode(c.getInt(NUM_COL_SCREENSHOT_MODE));
						table_screenshot_values.setCoupling(c.getInt(NUM_COL_SCREENSHOT_COUPLING));
						table_screenshot_values.setType(c.getInt(NUM_COL_SCREENSHOT_TYPE));
						table_screenshot_values.setTri_phase(c.getInt(NUM_COL_SCREENSHOT_TRIPHASE)==1?true:false);
						String date_str = c.getString(NUM_COL_CREATIONDATE_S);
						Date date = null;
						try{
							long date_millisecond = Long.parseLong(date_str);
							date = new Date(date_millisecond);
						}
						catch(Exception e){
							if(DEBUG)Log.e(TAG,"BDD_ParseScreenshot : date parsing error");
						}
						table_screenshot_values.setDate(date);
					    
					   
					return table_screenshot_values;
					
				}
				
                /**
                 * Reads the eight clamp columns by position. It serves both the plain clamp
                 * queries and getClampsFromScreenshotBySerial, whose query also returns full clamp
                 * rows.
                 */
                protected TableClamp BDD_ParseClamp(Cursor c){
					
					//création d'un Clamp vide
					TableClamp table_clamp_value = new TableClamp();
					table_clamp_value.setModalNumber(c.getString(NUM_COL_MODAL_NUM));
					table_clamp_value.setBluetoothNam(c.getString(NUM_COL_BLUETOOTH));
					table_clamp_value.setSerial(c.getString(NUM_COL_SERIAL_NUM));
					table_clamp_value.setSerialBCD(c.getString(NUM_COL_SERIAL_BCD));
					table_clamp_value.setPLD(c.getString(NUM_COL_PLD));
					table_clamp_value.setPCD(c.getString(NUM_COL_PCD));	
					table_clamp_value.setFirwareVersion(c.getString(NUM_COL_FIRMWARE_VERSION));
					table_clamp_value.setIntFirwareVersion(c.getInt(NUM_COL_INT_FIRMWARE_VERSION));
				    
					return table_clamp_value;
					
				}
				
				//Get Recorded campaign corresponding to the ID recorded campaign
				protected TableCampaign BDD_GetCampaignWithID(int campaign_id){
					// The ID is written into the SQL inside double quotes; SQLite reads that as a
					// string literal because no column has that name, and the INTEGER column's
					// affinity lets it match. The first matching row is parsed, and null comes
					// back when none matches.
					Cursor c = this.bdd.query(TABLE_RECORDED_CAMPAIGN, null, 
					    	COL_RECORDING_INDEX + " = \"" + campaign_id + "\"", null, null, null, null);
					// The null and count checks cover the empty result; the cursor is closed on
					// both paths.
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						TableCampaign campaign = BDD_ParseCampaign(c);
						c.close();
						return campaign;
					}
					if(c!= null) c.close();
					return null;
				}
				
				//Get Status corresponding to the ID recorded status
				protected Status BDD_GetStatusWithID(int status_id){
					// Same quoted-ID lookup as BDD_GetCampaignWithID, against statusID; null when
					// nothing matches.
					Cursor c = this.bdd.query(TABLE_STATUS, null, 
					    	COL_STATUS_ID + " = \"" + status_id + "\"", null, null, null, null);
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						Status status = BDD_ParseStatus(c);
						c.close();
						return status;
					}
					if(c!= null) c.close();
					return null;
				}
				
				//Get Recorded value corresponding to the ID recorded value
				protected TableRecordedValues BDD_GetValuesWithID(int value_id){
					// Parsing the row also runs the status lookup of BDD_ParseValues; null when
					// the ID is absent.
					Cursor c = this.bdd.query(TABLE_RECORDED_VALUES, null, 
					    	COL_RECORDED_VALUES_ID + " = \"" + value_id + "\"", null, null, null, null);
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						TableRecordedValues values = BDD_ParseValues(c);
						c.close();
						return values;
					}
					if(c!= null) c.close();
					return null;
				}
				
				
				/**
				 * Checks the file before the database: if the image file is gone, the row is
				 * removed and null is returned even when a row existed.
				 */
				protected TablePicture BDD_GetPictureWithID(String picture_path){
					
					if(!SDCardManager.fileExists(picture_path))
					{
						BDD_RemovePictureWithID(picture_path);
						return null;
					}
					
					// The path is passed as a bound argument, so quotes in a file name cannot
					// break the query.
					Cursor c = this.bdd.query(TABLE_PICTURE, null, 
					    	COL_PICTURE_PATH + " = ?", new String[]{String.valueOf(picture_path)}, null, null, null);
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						TablePicture picture = BDD_ParsePicture(c);
						c.close();
						return picture;
					}
					if(c!= null) c.close();
					return null;
				}
				
				/**
				 * Same file-first check as BDD_GetPictureWithID, applied to the screenshot table.
				 */
				protected TableScreenshot BDD_GetScreenshotWithID(String picture_path){
					
					if(!SDCardManager.fileExists(picture_path))
					{
						BDD_RemoveScreenshotWithID(picture_path);
						return null;
					}
					
					Cursor c = this.bdd.query(TABLE_SCREENSHOT, null, 
					    	COL_IMAGEPATH_S + " = ?", new String[]{String.valueOf(picture_path)}, null, null, null);
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						TableScreenshot screenshot = BDD_ParseScreenshot(c);
						c.close();
						return screenshot;
					}
					if(c!= null) c.close();
					return null;
				}
				
				/**
				 * No file check here; the clamp row is looked up by serial, and null comes back
				 * when it is absent.
				 */
				protected TableClamp BDD_GetClampWithID(String clamp_serial){
						
					    Cursor c = bdd.query(TABLE_CLAMP, null, 
					    	COL_SERIAL_NUM + " = ?", new String[]{String.valueOf(clamp_serial)}, null, null, null);
					    if(c!= null && c.getCount()>0){
					    	c.moveToFirst();
					    	TableClamp clamp = BDD_ParseClamp(c);
					    	c.close();
					    	return clamp;
					    }
					    if(c!= null) c.close();
					    return null;
				}
				
				/**
				 * Returns only clamps that have at least one screenshot. The subquery reads Serial
				 * from the screenshot table: COL_SERIAL_NUM and COL_SCREENSHOT_SERIAL are both
				 * "Serial", so the clamp constant also names the screenshot column. moveToFirst
				 * returns false on an empty result, leaving the list empty.
				 */
				public List<TableClamp> getClampsFromScreenshotBySerial() {
				    List<TableClamp> clampList = new ArrayList<>();
				    // Requête SQL pour sélectionner les informations requises
				    String query = "SELECT * FROM " + TABLE_CLAMP + " WHERE " + COL_SERIAL_NUM + " IN (SELECT DISTINCT " + COL_SERIAL_NUM + " FROM " + TABLE_SCREENSHOT + ")";
				    Cursor cursor = bdd.rawQuery(query, null);
				    
				    if (cursor.moveToFirst()) {
				        do {
				            // Convertir chaque ligne en objet TableClamp
				            TableClamp clamp = BDD_ParseClamp(cursor);
				            clampList.add(clamp);
				        } while (cursor.moveToNext());
				    }
				    
				    cursor.close();
				    
				    return clampList;
				}
				
				/**
				 * Every campaign, newest first. Date and Time hold the same value, so rows are
				 * ordered by Date and then by RecordingIndex descending. Each row also triggers a
				 * status query through BDD_ParseCampaign.
				 */
				protected List<TableCampaign> BDD_GetAllCampaigns(){
					
						List<TableCampaign> TableCampaignList = new ArrayList<>();
						// Date is a TEXT column and sorts as text; millisecond values with the
						// same number of digits sort the same as they would as numbers.
						String OrderBy = COL_CAMPAIGN_DATE + " DESC, " + COL_CAMPAIGN_TIME + " DESC, " + COL_RECORDING_INDEX + " DESC";
					    Cursor c = this.bdd.query(TABLE_RECORDED_CAMPAIGN, null, null, null, null, null, OrderBy, null);						
						
						// moveToFirst, then a loop that breaks once moveToNext fails, so each row
						// is parsed exactly once.
						if(c!= null && c.getCount()>0){
							c.moveToFirst();
							while(true){
								TableCampaign table = BDD_ParseCampaign(c);
								TableCampaignList.add(table);
								if(!c.moveToNext())break;
							}
							c.close();
						}	 
					return TableCampaignList;
				}
				
				/**
				 * Every status row in the table's natural order; an empty table gives an empty
				 * list, not null.
				 */
				protected List<Status> BDD_GetAllStatus(){
					
				    
					List<Status> TableStatusList = new ArrayList<>();
					
				    Cursor c = this.bdd.rawQuery(SELECT_ALL_STATUS,null);	
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							TableStatusList.add(BDD_ParseStatus(c));
							if(!c.moveToNext())break;
						}
						c.close();
					}
					 
					return TableStatusList;
					
				}
				
				/**
				 * Loads every value row of all campaigns, each with its own status query;
				 * BDD_GetValues pages through a single campaign instead.
				 */
				protected List<TableRecordedValues> BDD_GetAllValues(){
				    
					List<TableRecordedValues> TableValuesList = new ArrayList<>();
					
				    Cursor c = this.bdd.rawQuery(SELECT_ALL_RECORDED_VALUES,null);	
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							
							TableValuesList.add(BDD_ParseValues(c));
							if(!c.moveToNext())break;
						}
						c.close();
					}
					 
					return TableValuesList;
				}
				
				/**
				 * Newest first by CreationDate. Rows whose file no longer exists are deleted while
				 * iterating and left out of the result.
				 */
				protected List<TablePicture> BDD_GetAllPictures(){
									
					List<TablePicture> TablePictureList = new ArrayList<>();
					String OrderBy = COL_PICTURE_DATE + " DESC";
				    Cursor c = this.bdd.query(TABLE_PICTURE, null, null, null, null, null, OrderBy, null);						
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							TablePicture table = BDD_ParsePicture(c);
							if(SDCardManager.fileExists(table.getImagepath()))TablePictureList.add(table);
							else BDD_RemovePictureWithID(table.getImagepath());
							if(!c.moveToNext())break;
						}
						c.close();
					}	 
				return TablePictureList;
				}
				
				/**
				 * Same pruning as BDD_GetAllPictures, for screenshots ordered newest first by
				 * creation time.
				 */
				protected List<TableScreenshot> BDD_GetAllScreenshots(){
					String OrderBy = COL_CREATIONDATE_S + " DESC";
				    List<TableScreenshot> TableScreenshotList = new ArrayList<>();
				
				    Cursor c = this.bdd.query(TABLE_SCREENSHOT, null, null, null, null, null,
				    		OrderBy, null);
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							
							TableScreenshot table_screenshot = BDD_ParseScreenshot(c);
							if(SDCardManager.fileExists(table_screenshot.getImagepath())) TableScreenshotList.add(table_screenshot);
							else BDD_RemoveScreenshotWithID(table_screenshot.getImagepath());
							
							if(!c.moveToNext())break;
						}
						c.close();
					}
					 
				return TableScreenshotList;
				}
				/**
				 * All clamps, unordered and without file checks.
				 */
				protected List<TableClamp> BDD_GetAllClamps(){
				    
					List<TableClamp> TableClampsValuesList = new ArrayList<>();
					
				    Cursor c = this.bdd.rawQuery(SELECT_ALL_CLAMPS,null);	
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							TableClamp clamps_values = BDD_ParseClamp(c);
						    TableClampsValuesList.add(clamps_values);
							if(!c.moveToNext())break;
						}
						c.close();
					}
					 
					return TableClampsValuesList;
				}
				
				/**
				 * Returns up to 100 campaigns in the BDD_GetAllCampaigns order, starting from
				 * start_position.
				 */
				protected List<TableCampaign> BDD_GetCampaigns(int start_position){
					
					
					List<TableCampaign> TableCampaignList = new ArrayList<>();
					String OrderBy = COL_CAMPAIGN_DATE + " DESC, " + COL_CAMPAIGN_TIME + " DESC, " + COL_RECORDING_INDEX + " DESC";
				    Cursor c = this.bdd.query(TABLE_RECORDED_CAMPAIGN, null, null, null, null, null, OrderBy, null);						
					
					if(c!= null && c.getCount()>0){
					    
						int count = 0;
						try{
							// move counts from the position before the first row, so
							// start_position 1 lands on the first row. Example: 250 campaigns and
							// start_position 201 give rows 201 to 250, 50 items. If the move lands
							// off the rows, as with 0 or a value past the count, the parse throws,
							// the error is logged and the list holds whatever was added before.
							c.move(start_position);
							while(count<100)
							{
								TableCampaignList.add(BDD_ParseCampaign(c));
								count++;
								if(!c.moveToNext())break;
							}
						}catch(Exception e){
							Log.e(TAG,"BDD_GetCampaigns : start position not valid "+start_position+"#"+c.getCount());
						}
						c.close();
					}	 
				return TableCampaignList;
				}
				
				
				/**
				 * Pages through one campaign's values in ID order, 100 per call, with the same
				 * start rule as BDD_GetCampaigns, where 1 is the first row. Example: with 230
				 * values, start_position 201 returns the last 30.
				 */
				protected List<TableRecordedValues> BDD_GetValues(int start_position, int campaign_id){
					
					List<TableRecordedValues> TableValuesList = new ArrayList<>();
					String OrderBy = COL_RECORDED_VALUES_ID + " ASC";
				    Cursor c = this.bdd.query(TABLE_RECORDED_VALUES, null, COL_VALUES_CAMPAIGN_REFERENCE+ " = \"" + campaign_id + "\"", null, null, null, OrderBy, null);
					
					if(c!= null && c.getCount()>0){
						int count = 0;
						try{
							c.move(start_position);
							while(count<100)
							{
								TableValuesList.add(BDD_ParseValues(c));
								count++;
								if(!c.moveToNext())break;
							}
						}catch(Exception e){
							Log.e(TAG,"BDD_GetValues : start position not valid "+start_position+"#"+c.getCount());
						}
						
						c.close();
					}
					 
					return TableValuesList;
					
				}
				/**
				 * Screenshot paging with the same 100-row window and start rule. The counter also
				 * advances for rows pruned because their file is missing, so such a page returns
				 * fewer than 100 items.
				 */
				protected List<TableScreenshot> BDD_GetScreenshots(int start_position){
					String OrderBy = COL_CREATIONDATE_S + " DESC";
				    List<TableScreenshot> TableScreenshotList = new ArrayList<>();
				
				    Cursor c = this.bdd.query(TABLE_SCREENSHOT, null, null, null, null, null,
				    		OrderBy, null);
					
					if(c!= null && c.getCount()>0){
						int count = 0;
						try{
							c.move(start_position);
							while(count<100)
							{
								TableScreenshot table_screenshot = BDD_ParseScreenshot(c);
								if(SDCardManager.fileExists(table_screenshot.getImagepath())) TableScreenshotList.add(table_screenshot);
								else BDD_RemoveScreenshotWithID(table_screenshot.getImagepath());
								count++;
								if(!c.moveToNext())break;
							}
						}catch(Exception e){
							Log.e(TAG,"BDD_GetScreenshots : start position not valid "+start_position+"#"+c.getCount());
						}
						
						c.close();
					}
					 
				return TableScreenshotList;
				}
				/**
				 * Deletes the campaign's pictures and their files, then the campaign row, then
				 * resets the campaign ID counter. Returns the number of campaign rows deleted, 0
				 * when the ID is absent.
				 */
				protected int BDD_RemoveCampaignWithID(int ID){
					
					// Picture rows are read before the campaign row is deleted: the delete cascades
					// to them, and their files would be left behind.
					List<TablePicture> pictureList = BDD_GetPicturesOfCampaign(ID);
					for(TablePicture picture:pictureList){
						BDD_RemovePictureWithID(picture.getImagepath());
					}
					int ret = bdd.delete(TABLE_RECORDED_CAMPAIGN, COL_RECORDING_INDEX + " = " + ID, null);
					// Runs even when nothing was deleted; the counter is then set to the current
					// highest index.
					bdd.execSQL(UPDATE_CAMAPAIGNS_ID_AFTER_DELETE);
					return ret;
					
				}
				
				//Remove status corresponding to the ID recorded status
				protected int BDD_RemoveStatusWithID(int status_id){
					// Returns the number of rows deleted; the counter reset that follows gives the
					// next status the ID after the highest one left.
					int ret = bdd.delete(TABLE_STATUS, COL_STATUS_ID + " = " + status_id, null);
					bdd.execSQL(UPDATE_STATUS_ID_AFTER_DELETE);
					return ret;
				}
				
				//Remove Recorded value corresponding to the ID recorded value
				protected int BDD_RemoveValuesWithID(int value_id){
					// Returns the number of rows deleted, then resets the values ID counter in the
					// same way as for status rows.
					int ret = bdd.delete(TABLE_RECORDED_VALUES, COL_RECORDED_VALUES_ID + " = " + value_id, null);
					bdd.execSQL(UPDATE_VALUES_ID_AFTER_DELETE);
					return ret;
				}
				
				//Remove stored picture with the ID corresponding to its path
				protected int BDD_RemovePictureWithID(String picture_path){
					
					// SQLiteDatabase.delete returns the number of rows removed, which is never
					// negative, so the file at the path is deleted whether or not a row matched.
					int ret = bdd.delete(TABLE_PICTURE, COL_PICTURE_PATH + " = ?", new String[]{String.valueOf(picture_path)});
					if(ret>=0) SDCardManager.deleteFile(context, picture_path);
					return ret;
				}
				//Remove screenshot with the ID corresponding to its path
				protected int BDD_RemoveScreenshotWithID(String picture_path){
					
					// Same as BDD_RemovePictureWithID: the file at the path is deleted whether or
					// not a screenshot row matched.
					int ret = bdd.delete(TABLE_SCREENSHOT, COL_IMAGEPATH_S + " = ?", new String[]{String.valueOf(picture_path)});
					if(ret>=0) SDCardManager.deleteFile(context, picture_path);
				return ret;
				}
				//Remove clamp with serial correspondant
				protected int BDD_RemoveClampWithID(String clamp_serial){
					
					// Removes only the clamp row; campaigns and screenshots keep their Serial
					// values.
					int ret = bdd.delete(TABLE_CLAMP, COL_SERIAL_NUM + " = ?", new String[]{String.valueOf(clamp_serial)});
				    return ret;
				}
				//Remove all (recorded) campaigns
				protected int BDD_RemoveAllCampaigns(){
					// Pictures go first so their files can still be found through their rows. Only
					// the campaign table is cleared and its counter reset; the log line reports
					// how many value rows remain afterward.
					BDD_RemoveAllPictures();
					int ret = bdd.delete(TABLE_RECORDED_CAMPAIGN, null, null);
					bdd.execSQL(UPDATE_CAMAPAIGNS_ID_AFTER_DELETE);
					Log.e(TAG,"BDD_RemoveAllCampaigns "+BDD_GetValuesCount());
					return ret;
				}
				//Remove all status
				protected int BDD_RemoveAllStatus(){
					
					// Clears every status row, then runs the counter reset against the now empty
					// table.
					int ret = bdd.delete(TABLE_STATUS, null, null);
					bdd.execSQL(UPDATE_STATUS_ID_AFTER_DELETE);
					return ret;
				}
				//Remove all values of all campaigns
				protected int BDD_RemoveAllValues(){
					
					// Clears the values of all campaigns at once, then runs the counter reset
					// against the empty table.
					int ret = bdd.delete(TABLE_RECORDED_VALUES, null, null);
					bdd.execSQL(UPDATE_VALUES_ID_AFTER_DELETE);
					return ret;
				}
				
				//Remove all pictures
				protected int BDD_RemoveAllPictures(){
					// Collects paths through BDD_GetAllPictures, which already removes rows whose
					// files are missing, then deletes the remaining files in one SDCardManager
					// call and clears the table. The returned count covers only the final delete,
					// not rows pruned along the way.
					List<String> list_images = new ArrayList<>();
					List<TablePicture> list_pictures = BDD_GetAllPictures();
					for(TablePicture picture:list_pictures)
					{
						list_images.add(picture.getImagepath());
					}
					int ret_campaigns = 0;
					SDCardManager.deleteImages(context, list_images);
					ret_campaigns = bdd.delete(TABLE_PICTURE, null, null);
					
					return ret_campaigns;
				}
				
				/**
				 * Same sequence as BDD_RemoveAllPictures, for screenshots: prune through
				 * BDD_GetAllScreenshots, delete the listed files, then clear the table.
				 */
				protected int BDD_RemoveAllScreenshots(){
					List<String> list_images = new ArrayList<>();
					List<TableScreenshot> list_screenshot = BDD_GetAllScreenshots();
					for(TableScreenshot screenshot:list_screenshot)
					{
						list_images.add(screenshot.getImagepath());
					}
					int ret_campaigns = 0;
					SDCardManager.deleteImages(context, list_images);
					ret_campaigns = bdd.delete(TABLE_SCREENSHOT, null, null);
					return ret_campaigns;
				}
				
				/**
				 * Deletes all clamp rows only; no files and no other tables are touched.
				 */
				protected int BDD_RemoveAllClamps(){			
					int ret_clamps = bdd.delete(TABLE_CLAMP, null, null);
					return ret_clamps;
				}
				
				/**
				 * Re-stamps Date and Time with the current milliseconds, which moves the campaign
				 * to the top of the newest-first lists. Returns 1 for an existing ID and 0
				 * otherwise.
				 */
				protected int BDD_UpdateCampaign(int ID){
					ContentValues values = new ContentValues();
					
					Calendar mCurrentTime = Calendar.getInstance();
					Date dateRepresentation = mCurrentTime.getTime();
					long milliseconds = dateRepresentation.getTime();
					values.put(COL_CAMPAIGN_DATE, milliseconds);
					values.put(COL_CAMPAIGN_TIME, milliseconds);
					
					int retour = bdd.update(TABLE_RECORDED_CAMPAIGN, values, COL_RECORDING_INDEX +" = " + ID, null);
					return retour;
					
				}
				/**
				 * Overload that only rewrites the stored value count and leaves the dates as they
				 * were.
				 */
				protected int BDD_UpdateCampaign(int ID, int valueNumber){
					ContentValues values = new ContentValues();
					values.put(COL_CAMPAIGN_VALUES_NUMBER, valueNumber);
					int retour = bdd.update(TABLE_RECORDED_CAMPAIGN, values, COL_RECORDING_INDEX +" = " + ID, null);
					return retour;
					
				}
				/**
				 * Rewrites the flags and settings but not CampaignRef; LowBatteryLevel uses the
				 * same inverted 0/1 mapping as BDD_InsertStatus.
				 */
				protected int BDD_UpdateStatus(int ID, Status statusValue){
					ContentValues values = new ContentValues();
					
					values.put(COL_MODE, statusValue.getMode());
					values.put(COL_COUPLING, statusValue.getCoupling());
					values.put(COL_MIN_MAX_PEAK, statusValue.getMinMaxPeak());
					values.put(COL_HOLD, statusValue.isHold()?1:0);
					values.put(COL_LOW_BAT, statusValue.isLowBatteryLevel()?0:1);
					values.put(COL_MEM_FULL, statusValue.isMemFull()?1:0);
					values.put(COL_THREE_PHASE, statusValue.isThree_Phase()?1:0);
					
					int retour = bdd.update(TABLE_STATUS, values, COL_STATUS_ID +" = " + ID, null);
					
					return retour;
					
				}
				/**
				 * Changes only the comment of the picture with that path; returns 0 when no such
				 * path is stored.
				 */
				protected int BDD_UpdatePicture(String path, String comment){
					ContentValues values = new ContentValues();
					values.put(COL_PICTURE_COMMENT, comment);										
					int retour = bdd.update(TABLE_PICTURE, values, COL_PICTURE_PATH + " = ?", new String[]{String.valueOf(path)});
					return retour;
				}
				
				/**
				 * Updates the clamp row only; the copies of the name held by campaigns and
				 * screenshots are changed by BDD_UpdateBluetoothNameOfData.
				 */
				protected int BDD_UpdateClampBluetoothName(String serial, String bluetoothName){
					ContentValues values = new ContentValues();
					values.put(COL_BLUETOOTH, bluetoothName);										
				    int retour = bdd.update(TABLE_CLAMP, values, COL_SERIAL_NUM + " = ?", new String[]{String.valueOf(serial)});
				    return retour;
				}
				
				/**
				 * Changes only the screenshot's comment column, matched by path; returns the
				 * number of rows changed.
				 */
				protected int BDD_UpdateScreenshot(String path, String comment){
					ContentValues values = new ContentValues();
					values.put(COL_DESCRIPTION_S, comment);										
					int retour = bdd.update(TABLE_SCREENSHOT, values, COL_IMAGEPATH_S + " = ?", new String[]{String.valueOf(path)});
					return retour;
				}
				
				/**
				 * Rewrites the primary key of one screenshot from the old path to the path now
				 * held by the object; no other column changes and no file is moved here.
				 */
				public int updateScreenshotPath(String oldImagePath, TableScreenshot table_screenshot){
					ContentValues values = new ContentValues();
					values.put(COL_IMAGEPATH_S, table_screenshot.getImagepath());										
					int retour = bdd.update(TABLE_SCREENSHOT, values, COL_IMAGEPATH_S + " = ?", new String[]{String.valueOf(oldImagePath)});
					return retour;
				}
				
				

				/**
				 * Counts by opening a full SELECT * cursor and reading its size;
				 * BDD_GetCountOfCursor closes it.
				 */
				protected int BDD_GetCampaignsCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_CAMPAIGNS,null);
					
					return BDD_GetCountOfCursor(c);
				}
				
				protected int BDD_GetStatusCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_STATUS,null);
	
					return BDD_GetCountOfCursor(c);
				}
				
				protected int BDD_GetValuesCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_RECORDED_VALUES,null);
	
					return BDD_GetCountOfCursor(c);
				}
				
				protected int BDD_GetPicturesCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_PICTURES,null);
	
					return BDD_GetCountOfCursor(c);
				}
				
				protected int BDD_GetScreenshotsCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_SCREENSHOTS,null);
	
					return BDD_GetCountOfCursor(c);
				}
				
				protected int BDD_GetClampsCount(){
					
					Cursor c = this.bdd.rawQuery(SELECT_ALL_CLAMPS,null);
	
					return BDD_GetCountOfCursor(c);
				}
				
				/**
				 * Returns 0 for a null cursor and closes any cursor it is given, so callers must
				 * not use the cursor afterward.
				 */
				protected int BDD_GetCountOfCursor(Cursor cursor){
				
					int count = 0;
					if(cursor != null)
					{
						count = cursor.getCount();
						cursor.close();
					}
					return count;
				}
				/**
				 * Counts the same set of clamps that getClampsFromScreenshotBySerial returns,
				 * using the same query.
				 */
				public int getClampsCountBySerialFromScreenshot() {
				    // Requête SQL pour sélectionner les informations requises
				    String query = "SELECT * FROM " + TABLE_CLAMP + " WHERE " + COL_SERIAL_NUM + " IN (SELECT DISTINCT " + COL_SERIAL_NUM + " FROM " + TABLE_SCREENSHOT + ")";
				    Cursor cursor = bdd.rawQuery(query, null);
				    
				    // Obtenir le nombre d'éléments dans le curseur
				    int count = cursor.getCount();
				    
				    // Fermer le curseur
				    cursor.close();
				    
				    return count;
				}
				
				/**
				 * All values of one campaign in ID order, without paging; each row also runs its
				 * own status query.
				 */
				protected List<TableRecordedValues> BDD_GetRecordedValuesOfCampaign(int campaign_ref){
					
					List<TableRecordedValues> TableValuesList = new ArrayList<>();
					String OrderBy = COL_RECORDED_VALUES_ID + " ASC";
				    Cursor c = this.bdd.query(TABLE_RECORDED_VALUES, null, 
				    	COL_VALUES_CAMPAIGN_REFERENCE + " = \"" + campaign_ref + "\"", null, null, null, OrderBy, null);
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							
							TableValuesList.add(BDD_ParseValues(c));
							if(!c.moveToNext())break;
						}
						c.close();
					}
					 
					return TableValuesList;
				}
				
				/**
				 * Returns the first status row of the campaign, or null. When a campaign has
				 * several status rows, only the first one the query yields is used.
				 */
				protected Status BDD_GetStatusOfCampaign(int campaign_ref){
					    Status status = null;
					    Cursor c = this.bdd.query(TABLE_STATUS, null, 
					    	COL_STATUS_CAMPAIGN_REFERENCE + " = \"" + campaign_ref + "\"", null, null, null, null);
						
					    if(c!= null && c.getCount()>0){
							c.moveToFirst();
							status = BDD_ParseStatus(c);
					    
							c.close();
						}
						 
					    // Covers the no-row path, where the cursor was opened but not closed
					    // above.
					    if(c!= null && !c.isClosed()) c.close();
					    return status;
				}
				
				/**
				 * Newest first; rows whose files are gone are deleted and skipped, so
				 * BDD_RemoveCampaignWithID only sees pictures that still have files.
				 */
				protected List<TablePicture> BDD_GetPicturesOfCampaign(int campaign_ref){
					
					List<TablePicture> TablePictureList = new ArrayList<>();
					String OrderBy = COL_PICTURE_DATE + " DESC";
				    Cursor c = this.bdd.query(TABLE_PICTURE, null, COL_PICTURE_CAMPAIGN_REFERENCE+ " = \"" + campaign_ref + "\"", null, null, null, OrderBy, null);						
					
					if(c!= null && c.getCount()>0){
						c.moveToFirst();
						while(true){
							TablePicture table = BDD_ParsePicture(c);
							if(SDCardManager.fileExists(table.getImagepath())) TablePictureList.add(table);
							else BDD_RemovePictureWithID(table.getImagepath());
							if(!c.moveToNext())break;
						}
						c.close();
					}	 
				return TablePictureList;
				}
				
				
				protected int BDD_GetCountRecordedValuesOfCampaign(int campaign_ref){
				
					// Counts by cursor size; BDD_InsertMaxValues reads it to learn how many rows
					// the campaign already has.
					Cursor c = this.bdd.query(TABLE_RECORDED_VALUES, null, COL_VALUES_CAMPAIGN_REFERENCE + " = \"" + campaign_ref + "\"", null, null, null, null, null);
					int count = 0;
					if(c!= null)
					{
						count = c.getCount();
					    c.close();
					}
					
					return count;
				}
				
				/**
				 * Looks up by statusID rather than by campaign; BDD_ParseValues uses it to attach
				 * the status row a value row's StatusRef points to.
				 */
				protected Status BDD_GetStatusOfRecordedValue(int status_ref){
					Status status = null;
					
					Cursor c = this.bdd.query(TABLE_STATUS, null, 
					    	COL_STATUS_ID + " = \"" + status_ref + "\"", null, null, null, null, null);
						
					    if(c!= null && c.getCount()>0){
							c.moveToFirst();
							status = BDD_ParseStatus(c);
						
							c.close();
						}
					if(c!= null && !c.isClosed()) c.close();
					return status;
					
				}
				
				/**
				 * Rewrites the Bluetooth name copied into the screenshots and campaigns of one
				 * clamp serial; the clamp row itself is changed by BDD_UpdateClampBluetoothName.
				 * Both update counts are discarded.
				 */
				public void BDD_UpdateBluetoothNameOfData(String clamp_serial, String bluetooth_name){
					ContentValues values = new ContentValues();
					values.put(COL_BLUETOOTHNAME, bluetooth_name);										
					bdd.update(TABLE_SCREENSHOT, values, COL_SCREENSHOT_SERIAL + " = ?", new String[]{String.valueOf(clamp_serial)});
					
					ContentValues campaigns_values = new ContentValues();
					campaigns_values.put(COL_CAMPAIGN_BLUETOOTH_NAME, bluetooth_name);										
					bdd.update(TABLE_RECORDED_CAMPAIGN, campaigns_values, COL_CAMPAIGN_SERIAL + " = ?", new String[]{String.valueOf(clamp_serial)});
				}
			
				/**
				 * Six screenshot column names in a fixed order that differs from the table order;
				 * name, BluetoothName, CreationDate and TriPhase are not included.
				 */
				public static List<String> getColScreenshots(){
						List<String> static_col = new ArrayList<>();
						static_col.add(COL_IMAGEPATH_S);
						static_col.add(COL_SCREENSHOT_SERIAL);
						static_col.add(COL_SCREENSHOT_TYPE);
						static_col.add(COL_SCREENSHOT_MODE);
						static_col.add(COL_SCREENSHOT_COUPLING);
						static_col.add(COL_DESCRIPTION_S);
						
						
				        return static_col;
				    }
				/**
				 * Returns a new empty list on every call.
				 */
				public static List<String> getColRecors(){
					List<String> static_col = new ArrayList<>();
					
			        return static_col;
			    }
				
				// Fills the campaign of the given value with copies of it, up to 30000 records, in a background thread
				public void BDD_InsertMaxValues(final TableRecordedValues value){
					new Thread(){
						// The field initializer runs inside the thread's constructor on the
						// caller's thread, so the existing row count is read before start.
						int max = BDD_GetCountRecordedValuesOfCampaign(value.campaign_ref);
	           			public void run(){ 
	           				Log.e(TAG,"BDD_InsertMaxValues : start");
	           				int i = 0;
	           				// Runs 30000 iterations but inserts only while the count stays under
	           				// 30000, so the number of copies is 30000 minus the existing rows.
	           				// Example: 29990 existing rows give 10 inserts, and the remaining
	           				// iterations do nothing. The first exception stops the loop.
	           				while(i<30000)
	           				{
	           					try{	           						
	           						if(max < 30000) 
	           						{
	           							// Each call adds a new row with a fresh ID, copying the
	           							// same 36 slots and references.
	           							BDD_InsertRecordedValues(value);
	           							max++;
	           						}
	           						i++;
	           					}catch(Exception e){
	           						Log.e(TAG,"BDD_InsertMaxValues : error ", e);
	           						break;	
	           					}
	           				}
	           				Log.e(TAG,"BDD_InsertMaxValues : done");
	           			}               			
	           		}.start();
				}
}
