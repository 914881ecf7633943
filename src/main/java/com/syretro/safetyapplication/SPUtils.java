/*
 * Reads and writes string values in the private "LoginPrefs" shared preferences so that screens
 * can pass the user, report and SAG choice to one another. Each method catches any exception and
 * prints it. The readers then fall back to the supplied default, while clearObservation and logout
 * blank their keys by writing empty strings.
 */
package com.syretro.safetyapplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;

public class SPUtils {

	public static void putValue(Activity act,String key, String value) {  				
		try {  
			SharedPreferences settings = act.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putString(key, value);
			// commit writes synchronously, so a getValue call made right after sees the new value.
			editor.commit();
		} 
		catch (Exception e) { 
			System.out.println(e.getMessage()+" - "+e.getStackTrace());
			e.printStackTrace();
		}  
	}
	public static String getEscapedValue(Activity act,String key, String def) {  
		try
		{
			SharedPreferences settings; 
			settings = act.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);   
			String x = settings.getString(key, def);
			// Encodes with the platform default charset, so "FOOD SERVICES" returns
			// "FOOD+SERVICES". If an exception occurs, def is returned unencoded.
			x = URLEncoder.encode(x);
			return x;
		}
		catch (Exception e) { 
			System.out.println(e.getMessage()+" - "+e.getStackTrace());
			e.printStackTrace();
		} 		
		return def;
	}


	public static String getValue(Activity act,String key, String def) {  
		
		try
		{
			SharedPreferences settings; 
			settings = act.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);   
			// The default comes back only when the key is absent. A key set to "" returns "", not
			// the default.
			return settings.getString(key, def);
		}
		catch (Exception e) { 
			System.out.println(e.getMessage()+" - "+e.getStackTrace());
			e.printStackTrace();
		} 
				
		return def;
	}
    public static void clearObservation(Activity act) {
        try
        {
            SharedPreferences settings = act.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            settings.edit().clear();
            SPUtils.putValue(act, "KEY_SUBJECT", "");
            SPUtils.putValue(act, "KEY_FLIGHTNUMER", "");
            SPUtils.putValue(act, "KEY_AIRCRAFTREG", "");
            SPUtils.putValue(act, "KEY_SAG", "");
        }
        catch (Exception e) {
            System.out.println(e.getMessage()+" - "+e.getStackTrace());
            e.printStackTrace();
        }

    }


	public static void logout(Activity act) {
        try
        {
            SharedPreferences settings = act.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            settings.edit().clear().commit();

            // These keys are written back as empty strings, so after logout getValue(act,
            // "KEY_USERID", "x") returns "" rather than "x".
            SPUtils.putValue(act, "tokenid", "");
            SPUtils.putValue(act, "KEY_USERNAME", "");
            SPUtils.putValue(act, "KEY_USERID", "");
            SPUtils.putValue(act, "KEY_ADMINLOGIN", "");
            SPUtils.putValue(act, "KEY_ADMINPASSWORD", "");
            SPUtils.putValue(act, "KEY_PROFILE_IMAGE", "");

        }
        catch (Exception e) {
            System.out.println(e.getMessage()+" - "+e.getStackTrace());
            e.printStackTrace();
        }

	}
}
