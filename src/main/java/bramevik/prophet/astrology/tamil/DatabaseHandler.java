package bramevik.prophet.astrology.tamil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved birth records. Values go to SQL only as parameters. '@' is removed from every value
 * on saving, because readers split "name@time@place" into exactly three parts.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "customers.db", TABLE = "customers";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time TEXT, place TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * @return the row id of the new record, or -1 on failure
     */
    public long addCustomer(Customers customer) {
        ContentValues values = new ContentValues();
        values.put("name", NoAt(customer.getName()));
        values.put("time", NoAt(customer.getTime()));
        values.put("place", NoAt(customer.getPlace()));
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.insert(TABLE, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Every record as "name@time@place", in the order saved.
     */
    public String[] getAllCustomerInStrArray() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"name", "time", "place"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext())
                list.add(cursor.getString(0) + "@" + cursor.getString(1) + "@" + cursor.getString(2));
        } finally {
            cursor.close();
            db.close();
        }
        return list.toArray(new String[0]);
    }

    /**
     * Deletes every record with exactly this name.
     *
     * @return the number of records deleted
     */
    public int deleteCustomerByName(String name) {
        if (name == null) return 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete(TABLE, "name = ?", new String[]{name});
        } finally {
            db.close();
        }
    }

    private static String NoAt(String s) {
        return s == null ? "" : s.replace("@", "");
    }
}
