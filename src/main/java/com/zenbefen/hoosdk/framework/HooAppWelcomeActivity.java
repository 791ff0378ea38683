/*
 * Shows a welcome screen for the app identified by HooSDK's app id, then gets its package ready.
 * onCreate shows the cached name and icon first, then getWgtInfoPackage asks the server for app
 * info. On success it fetches full details when nothing is cached locally or the app is in debug
 * mode, and otherwise checks the cached version. A detail fetch or a newer version updates the
 * cached version, icon and name and starts WgtDownloader; an up-to-date version hands the local
 * package path to HooSDK. Failures go to showError, and the screen finishes when HooSDK's finish
 * LiveData becomes true.
 */
package com.zenbefen.hoosdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import api.HooAppApi;

import downloader.WgtDownloader;

import com.zenbefen.hoonet.framework.NetworkCallback;
import com.zenbefen.hoosdk.R;
import com.zenbefen.hoosdk.model.HooAppConfigInfo;
import com.zenbefen.hoosdk.model.HooAppInfoResult;
import com.zenbefen.hoosdk.view.LoadingView;

import mapper.ResultMapper;

import utils.ActivityHelper;
import utils.AppInfoCache;
import utils.ErrorImageHelper;
import utils.IconLoader;
import logging.Logger;
import utils.StoragePaths;

public class HooAppWelcomeActivity extends AppCompatActivity {

    private static final String TAG = "HooAppWelcomeActivity";

    public static final long FINISH_DELAY = 500;

    private ImageView mIcon;
    private TextView mName;
    private TextView mErrorHint;

