package com.pellevik.sandeshvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellevik.sandeshvideos.retrofit.ApiClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/**
 * Starts the stand-in REST server once per test JVM and lets the main looper run until
 * Retrofit's callbacks have arrived.
 */
public class AppTestSupport {
    private static ApiServer server;

    public static synchronized ApiServer startServer() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ApiClient.BASE_URL_SETTING, server.getBaseUrl());
        return server;
    }

    /**
     * Idles the main looper until the condition holds; fails after about ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
