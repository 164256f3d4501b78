/*
 * Gson sets the private fields directly, so the class offers only getters; content and pushUrl
 * stay null when the reply lacks them.
 */
package com.valdelix.gpspro.live.kwai;

/**
 * Reply of the push-URL request, read with Gson. result 0 means success.
 */
public class PushUrlBean {

    private int result;
    private Content content;

    public int getResult() {
        return result;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {

        private String pushUrl;

        public String getPushUrl() {
            return pushUrl;
        }
    }
}
