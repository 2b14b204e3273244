package com.galnero.love;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import backend.BackendServer;

/**
 * Base of the tests that talk to the backend: a fresh stand-in for each test class, at the port
 * of R.string.server_url.
 */
public abstract class BackendTest {
    protected static BackendServer server;
    private static ServerSocket instead;
    private static Thread answering;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Until the test ends, a server the stand-in is not takes its port: it answers a request for
     * path with this status line and JSON, and any other with 404.
     */
    protected static void serveInstead(String statusLine, String path, String json) throws IOException {
        server.stop();
        ServerSocket socket = new ServerSocket(TestSupport.PORT, 50, InetAddress.getByName("127.0.0.1"));
        instead = socket;
        answering = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    String request = in.readLine();
                    int length = 0;
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    in.skip(length);
                    boolean known = request.contains("/" + path);
                    byte[] body = (known ? json : "").getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    out.write(((known ? statusLine : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json"
                            + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (IOException closed) {
                    // the test has ended
                }
            }
        });
        answering.start();
    }

    @After
    public void backendBack() throws Exception {
        if (instead != null) {
            instead.close();
            instead = null;
            answering.join(); // its accept gives the port up only when it returns
            server = BackendServer.start(TestSupport.PORT);
        }
    }
}
