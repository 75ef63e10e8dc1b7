/*
 * Static helpers shared across activities. They switch the theme and optionally recreate the
 * activity, look up the installed version name from the package manager, and read an asset file
 * into a single string. The asset reader feeds HTML into the About dialogs. A final helper formats
 * a double to the decimal places stored in preferences.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommonMethods {

    /**
     * Set app's theme
     * 0. regular
     * otherwise night
     * **/
    public static void setTheme(Activity activity, int theme, boolean recreate){
        // Only 0 selects the regular theme; any other value, negative included, selects the dark
        // one.
        if (theme == 0){
            activity.setTheme(R.style.AppTheme);
        }else{
            activity.setTheme(R.style.AppTheme_Dark);
        }

        if (recreate){
            // Recreating the activity rebuilds its views, so the newly set theme applies to the
            // views already shown.
            activity.recreate();
        }
    }

    public static String getCurrentApplicationVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Looks up the app's own package with flags 0 and returns its versionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    /**
     * Read file from assets directory into string
     *
     * @param context
     * @param file name, example: html_page.html
     * @return string with file contents
     */
    public static String readAssetFile(Context context, String file) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(file)));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators and the lines are joined with no separator,
                // which is harmless for HTML but merges lines of plain text.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure, the exception message is appended as a red HTML paragraph after
            // any lines already read.
            stringBuilder.append("<p><font color='red'>" + e.getMessage() + "</font></p>");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Round double according to calculation accuracy
     * **/
    public static String applyCalculationAccuracy(SharedPreferences preferences, double result){
        // Defaults to 2 decimals when the key was never stored.
        int accuracy = preferences.getInt(App.PREFS_CALC_ACCURACY, 2);

        String r;

        if (accuracy == 0){
            // With 0 the value is rounded to a whole number, so 3.6 gives "4".
            r = String.valueOf(Math.round(result));
        }else if (accuracy == 1){
            r = String.format("%.1f", result);
        }else if (accuracy == 2){
            r = String.format("%.2f", result);
        }else if (accuracy == 3){
            r = String.format("%.3f", result);
        }else if (accuracy == 4){
            r = String.format("%.4f", result);
        }else if (accuracy == 5){
            r = String.format("%.5f", result);
        }else{
            // Any unlisted accuracy falls back to two decimals, so 3.14159 gives "3.14".
            // String.format uses the default locale, so the decimal separator may be a comma.
            r = String.format("%.2f", result);
        }

        return r;
    }

}
