package com.galnero.love;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendServer;

/**
 * Base of the tests that talk to the backend: a fresh stand-in for each test class, at the port
 * of R.string.server_url.
 */
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }
}
