/*
 * Keeps a favorite flag, a sina token and a uid under separate keys in one private
 * SharedPreferences file named by fileName. Each store method opens the file, writes one key and
 * commits. fetch reads only the flag, and clear wipes all three keys at once.
 */
package com.weltavan.jdxw.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public class Wei_TokenStore {
    /**
     * Public and not final, and every method reads it at call time, so assigning it switches which
     * file all of them use.
     */
    public static String fileName = "favFlag";

    public static void storetencent(Activity activity, boolean favFlag) {

        SharedPreferences settings = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();

        ed.putBoolean("favFlag", favFlag);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not checked here.
        ed.commit();

    }

    public static void storesina(Activity activity, String token) {
        SharedPreferences settings = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();

        ed.putString("sinatoken", token);
        ed.commit();
    }

    public static void storev100(Activity activity, String uid) {

        SharedPreferences settings = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();

        ed.putString("uid", uid);
        ed.commit();
    }

    public static boolean fetch(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        // Returns false when nothing was stored or after clear.
        return settings.getBoolean("favFlag", false);

    }

    public static void clear(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.clear();
        ed.commit();
    }

}
