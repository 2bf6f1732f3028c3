package com.lanteto;

import com.lanteto.api.Environment;
import com.lanteto.api.SdkConfig;
import com.lanteto.stubs.StubServer;

import java.io.IOException;
import java.nio.file.Paths;

/** Starts the stand-in server with the seed data and points the app's environment at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(Paths.get("stubs/server/seed.json"));
        SdkConfig.setEnvironment(new Environment(Environment.Mode.Live, server.url() + "/", server.url(), ""));
        return server;
    }
}
