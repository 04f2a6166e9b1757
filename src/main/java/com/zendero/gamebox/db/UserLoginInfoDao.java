package com.zendero.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserLoginInfoDao extends SQLiteOpenHelper {

    private UserLoginInfoDao(Context context) {
        super(context, "user_login.db", null, 1);
    }

    public static UserLoginInfoDao getInstance(Context context) {
        return new UserLoginInfoDao(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user_login (name text primary key, pwd text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean findUserLoginInfoByName(String name) {
        try (Cursor cursor = getReadableDatabase().rawQuery("select 1 from user_login where name = ?", new String[]{name})) {
            return cursor.moveToFirst();
        }
    }

    public void saveUserLoginInfo(String name, String pwd) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pwd", pwd);
        getWritableDatabase().insert("user_login", null, values);
    }

    public void deleteUserLoginByName(String name) {
        getWritableDatabase().delete("user_login", "name = ?", new String[]{name});
    }
}
