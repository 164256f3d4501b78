/*
 * Runs the Kwai live-streaming flow: login sends an authorization request through the Kwai auth
 * SDK, then KwaiLoginListener calls getAccessTokenByNetwork on a worker thread. That call trades
 * the code for an access token and posts a caption and cover image to get the push-URL response.
 * PushResultRunnable then passes the URL to the KwaiPushListener. init sets up the auth SDK and
 * starts copying the cover image. The app id, secret and access token kept here are reused by
 * stopPushByNetwork to end the stream.
 */
package com.valdelix.gpspro.live.kwai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.utils.LogUtil;
import com.kwai.opensdk.sdk.utils.NetworkUtil;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KwaiManager {
    /**
     * The host can be overridden with the kwai.url system property; otherwise the Kuaishou
     * open-platform host is used.
     */
    private static final String URL_HOST = System.getProperty("kwai.url", "https://open.kuaishou.com");
    /**
     * Static and replaced by each login call, so every later token, push and stop URL uses the
     * credentials from the most recent login.
     */
    private static String APP_ID = KwaiConfig.SJ_APP_ID;
    private static String APP_SECRET = KwaiConfig.SJ_APP_SECRET;

    private IKwaiOpenAPI mKwaiOpenAPI;
    private String mAccessToken = "";
    private String mLiveName = "无人机直播";

    private static final int NETWORK_MAX_RETRY_TIMES = 10;

    private static KwaiManager mInstance;

    /**
     * Lazily created on first call and reused afterwards, so the listener and token stored during
     * login are seen by a later stopPushByNetwork.
     */
    public static KwaiManager getInstance() {
        if (mInstance == null) {
            mInstance = new KwaiManager();
        }
        return mInstance;
    }

    public void init(Application application) {
        KwaiAuthAPI.init(application);
        // Starts a background copy of the cover image that getPushUrlByNetwork later uploads.
        LiveCoverUtils.copyLiveCover();
    }

    public void initOpenAPI(Context context){
        // 初始化openAPI
        mKwaiOpenAPI = new KwaiOpenAPI(context);

        OpenSdkConfig config = new OpenSdkConfig.Builder()
                // 是否跳转APP市场下载配置的APP
                .setGoToMargetAppNotInstall(true)
                // APP版本不支持时是否跳转APP市场
                .setGoToMargetAppVersionNotSupport(true)
                // 跳转其他APP时设置向Android 系统中设置intent的新任务标记
                .setSetNewTaskFlag(true)
                // 是否清除其他activity在任务栈保留有activity
                .setSetClearTaskFlag(false)
                // 是否在KwaiOpenAPI内部显示默认loading动画
                .setShowDefaultLoading(true)
                .build();
        mKwaiOpenAPI.setOpenSdkConfig(config);
        LogUtil.setLogLevel(5);
    }

    public interface KwaiPushListener {
        void onStartPush(String rtmpUrl);
    }
    KwaiPushListener mKwaiPushListener;

    private final ILoginListener loginListener = new KwaiLoginListener(this);

    public void login(Activity activity, String appId, String appSecret, final KwaiPushListener mKwaiPushListener) {
        // Stores the listener that PushResultRunnable calls when a push URL arrives.
        this.mKwaiPushListener = mKwaiPushListener;
        APP_ID = appId;
        APP_SECRET = appSecret;
        LogUtils.d("快手登录",appId);
        KwaiAuthRequest request = (new KwaiAuthRequest.Builder())
                .setState("1234")
                .setAuthMode("code")
                .setLoginType(1)
                .setPlatformArray(new String[]{"kwai_app"})
                .build();
        KwaiAuthAPI.getInstance().sendRequest(activity, request, loginListener);
    }

    /**
     * Returns the raw body from getPushUrlByNetwork, not a bare URL. It returns null when the GET
     * fails, the JSON lacks access_token or the token is empty. Any throwable is swallowed, so the
     * caller's retry loop just tries again and repeats both requests.
     */
    final String getAccessTokenByNetwork(String code) {
        String url = URL_HOST + "/oauth2/access_token?grant_type=authorization_code" +
                "&app_id=" + APP_ID +
                "&app_secret=" + APP_SECRET +
                "&code=" + code;
        String result = NetworkUtil.get(url, null, null);
        String accessToken;
        String pushUrl = null;
        try {
            JSONObject json = new JSONObject(result);
            accessToken = json.getString("access_token");
            if (!TextUtils.isEmpty(accessToken)) {
                // Kept for stopPushByNetwork, which needs the token after the stream has started.
                mAccessToken = accessToken;
                pushUrl = getPushUrlByNetwork(accessToken);
            }
        } catch (Throwable t) {
            LogUtils.e("getOpenId exception");
        }
        return pushUrl;
    }
    /**
     * 获取推流地址
     */
    private String getPushUrlByNetwork(String accessToken) {
        String url = URL_HOST + "/openapi/kwaiUser/live/pushUrls?app_id=" + APP_ID + "&access_token=" + accessToken;

        Map<String, String> params = new HashMap<>();
        // The same mLiveName is later sent as liveStreamName when stopping, so both requests refer
        // to one name.
        params.put("caption", mLiveName);
        Map<String, File> file = new HashMap<>();
        // The map key becomes the uploaded filename, and the value is the file copied by
        // LiveCoverUtils.
        file.put(LiveCoverUtils.LIVE_COVER, LiveCoverUtils.getLiveCover());
        String pushUrl = NetworkFileUtils.postFromData(url, params, file);

        LogUtils.print("直播请求结果",pushUrl);
        return pushUrl;
    }

    /**
     * 停止推流
     */
    public void stopPushByNetwork() {
        // The URL captures the current token on the calling thread. The worker then retries the
        // GET up to five times until a body comes back, and PushStopRunnable checks the result on
        // the main thread.
        String url = URL_HOST + "/openapi/kwaiUser/live/stopPush?app_id=" + APP_ID
                + "&access_token=" + mAccessToken
                + "&liveStreamName=" + mLiveName;
        LogUtils.print("stopPushByNetwork");
        new Thread(() -> {
            String pushStopResult = null;
            for (int forErrorNumber = 0; pushStopResult == null && forErrorNumber < 5; forErrorNumber++) {
                pushStopResult = NetworkUtil.get(url, null, null);
                int i = forErrorNumber + 1;
                LogUtils.i("retry=" + i);
            }
            LogUtils.print("结束直播",pushStopResult);
            new Handler(Looper.getMainLooper()).post(new PushStopRunnable(this,pushStopResult));
        }).start();
    }


}
