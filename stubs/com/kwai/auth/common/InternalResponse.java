// Stand-in for the Kwai (Kuaishou) open SDK: a successful sign-in answer. The refusing stand-in
// never makes one.
package com.kwai.auth.common;

public class InternalResponse {
    private String code;

    /** The authorization code to exchange for an access token. */
    public String getCode() {
        return code;
    }
}
