// Stand-in for the Kwai (Kuaishou) open SDK: the Kwai app is never opened, so nothing is done.
package com.kwai.opensdk.sdk.openapi;

import android.content.Context;

import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

public class KwaiOpenAPI implements IKwaiOpenAPI {

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
    }
}
