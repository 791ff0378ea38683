/*
 * Gives the directory under the app's files where mini-app packages are kept, and writes the
 * latest app info result there as JSON.
 */
package utils;

import com.google.gson.Gson;
import com.zenbefen.android.lib_base.base.BaseApplication;
import com.zenbefen.hoosdk.model.HooAppInfoResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import logging.Logger;

/**
 * Where mini-app packages and the last app info answer are kept.
 */
public class StoragePaths {

    private static final String TAG = "StoragePaths";

    public static String getRootPath() {
        File root = new File(BaseApplication.getContext().getFilesDir(), "hooapp");
        // The directory is created on each call if it is missing, and the path ends with a
        // separator so that callers can append a file name directly.
        root.mkdirs();
        return root.getPath() + File.separator;
    }

    public static String getFileName(String appId) {
        return appId + ".wgt";
    }

    public static void cacheResult(HooAppInfoResult result) {
        // Each call replaces the file; a failed write is logged and not thrown.
        try (FileWriter writer = new FileWriter(getRootPath() + "app_info.json")) {
            writer.write(new Gson().toJson(result));
        } catch (IOException e) {
            Logger.error(TAG, "cacheResult: " + e);
        }
    }
}
