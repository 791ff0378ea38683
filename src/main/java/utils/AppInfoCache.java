/*
 * Stores each mini-app's version, icon and name in one private preferences file, under keys built
 * from the app id and a suffix, e.g. id "a1" gives "a1_version". Each getter returns the given
 * default when nothing is stored.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.lib_base.base.BaseApplication;

import java.io.File;

/**
 * Version, name and icon of each mini-app, kept between launches; the local path is its
 * downloaded package, when there is one.
 */
public class AppInfoCache {

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("hoo_app_info", Context.MODE_PRIVATE);
    }

    public static String getLocalPath(String appId, String def) {
        // Gives the local path only while "<appId>.wgt" is a regular file under the StoragePaths
        // root; otherwise def.
        File file = new File(StoragePaths.getRootPath() + StoragePaths.getFileName(appId));
        return file.isFile() ? file.getPath() : def;
    }

    public static String getVersion(String appId, String def) {
        return prefs().getString(appId + "_version", def);
    }

    public static String getIcon(String appId, String def) {
        return prefs().getString(appId + "_icon", def);
    }

    public static String getName(String appId, String def) {
        return prefs().getString(appId + "_name", def);
    }

    /**
     * apply writes to disk in the background, but a read right after already sees the new value in
     * memory.
     */
    public static void putVersion(String appId, String version) {
        prefs().edit().putString(appId + "_version", version).apply();
    }

    public static void putIcon(String appId, String icon) {
        prefs().edit().putString(appId + "_icon", icon).apply();
    }

    public static void putName(String appId, String name) {
        prefs().edit().putString(appId + "_name", name).apply();
    }
}
