package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts the backend stand-in once at the port AppConfig names, and waits for answers. */
public final class TestBackend {

    private static BackendServer server;
    private static HttpServer failing;

    private TestBackend() {
    }

    public static synchronized void ensureRunning() {
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        if (server != null) {
            return;
        }
        try {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (IOException alreadyRunning) {
            // another Robolectric sandbox of this JVM started it
        }
    }

    /**
     * Stops the backend stand-in; with a status above 0 its port then answers every request with
     * that status and no body, and with 0 nothing listens there. ensureRunning starts it again.
     */
    public static synchronized void fail(int status) throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (status > 0) {
            failing = HttpServer.create(new InetSocketAddress("localhost", BackendServer.DEFAULT_PORT), 0);
            failing.createContext("/", ex -> {
                ex.sendResponseHeaders(status, -1);
                ex.close();
            });
            failing.start();
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
