/*
 * Keeps account names and passwords in a private SQLite table keyed by name. Every getInstance
 * call builds a new object that opens the database file again, so instances share the file but not
 * a connection.
 */
package com.zendero.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserLoginInfoDao {
    private final SQLiteDatabase db;

    private UserLoginInfoDao(Context context) {
        db = context.openOrCreateDatabase("user_login.db", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists user_login (name text primary key, pwd text)");
    }

    public static UserLoginInfoDao getInstance(Context context) {
        return new UserLoginInfoDao(context);
    }

    public boolean findUserLoginInfoByName(String name) {
        // Only existence is checked: the query returns a row exactly when the name is stored, so
        // moveToFirst is true only then.
        try (Cursor cursor = db.rawQuery("select 1 from user_login where name = ?", new String[]{name})) {
            return cursor.moveToFirst();
        }
    }

    public void saveUserLoginInfo(String name, String pwd) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pwd", pwd);
        // The name is the primary key, so inserting a name that is already stored fails; insert
        // then returns -1 instead of throwing, and the old row stays.
        db.insert("user_login", null, values);
    }

    public void deleteUserLoginByName(String name) {
        db.delete("user_login", "name = ?", new String[]{name});
    }
}
