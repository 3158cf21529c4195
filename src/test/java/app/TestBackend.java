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

    // Each Robolectric sandbox loads this class anew, so what holds the port is kept JVM-wide, as
    // the Runnable that stops it.
    private static final String RUNNING = "app.TestBackend.running";
    /**
     * This holds the Runnable that stops the server fail started. It is kept apart from RUNNING so
     * ensureRunning can drop only it.
     */
    private static final String FAILING = "app.TestBackend.failing";

    private TestBackend() {
    }

    public static synchronized void ensureRunning() {
        // A failing server left by an earlier test would hold the port, so it goes before the
        // check below.
        stop(FAILING);
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        try {
            BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
            // A Runnable is stored rather than BackendServer because java.lang types are the same
            // in every sandbox's class loader.
            System.getProperties().put(RUNNING, (Runnable) server::stop);
        } catch (IOException alreadyRunning) {
            // started outside these tests
        }
    }

    /**
     * Stops the backend stand-in; with a status above 0 its port then answers every request with
     * that status and no body, and with 0 nothing listens there. ensureRunning starts it again.
     */
    public static synchronized void fail(int status) throws IOException {
        // Both servers are stopped so the port is free before a failing server binds to it.
        stop(RUNNING);
        stop(FAILING);
        if (status > 0) {
            HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", BackendServer.DEFAULT_PORT), 0);
            failing.createContext("/", ex -> {
                // A length of -1 means a response with no body, so the client sees only the
                // status.
                ex.sendResponseHeaders(status, -1);
                ex.close();
            });
            failing.start();
            System.getProperties().put(FAILING, (Runnable) () -> failing.stop(0));
        }
    }

    private static void stop(String key) {
        Runnable stop = (Runnable) System.getProperties().remove(key);
        if (stop != null) {
            stop.run();
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) {
        // The looper is polled every 20 ms for ten seconds, with one last check after the
        // deadline.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
