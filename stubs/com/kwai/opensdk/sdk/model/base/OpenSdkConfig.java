// Stand-in for the Kwai (Kuaishou) open SDK: options for opening the Kwai app. The stand-in never
// opens it, so the options are accepted and not kept.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {

    public static class Builder {
        public Builder setGoToMargetAppNotInstall(boolean value) {
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig();
        }
    }
}
