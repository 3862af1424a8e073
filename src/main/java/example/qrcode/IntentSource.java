package example.qrcode;

/**
 * Enumerates the possible sources of the intent that launched the app.
 */
public enum IntentSource {

    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    /** Unknown source. */
    NONE

}
