/*
 * Checked error raised when a request parameter fails while building a request.
 */
package net.fennora.talkie.sdk.request;

public class RequestException extends Exception {

    public RequestException(String detailMessage) {
        super(detailMessage);
    }
}
