/*
 * Downloads a package in the background and, when asked, hands the saved file to HooSDK for
 * release on the main thread. The single-thread executor runs downloads one at a time in call
 * order. Each download writes to a .part file and renames it to the final name only after the
 * storage request returns.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import com.zenbefen.hoosdk.framework.HooSDK;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import data.storage.HttpMethod;
import data.storage.StorageManager;
import logging.Logger;
import model.StorageRequest;
import utils.StoragePaths;

/**
 * Downloads a mini-app package under the root path and, when asked, releases it.
 */
public class WgtDownloader {

    private static final String TAG = "WgtDownloader";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void download(final String url, final String appId, final String rootPath, final boolean release) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(rootPath + StoragePaths.getFileName(appId));
                // Writing to a side file keeps a half-downloaded package off the final path.
                File part = new File(file.getPath() + ".part");
                try {
                    StorageManager.INSTANCE.execute(new StorageRequest(url, part.getPath(), HttpMethod.DOWNLOAD,
                            Collections.<String, Object>emptyMap()), String.class);
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                } catch (IOException e) {
                    // A failed download or rename is only logged, and release is skipped.
                    Logger.error(TAG, "download " + appId + ": " + e);
                    return;
                }
                Logger.debug(TAG, "downloaded " + file);
                if (release) {
                    // releaseHooAppWithPath is posted to the main looper instead of running on the
                    // executor thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            HooSDK.getInstance().releaseHooAppWithPath(file.getPath());
                        }
                    });
                }
            }
        });
    }
}