    private LoadingView mTvUniLoading;
    private TextView mTvUniDeviceToken;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_hoo_app_welcone);
        // The observer is tied to this activity's lifecycle, so it is only called once the
        // activity is started. By then initView has set mName, the view the delayed runnable is
        // posted on.
        final MutableLiveData<Boolean> finishLiveData = HooSDK.getInstance().getFinishLiveData();
        finishLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean finish) {
                // Null and false are both ignored, including the null posted below after
                // finishing; a true finishes the screen after 1000 ms.
                if (finish!=null && finish) {
                    Logger.debug(TAG, "onChanged");
                    mName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            // Resetting the shared value to null after finishing keeps a later
                            // welcome screen from receiving the stale true and closing at once.
                            finishLiveData.postValue(null);
                        }
                    }, 1000);
                }
            }
        });
        initView();
        ActivityHelper.prepare(this);
        ActivityHelper.configure(this);
        // Runs before any network call, so the name and icon saved on a previous run appear
        // immediately.
        showCacheBasicInfo();
        getWgtInfoPackage();
    }

    public void getWgtInfoPackage() {
        Logger.debug(TAG, "getWgtInfoPackage");
        HooAppApi.getInstance().getWgtInfo(HooSDK.getInstance().getHooAppId(), new NetworkCallback<HooAppInfoResult>() {
            @Override
            public void onSuccess(HooAppInfoResult data) {
                if (data != null) {
                    // Passed to StoragePaths.cacheResult before the code check, so error responses
                    // reach it too.
                    StoragePaths.cacheResult(data);
                    // Only code 200 with a non-null result moves on; a 200 with no result also
                    // ends in showError with the server message.
                    if (data.getCode() != 200) {
                        showError(data.getMessage(), true);
                    } else {
                        if (data.getHooResult() != null) {
                            showBasicInfo(data.getHooResult().getIcon(), data.getHooResult().getName());
                            //判断本地是否有版本，如果有，看是否需要更新，如果没有，直接获取然后更新
                            String localPath = AppInfoCache.getLocalPath(HooSDK.getInstance().getHooAppId(), "");
                            //无缓存或者debug模式，直接获取详情
                            if (TextUtils.isEmpty(localPath) || HooSDK.getInstance().isDebugHooApp()) {
                                getDetailAppInfo();
                            } else {
                                checkHooAppVersion();
                            }
                        } else {
                            showError(data.getMessage(), true);
                        }
                    }
                } else {
                    showError("数据解析异常", true);
                }
            }

            @Override
            public void onFailure(HooAppInfoResult data) {
                Logger.debug(TAG, "getWgtInfoPackage - onFailure");
                String message;
                if (data == null) {
                    message = "当前网络不稳定";
                } else {
                    message = data.getMessage();
                }
                showError(message, true);
            }

            @Override
            public ResultMapper<String, HooAppInfoResult> getMapper()  {
                return null;
            }
        });
    }

    private void checkHooAppVersion() {
        Logger.debug(TAG, "checkHooAppVersion");
        final HooSDK hooSDK = HooSDK.getInstance();
        // Sends the cached version, defaulting to an empty string when none is stored, so the
        // server can report whether a newer one exists.
        HooAppApi.getInstance().checkVersion(hooSDK.getHooAppId(), false, AppInfoCache.getVersion(HooSDK.getInstance().getHooAppId(), ""), new NetworkCallback<HooAppInfoResult>() {
            @Override
            public void onSuccess(HooAppInfoResult data) {
                Logger.debug(TAG, "checkHooAppVersion ---- onSuccess");
                if (data == null) {
                    showError("数据解析异常", true);
                } else if (data.getCode() != 200 || data.getHooResult() == null) {
                    showError(data.getMessage(), true);
                } else {
                    HooAppConfigInfo checkConfigInfo = data.getHooResult();
                    if (checkConfigInfo.isNewVersion()) {
                        HooAppConfigInfo newConfigInfo = checkConfigInfo.getNewVersionInfo();
                        // These cache entries are keyed by the application key in the new-version
                        // info, while the download below uses HooSDK's current app id.
                        String appId = newConfigInfo.getApplicationKey();
                        AppInfoCache.putVersion(appId, newConfigInfo.getVersion());
                        AppInfoCache.putIcon(appId, newConfigInfo.getIcon());
                        AppInfoCache.putName(appId, newConfigInfo.getName());
                        WgtDownloader.download(newConfigInfo.getUrl(), hooSDK.getHooAppId(), StoragePaths.getRootPath(), true);
                    } else {
                        String applicationKey = HooSDK.getInstance().getHooAppId();
                        // With no update, the existing package under the root path, named by
                        // StoragePaths.getFileName for this app id, goes to HooSDK without
                        // downloading.
                        HooSDK.getInstance().releaseHooAppWithPath(StoragePaths.getRootPath() + StoragePaths.getFileName(applicationKey));
                    }
                }
            }

            @Override
            public void onFailure(HooAppInfoResult data) {
                Logger.debug(TAG, "checkHooAppVersion ---- onFailure");
                // As for the app info, a failure with no data is an unstable network.
                showError(data == null ? "当前网络不稳定" : data.getMessage(), true);
            }

            @Override
            public ResultMapper<String, HooAppInfoResult> getMapper() {
                return null;
            }
        });
    }

    private void getDetailAppInfo() {
        boolean isDebug = HooSDK.getInstance().isDebugHooApp();
        // The debug flag is forwarded to getDetail; the same flag sends getWgtInfoPackage here
        // even when a local copy exists.
        HooAppApi.getInstance().getDetail(HooSDK.getInstance().getHooAppId(), isDebug, new NetworkCallback<HooAppInfoResult>() {
            @Override
            public void onSuccess(HooAppInfoResult data) {
                Logger.debug(TAG, "getDetailAppInfo ---- onSuccess");
                if (data == null) {
                    showError("数据解析异常", true);
                } else if (data.getCode() != 200 || data.getHooResult() == null) {
                    showError(data.getMessage(), true);
                } else {
                    HooAppConfigInfo info = data.getHooResult();
                    String appId = HooSDK.getInstance().getHooAppId();
                    // Unlike checkHooAppVersion, all cache entries and the download here use the
                    // SDK's current app id.
                    AppInfoCache.putVersion(appId, info.getVersion());
                    AppInfoCache.putIcon(appId, info.getIcon());
                    AppInfoCache.putName(appId, info.getName());
                    WgtDownloader.download(info.getUrl(), appId, StoragePaths.getRootPath(), true);
                }
            }

            @Override
            public void onFailure(HooAppInfoResult data) {
                Logger.debug(TAG, "getDetailAppInfo - onFailure");
                showError(data == null ? "当前网络不稳定" : data.getMessage(), true);
            }

            @Override
            public ResultMapper<String, HooAppInfoResult> getMapper() {
                return null;
            }
        });
    }

    private void initView() {
        // mContext is assigned here, so showError must not run before initView.
        mContext = this;
        mIcon = findViewById(R.id.iv_uni_icon);
        mName = findViewById(R.id.tv_uni_name);
        mTvUniLoading = findViewById(R.id.tv_uni_loading);
        mErrorHint = findViewById(R.id.tv_uni_error_hint);
        mTvUniDeviceToken = findViewById(R.id.tv_uni_devicetoken);
    }

    private void showBasicInfo(String icon, String name) {
        Logger.debug(TAG, "showBasicInfo");
        mName.setText(name);
        IconLoader.load(mIcon, icon);
    }

    private void showCacheBasicInfo() {
        Logger.debug(TAG, "showBasicInfo");
        HooSDK hooSDK = HooSDK.getInstance();
        String icon = AppInfoCache.getIcon(hooSDK.getHooAppId(), "");
        String name = AppInfoCache.getName(hooSDK.getHooAppId(), "");
        mName.setText(name);
        // The cached icon string goes through IconLoader.decode before display, whereas
        // showBasicInfo hands the server value to IconLoader.load.
        IconLoader.show(mIcon, IconLoader.decode(icon));
    }


    private void showError(String message, boolean show) {
        Logger.debug(TAG, "showError --- ");
        if (!show) {
            ErrorImageHelper.setImage(mContext, mErrorHint, R.drawable.icon_uni_loading_plane);
            mTvUniDeviceToken.setVisibility(View.GONE);
        } else {
            // An empty message or the literal text "null" is replaced by a generic retry message
            // first, so message is never null at the equals call below.
            if (TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
                message = "数据异常，请稍后重试";
            }
            // Only this exact message swaps both the text and the image for the permission-denied
            // ones; every other message keeps its text and gets the general error image.
            if (message.equals("授权失败")) {
                message = "请联系管理员获取体验权限";
                ErrorImageHelper.setImage(mContext, mErrorHint, R.drawable.icon_uni_permission_denied);
            } else {
                ErrorImageHelper.setImage(mContext, mErrorHint, R.drawable.icon_uni_error_hint);
            }
            mErrorHint.setText(message);
            // Hides the loading view and shows the error text and the device-token view together,
            // so the error state replaces the loading state rather than sitting beside it.
            mTvUniLoading.setVisibility(View.GONE);
            mErrorHint.setVisibility(View.VISIBLE);
            mTvUniDeviceToken.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTvUniLoading is set in initView, which onCreate calls unconditionally, so it is
        // assigned here when setContentView succeeded.
        mTvUniLoading.stopLoading();
    }
}
