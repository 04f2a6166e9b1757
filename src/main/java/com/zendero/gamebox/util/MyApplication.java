/*
 * Application class whose static fields hold the signed-in user. isLogined decides where
 * Util.skipWithLogin goes.
 */
package com.zendero.gamebox.util;

import android.app.Application;

public class MyApplication extends Application {
    public static String username, id, role;
    public static boolean isLogined;
}
