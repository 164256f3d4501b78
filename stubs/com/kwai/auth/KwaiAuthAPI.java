// Stand-in for the Kwai (Kuaishou) open SDK: the sign-in service is not available in this build,
// so every sign-in request is refused.
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiAuthAPI {

    /** Error code given to onFailed: the sign-in service is not available. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static final KwaiAuthAPI sInstance = new KwaiAuthAPI();

    public static void init(Application application) {
    }

    public static KwaiAuthAPI getInstance() {
        return sInstance;
    }

    /** Refuses at once: the listener's onFailed is called with the request's state. */
    public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        listener.onFailed(request.getState(), ERROR_UNAVAILABLE, "Kwai sign-in is not available in this build");
    }
}
