// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): an ad error; every load here reports NO_FILL.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Posts onError(ad, NO_FILL) on the main looper. */
    static void reportNoFill(final AdListener listener, final Ad ad) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ad, NO_FILL);
                }
            });
        }
    }
}
