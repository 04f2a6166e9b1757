/*
 * Small helpers for toasts, the "login" preferences file and starting screens. openWeb and skip
 * start an activity with a plain Intent and no new-task flag, so they need an Activity context.
 */
package com.zendero.gamebox.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zendero.gamebox.network.HttpUrl;
import com.zendero.gamebox.ui.LoginActivity;
import com.zendero.gamebox.ui.WebActivity;

public class Util {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void saveLogin(Context context, String isLogin, String id, String name, String role, String extra) {
        // Every value, isLogin included, is stored as a string. apply writes in the background, so
        // a read right after may still see the change from memory.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("isLogin", isLogin).putString("id", id)
                .putString("username", name).putString("role", role).putString("extra", extra).apply();
    }

    public static void savePwd(Context context, String pwd) {
        // The password is kept in the same "login" file, apart from the other fields, so it can be
        // updated on its own.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("pwd", pwd).apply();
    }

    public static void openWeb(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    public static void skip(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void skipWithLogin(Context context, Class<?> cls) {
        // Reads the static isLogined flag when called. A user who is not signed in gets
        // LoginActivity instead of cls.
        skip(context, MyApplication.isLogined ? cls : LoginActivity.class);
    }

    public static void skipGame(Context context, String gid, boolean h5) {
        // h5 picks the address: gid "102" with h5 true opens play_url + "102", and gid "101" with
        // h5 false opens game_url + "101".
        openWeb(context, "游戏", (h5 ? HttpUrl.play_url : HttpUrl.game_url) + gid);
    }
}
