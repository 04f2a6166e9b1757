package com.zendero.gamebox.util;

import android.app.Application;

public class MyApplication extends Application {
    public static String username;
    public static String id;
    public static String role;
    public static boolean isLogined;
}
