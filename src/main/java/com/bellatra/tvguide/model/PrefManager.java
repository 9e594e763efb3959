/*
 * Static helpers that put and get strings in the private SharedPreferences file TVGuide, which
 * PreferenceManager also uses, so both classes see the same keys.
 */
package com.bellatra.tvguide.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    public static void SaveData(String key, String value,Context context){

        SharedPreferences pref = context.getSharedPreferences("TVGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String GetData(String key,Context context){

        SharedPreferences pref = context.getSharedPreferences("TVGuide", Context.MODE_PRIVATE);
        // Absent keys yield the string "null" rather than a Java null.
        if (pref.contains(key)) {
            return pref.getString(key, "null");
        }else {
            return "null";
        }
    }
}
