package com.pellevik.sandeshvideos.retrofit;

/**
 * Raised when the server response or its body is null.
 */
public class NullResponseError extends Exception {
}
