package com.jaltelin.myapplication;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts the server stand-in (stubs/server) on a free loopback port before any test runs and points the app's
 * Constants.BASE_URL at it through the app.base.url property. Named in the pom's surefire configuration.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        int port = StubServer.start(0);
        System.setProperty("app.base.url", "http://127.0.0.1:" + port + "/");
    }

    @Override
    public void testRunFinished(Result result) {
        StubServer.stop();
    }
}
