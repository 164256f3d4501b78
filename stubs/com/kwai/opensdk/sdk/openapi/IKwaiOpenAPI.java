// Stand-in for the Kwai (Kuaishou) open SDK: the API for sharing to the Kwai app.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

public interface IKwaiOpenAPI {
    void setOpenSdkConfig(OpenSdkConfig config);
}
