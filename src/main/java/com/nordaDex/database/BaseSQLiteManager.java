/*
 * SQLiteOpenHelper subclass that defines a six-table schema: clamps keyed by serial, screenshots
 * and recorded campaigns that point to a clamp, and statuses, values and pictures that point to a
 * campaign. onOpen turns on SQLite foreign key enforcement for each connection, which is off by
 * default, so the references and cascades below take effect only through it. Any version change
 * rebuilds the schema from scratch, because onUpgrade just calls onCreate.
 */
package com.nordaDex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseSQLiteManager extends SQLiteOpenHelper {
	//DATABASE NAME AND VERSION
	public static final String NOM_BDD = "campaigns";
	/**
	 * Schema version number; whether a change triggers onUpgrade depends on the version actually
	 * passed to the constructor.
	 */
	public static final int VERSION_BDD = 8;

	/**
	 * BaseSQLiteManager Constructor
	 */
	public BaseSQLiteManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Enable foreign key constraints
		db.execSQL("PRAGMA foreign_keys=ON");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// On a fresh database these drops do nothing; through onUpgrade they remove every existing
		// table along with its rows.
		db.execSQL("DROP TABLE IF EXISTS table_clamp");
		db.execSQL("DROP TABLE IF EXISTS table_recorded_campaign");
		db.execSQL("DROP TABLE IF EXISTS table_status");
		db.execSQL("DROP TABLE IF EXISTS table_values");
		db.execSQL("DROP TABLE IF EXISTS table_picture");
		db.execSQL("DROP TABLE IF EXISTS table_screenshot");


		db.execSQL("CREATE TABLE "
						+ "table_clamp" + " ("
						+ "Serial" + " TEXT PRIMARY KEY NOT NULL, "
						+ "SerialBCD" + " TEXT, "
						+ "PLD" + " TEXT, "
						+ "PCD" + " TEXT, "
						+ "ModalNumber" + " TEXT, "
						+ "BluetoothName" + " TEXT, "
						+ "FirwareVersion" + " TEXT, "
						+ "IntFirwareVersion" + " INTEGER" + ");"
		);

		// The reference to table_clamp has no ON DELETE action, so with foreign keys on, a
		// screenshot needs its clamp row to exist, and a clamp that still has screenshots cannot
		// be deleted.
		db.execSQL("CREATE TABLE "
						+ "table_screenshot" + " ("
						+ "path" + " TEXT PRIMARY KEY, "
						+ "name" + " TEXT, "
						+ "Serial" + " TEXT, "
						+ "Mode" + " INTEGER, "
						+ "Coupling" + " INTEGER, "
						+ "Type" + " INTEGER, "
						+ "comment" + " TEXT, "
						+ "BluetoothName" + " TEXT, "
						+ "CreationDate" + " TEXT NOT NULL, "
						+ "TriPhase" + " INTEGER, "
						+ "FOREIGN KEY (" + "Serial" + ") REFERENCES " + "table_clamp" + " (" + "Serial" + ")" + ");"
		);

		// Same rule as for screenshots: a campaign needs its clamp row, and that clamp cannot be
		// deleted while campaigns still refer to it.
		db.execSQL("CREATE TABLE "
						+ "table_recorded_campaign" + " ("
						+ "RecordingIndex" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "Date" + " TEXT, "
						+ "Time" + " TEXT, "
						+ "BundleSize" + " INTEGER, "
						+ "PeriodSeconds" + " INTEGER, "
						+ "Harmonic" + " INTEGER, "
						+ "Serial" + " INTEGER, "
						+ "BluetoothName" + " TEXT, "
						+ "ValuesNumber" + " INTEGER, "
						+ "FOREIGN KEY (" + "Serial" + ") " //Permet de lier les tables dans une clé étrangère
						+ "\tREFERENCES " + "table_clamp" + " (" + "Serial" + ")" + ");"
		);

		// Deleting a campaign or a status removes its value rows through the cascades;
		// table_status is created after this table, which SQLite accepts because references are
		// checked when rows change.
		db.execSQL("CREATE TABLE "
						+ "table_values" + " (" + "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "Value1" + " REAL, "
						+ "Value2" + " REAL, "
						+ "Value3" + " REAL, "
						+ "Value4" + " REAL, "
						+ "Value5" + " REAL, "
						+ "Value6" + " REAL, "
						+ "Value7" + " REAL, "
						+ "Value8" + " REAL, "
						+ "Value9" + " REAL, "
						+ "Value10" + " REAL, "
						+ "Value11" + " REAL, "
						+ "Value12" + " REAL, "
						+ "Value13" + " REAL, "
						+ "Value14" + " REAL, "
						+ "Value15" + " REAL, "
						+ "Value16" + " REAL, "
						+ "Value17" + " REAL, "
						+ "Value18" + " REAL, "
						+ "Value19" + " REAL, "
						+ "Value20" + " REAL, "
						+ "Value21" + " REAL, "
						+ "Value22" + " REAL, "
						+ "Value23" + " REAL, "
						+ "Value24" + " REAL, "
						+ "Value25" + " REAL, "
						+ "Value26" + " REAL, "
						+ "Value27" + " REAL, "
						+ "Value28" + " REAL, "
						+ "Value29" + " REAL, "
						+ "Value30" + " REAL, "
						+ "Value31" + " REAL, "
						+ "Value32" + " REAL, "
						+ "Value33" + " REAL, "
						+ "Value34" + " REAL, "
						+ "Value35" + " REAL, "
						+ "Value36" + " REAL, "
						+ "CampaignRef" + " INTEGER, "
						+ "StatusRef" + " INTEGER, "
						+ "FOREIGN KEY (" + "CampaignRef" + ") "
						+ "\tREFERENCES " + "table_recorded_campaign" + " (" + "RecordingIndex" + ") ON DELETE CASCADE, "
						+ "FOREIGN KEY (" + "StatusRef" + ") "
						+ "\tREFERENCES " + "table_status" + " (" + "statusID" + ") ON DELETE CASCADE" + ");"
		);

		// Deleting a campaign also removes its statuses, and each such status in turn removes the
		// value rows that point to it.
		db.execSQL("CREATE TABLE "
						+ "table_status" + " (" + "statusID" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "Mode" + " INTEGER, "
						+ "Coupling" + " INTEGER, "
						+ "MinMaxPeak" + " INTEGER, "
						+ "Hold" + " INTEGER, "
						+ "LowBatteryLevel" + " INTEGER, "
						+ "MemFull" + " INTEGER, "
						+ "ThreePhase" + " INTEGER, "

						+ "CampaignRef" + " INTEGER, "
						+ "FOREIGN KEY (" + "CampaignRef" + ") "
						+ "\tREFERENCES " + "table_recorded_campaign" + " (" + "RecordingIndex" + ") ON DELETE CASCADE " + ");"
		);

		// Pictures are keyed by file path and are removed along with their campaign.
		db.execSQL("CREATE TABLE "
						+ "table_picture" + " (" + "path" + " TEXT PRIMARY KEY, "
						+ "comment" + " TEXT, "
						+ "CreationDate" + " TEXT, "
						+ "CampaignRef" + " INTEGER, "
						+ "FOREIGN KEY (" + "CampaignRef" + ") REFERENCES " + "table_recorded_campaign" + " (" + "RecordingIndex" + ") ON DELETE CASCADE" + ");"
		);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade discards all stored data, whatever the old and new versions are.
		onCreate(db);
	}
}
