package app.helper;

/** Finishes an edit: export() hands on to the screen, which captures the picture and shows the result. */
public class ExportHelper {

    /** The screen that shows the finished picture. */
    public interface Callback {
        void goToFinal();
    }

    public final Callback callback;

    public ExportHelper(Callback callback) {
        this.callback = callback;
    }

    public void export() {
        // Nothing is captured here. The callback does the capture and opens the result.
        callback.goToFinal();
    }
}
