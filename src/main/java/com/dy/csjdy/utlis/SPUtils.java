/*
 * Reads and writes boolean flags in the private "config" preferences. init must run first, because
 * get and put use sp, and a value that is not a Boolean fails the cast.
 */
package com.dy.csjdy.utlis;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultObject) {
        return sp.getBoolean(key, (Boolean) defaultObject);
    }

    public static void put(String key, Object object) {
        sp.edit().putBoolean(key, (Boolean) object).apply();
    }
}
