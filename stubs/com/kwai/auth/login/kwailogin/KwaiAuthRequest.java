// Stand-in for the Kwai (Kuaishou) open SDK: a sign-in request. The refusing stand-in only keeps
// the state, which it hands back in onFailed.
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    private final String state;

    private KwaiAuthRequest(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public static class Builder {
        private String state;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            return this;
        }

        public Builder setLoginType(int loginType) {
            return this;
        }

        public Builder setPlatformArray(String[] platforms) {
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(state);
        }
    }
}
