// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the error of a failed ad request: a numbered code and a message.
package com.google.ads.interactivemedia.v3.api;

/**
 * Why an ad request failed.
 */
public class AdError {
    private final AdErrorCode errorCode;
    private final String message;

    AdError(AdErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Error codes, each with a number.
     */
    public enum AdErrorCode {
        /** No ad could be loaded for the request. */
        NO_AD_LOADED(1);

        private final int errorNumber;

        AdErrorCode(int errorNumber) {
            this.errorNumber = errorNumber;
        }

        public int getErrorNumber() {
            return errorNumber;
        }
    }
}
