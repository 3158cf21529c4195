package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts the backend stand-in once at the port AppConfig names, and waits for answers. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void ensureRunning() {
        if (server != null) {
            return;
        }
        try {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (IOException alreadyRunning) {
            // another Robolectric sandbox of this JVM started it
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
