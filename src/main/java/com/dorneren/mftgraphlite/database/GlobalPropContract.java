/*
 * Defines the SQLite schema for a table of named properties and an open helper that reads, deletes
 * and writes rows by property name. Each row keeps the name alongside float, int, string and time
 * values. getGlobalPropertyByName copies the first matching row into a GlobalPropRow;
 * setGlobalProperty deletes every row with that name and then inserts one. Each helper method
 * opens the database, performs its one operation and closes it again. The helper is a non-static
 * inner class, so it is obtained through getGlobalPropDBHelper on an instance of this class.
 */
package com.dorneren.mftgraphlite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public final class GlobalPropContract {
    /**
     * A public constructor is needed because GlobalPropDbHelper can only be created through an
     * instance of this class.
     */
    public GlobalPropContract() {}
    
    /* Inner class that defines the table contents */
    public static abstract class GlobalProp implements BaseColumns {
		/**
		 * _ID comes from BaseColumns and is used as the integer primary key.
		 */
		public static final String TABLE_NAME = "globalprop";
        public static final String COLUMN_NAME_PROPNAME = "propname";
        public static final String COLUMN_NAME_VALUESTR = "valuestr";
        /**
         * The numeric columns are declared TEXT, so SQLite stores inserted numbers as text;
         * Cursor.getDouble and getInt convert them back when read.
         */
        public static final String COLUMN_NAME_VALUEINT = "valueint";
        public static final String COLUMN_NAME_VALUEFLOAT = "valuefloat";
        public static final String COLUMN_NAME_VALUETIME = "valuetime";
    }
    

    private static final String TEXT_TYPE = " TEXT";
	/**
	 * SQLite does not enforce the 32-character length, so longer names are stored whole.
	 */
	private static final String SHORT_TEXT_TYPE = " VARCHAR(32)";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_ENTRIES =
        "CREATE TABLE " + GlobalProp.TABLE_NAME + " (" +
        GlobalProp._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
        GlobalProp.COLUMN_NAME_PROPNAME + SHORT_TEXT_TYPE + COMMA_SEP +
        GlobalProp.COLUMN_NAME_VALUESTR + TEXT_TYPE + COMMA_SEP +
        GlobalProp.COLUMN_NAME_VALUEINT + TEXT_TYPE + COMMA_SEP +
        GlobalProp.COLUMN_NAME_VALUEFLOAT + TEXT_TYPE + COMMA_SEP +
        GlobalProp.COLUMN_NAME_VALUETIME + TEXT_TYPE +
        ")";
    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS " + GlobalProp.TABLE_NAME;

    /**
     * The index is not unique, so duplicate names are possible; the get method takes the first
     * match and the delete removes them all.
     */
    private static final String SQL_CREATE_INDICES =
    	"CREATE INDEX " +
    	"gp_propname_idx ON " + GlobalProp.TABLE_NAME + " (" + 
    	GlobalProp.COLUMN_NAME_PROPNAME + ")";

    /* Helper class for persisting other GlobalProp model objects */    
    public class GlobalPropDbHelper extends SQLiteOpenHelper {
    	// If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "GlobalProp.db";

        public GlobalPropDbHelper(Context context) {
			// A null cursor factory means the default cursor type is used.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when the database file does not exist yet; the table must exist
			// before its index can be created.
			db.execSQL(SQL_CREATE_ENTRIES);
			db.execSQL(SQL_CREATE_INDICES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// TODO; whatever action needed to upgrade database goes here
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// SQLiteOpenHelper throws on a downgrade by default; delegating here makes a downgrade
			// do whatever onUpgrade does.
			onUpgrade(db, oldVersion, newVersion);
		}

		/**
		 * Returns null when no row has this name.
		 */
		public GlobalPropRow getGlobalPropertyByName(String propName) {
			GlobalPropRow rval = null;
			SQLiteDatabase db = this.getReadableDatabase();
			String tableName = GlobalProp.TABLE_NAME;
			String[] columns = new String[] {
				GlobalProp._ID, GlobalProp.COLUMN_NAME_PROPNAME,
				GlobalProp.COLUMN_NAME_VALUEFLOAT,
				GlobalProp.COLUMN_NAME_VALUEINT,
				GlobalProp.COLUMN_NAME_VALUESTR,
				GlobalProp.COLUMN_NAME_VALUETIME
			};
			// The ? placeholder binds propName as an argument, so quotes in a name do not change
			// the SQL.
			String whereClause = GlobalProp.COLUMN_NAME_PROPNAME + "=?";
			String[] whereArgs = new String[] { propName };
			// groupBy, having, orderBy not needed
			Cursor c = db.query(tableName, columns, whereClause, whereArgs, null, null, null, null);
			// move cursor to first row; we only want one if we have more than one somehow
			if (c != null && c.moveToFirst()) {
				rval = new GlobalPropRow();
				// Cursor indexes follow the columns array: 0 _id, 1 propname, 2 valuefloat, 3
				// valueint, 4 valuestr, 5 valuetime; reordering that array requires changing these
				// indexes.
				rval.setId(Integer.parseInt(c.getString(0)));
				rval.setPropertyName(c.getString(1));
				rval.setDoubleValue(c.getDouble(2));
				rval.setIntValue(c.getInt(3));
				rval.setStringValue(c.getString(4));
				rval.setSeconds(c.getInt(5));
			}
			// the cursor and database are closed whether or not a row was found
			if (c != null) {
				c.close();
			}
			db.close();
			return rval;
		}

		/**
		 * Removes every row with this name; deleting a name that is not present does nothing.
		 */
		public void tryToDeleteGlobalPropertyByName(String propName) {
			SQLiteDatabase db = this.getWritableDatabase();
			String tableName = GlobalProp.TABLE_NAME;
			String whereClause = GlobalProp.COLUMN_NAME_PROPNAME + " = ?";
			String[] whereArgs = new String[] { propName };
			db.delete(tableName, whereClause, whereArgs);
			db.close();
		}
		
		public void setGlobalProperty(GlobalPropRow propRow) {
			String propName = propRow.getPropertyName();
			// This call opens and closes its own database connection before the insert below opens
			// another one.
			this.tryToDeleteGlobalPropertyByName(propName);
			/* now the property is deleted, regardless of whether it existed before or not */
			SQLiteDatabase db = this.getWritableDatabase(); // gets a writable sql database
			ContentValues values = new ContentValues(); // creates an empty map
			values.put(GlobalProp.COLUMN_NAME_PROPNAME, propRow.getPropertyName());
			values.put(GlobalProp.COLUMN_NAME_VALUEFLOAT, propRow.getDoubleValue());
			values.put(GlobalProp.COLUMN_NAME_VALUEINT, propRow.getIntValue());
			values.put(GlobalProp.COLUMN_NAME_VALUESTR, propRow.getStringValue());
			values.put(GlobalProp.COLUMN_NAME_VALUETIME, propRow.getSeconds());
			db.insert(GlobalProp.TABLE_NAME, null, values);
			db.close();
		}
    }

	/**
	 * Each call builds a new helper object.
	 */
	public GlobalPropDbHelper getGlobalPropDBHelper(Context context) {
		return new GlobalPropDbHelper(context);
	}

}
