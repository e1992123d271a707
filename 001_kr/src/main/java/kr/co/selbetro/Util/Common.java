/*
 * A lazily created singleton with helpers that keep no state of their own. Preferences all live in
 * one private file, so every screen shares the keys. Creating the instance also sets the map
 * library's base URL. Since getLocation is an instance method, that setup always happens before
 * any address lookup.
 */
package kr.co.selbetro.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.skt.Tmap.TMapData;
import com.skt.Tmap.poi_item.TMapPOIItem;

/**
 * Helpers shared by every screen: preferences, toasts, sizes and formats, the photo folder and
 * navigation.
 */
public class Common {
    private static final String PREF_NAME = "selbetro";
    private static Common instance;

    /**
     * synchronized so two threads cannot both create the instance and set the base URL twice.
     */
    public static synchronized Common getInstance() {
        if (instance == null) {
            // The map library's address, a setting: the system property "selbetro.tmap", else a placeholder.
            TMapData.setBaseUrl(System.getProperty("selbetro.tmap", "https://tmap.app-host.example"));
            instance = new Common();
        }
        return instance;
    }

    public void toastShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every call opens the same private file named by PREF_NAME.
     */
    private SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPref(Context context, String key, String value) {
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // copy first, so getPref sees the new value right away.
        pref(context).edit().putString(key, value).apply();
    }

    public void setPref(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    public String getPref(Context context, String key) {
        // A missing key gives "" rather than null.
        return pref(context).getString(key, "");
    }

    public boolean getPref(Context context, String key, boolean defValue) {
        return pref(context).getBoolean(key, defValue);
    }

    public void delPref(Context context, String key) {
        pref(context).edit().remove(key).apply();
    }

    /** Screen width in pixels. */
    public int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public String isNull(String value) {
        // Lets views show empty text instead of "null".
        return value == null ? "" : value;
    }

    /** 1234567 gives "1,234,567"; callers append "원". */
    public String moneyFormatToWon(int money) {
        // Negative amounts keep their sign: -1500 gives "-1,500".
        return new DecimalFormat("#,###").format(money);
    }

    /** Deletes the downloaded photos in DCIM + dir, the folder the image downloads write to. */
    public void setDirEmpty(Context context, String dir) {
        // listFiles returns null when the folder does not exist, and then nothing is deleted. Only
        // entries directly inside the folder are removed.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/DCIM" + dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Offers the navigation apps of the device for a place: callers pass (name, longitude, latitude). */
    public void navigationDialog(Context context, String name, double lng, double lat) {
        // A geo URI takes latitude first, so the two parameters are written in lat,lng order. The
        // encoded name becomes the place label.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")");
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), name + " 길안내");
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the chooser.
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Navigation by address: the map library finds the address, then navigationDialog offers the apps. */
    public void getLocation(final Context context, final String name, String address) {
        new TMapData().findAddressPOI(address, new TMapData.FindAddressPOIListenerCallback() {
            @Override
            public void onFindAddressPOI(final ArrayList<TMapPOIItem> poiItem) {
                // The lookup callback may run on another thread, so the toast or chooser is posted
                // to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (poiItem == null || poiItem.isEmpty()) {
                            toastShow(context, "주소를 찾을 수 없습니다.");
                        } else {
                            // Only the first match is used. Its noorLon and noorLat are parsed as
                            // doubles and passed as longitude and latitude.
                            TMapPOIItem item = poiItem.get(0);
                            navigationDialog(context, name, Double.parseDouble(item.noorLon), Double.parseDouble(item.noorLat));
                        }
                    }
                });
            }
        });
    }
}
