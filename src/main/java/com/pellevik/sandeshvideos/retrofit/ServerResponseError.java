/*
 * Checked exception whose only content is the detail message passed to its constructor.
 */
package com.pellevik.sandeshvideos.retrofit;

public class ServerResponseError extends Exception {
    public ServerResponseError(String detailedMessage) {
        super(detailedMessage);
    }
}
