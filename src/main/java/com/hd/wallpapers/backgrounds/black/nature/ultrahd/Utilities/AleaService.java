package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's live wallpaper. The GIF viewers save the chosen GIF to a file, store its path in the
 * "my_prefs" preferences under "filepath" and open the live wallpaper picker on this service; its
 * engine decodes that GIF and draws its frames in a loop, each for the frame's own delay, scaled
 * to cover the screen.
 */
public class AleaService extends WallpaperService {

    /** Used for a frame whose GIF gives no delay. */
    public static final int DEFAULT_FRAME_DELAY_MS = 100;

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    public class GifEngine extends Engine {

        /**
         * Frames are scheduled and drawn on the main thread. Every removeCallbacks below uses this
         * handler and the single drawFrame runnable.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * This is one runnable instance, so removeCallbacks can cancel a pending frame.
         * drawNextFrame removes it before posting, which keeps at most one pending.
         */
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawNextFrame();
            }
        };
        private GifDecoder decoder;
        private GifBitmapProvider bitmapProvider;
        private Bitmap frame;
        private String gifPath;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            loadGif();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The flag is kept so that drawNextFrame stops rescheduling once the wallpaper is
            // hidden.
            this.visible = visible;
            if (visible) {
                // Another GIF may have been chosen since this engine last drew.
                loadGif();
                drawNextFrame();
            } else {
                handler.removeCallbacks(drawFrame);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The current frame is redrawn at the new size without advancing.
            drawFrame(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // With the surface gone, the loop stops here. Otherwise a pending frame would try to
            // lock a destroyed surface.
            visible = false;
            handler.removeCallbacks(drawFrame);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            visible = false;
            handler.removeCallbacks(drawFrame);
            if (decoder != null) {
                decoder.clear();
            }
            super.onDestroy();
        }

        /**
         * Decodes the GIF at the stored path, unless it is the one already playing. A missing or
         * unreadable file leaves no decoder, and the wallpaper is drawn black.
         */
        private void loadGif() {
            SharedPreferences prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
            String path = prefs.getString("filepath", null);
            // A missing path keeps whatever is loaded. The same path is not decoded again, so a
            // new file written under an unchanged path is not picked up.
            if (path == null || path.equals(gifPath)) {
                return;
            }
            // The path is recorded before decoding, so a path that fails is not tried again until
            // the preference changes.
            gifPath = path;
            if (decoder != null) {
                decoder.clear();
            }
            // The old GIF is dropped first, so a failure below leaves a black wallpaper rather
            // than the previous animation.
            decoder = null;
            frame = null;
            try {
                // Frame bitmaps come from Glide's bitmap pool, and drawNextFrame hands shown
                // frames back to it.
                bitmapProvider = new GifBitmapProvider(Glide.get(AleaService.this).getBitmapPool());
                StandardGifDecoder gifDecoder = new StandardGifDecoder(bitmapProvider);
                int status = gifDecoder.read(readFile(path));
                // Only a GIF read with STATUS_OK and at least one frame is kept.
                if (status == GifDecoder.STATUS_OK && gifDecoder.getFrameCount() > 0) {
                    decoder = gifDecoder;
                } else {
                    Log.e("AleaService", "Cannot decode GIF " + path + ", status " + status);
                }
            } catch (IOException e) {
                Log.e("AleaService", "Cannot read GIF " + path, e);
            }
        }

        /**
         * Moves to the next frame, draws it and, while visible, schedules the one after it.
         */
        private void drawNextFrame() {
            handler.removeCallbacks(drawFrame);
            int delay = DEFAULT_FRAME_DELAY_MS;
            if (decoder != null) {
                // advance() moves to the next frame, wrapping after the last one. The decoder
                // starts before frame 0, so the first call moves to frame 0.
                decoder.advance();
                Bitmap next = decoder.getNextFrame();
                if (next != null) {
                    // The frame shown so far goes back to the pool for the decoder to reuse.
                    if (frame != null && frame != next) {
                        bitmapProvider.release(frame);
                    }
                    frame = next;
                }
                // A frame whose delay is zero or missing is shown for DEFAULT_FRAME_DELAY_MS, 100
                // ms.
                if (decoder.getNextDelay() > 0) {
                    delay = decoder.getNextDelay();
                }
            }
            drawFrame(getSurfaceHolder());
            // A single-frame GIF, or no GIF at all, is drawn once and not rescheduled.
            if (visible && decoder != null && decoder.getFrameCount() > 1) {
                handler.postDelayed(drawFrame, delay);
            }
        }

        private void drawFrame(SurfaceHolder holder) {
            Canvas canvas = null;
            try {
                // lockCanvas gives null while the surface cannot be drawn on, and that frame is
                // then skipped.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                }
            } finally {
                // The canvas is posted only if it was locked. The finally block posts it even when
                // drawing throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /** Draws the current frame centred, scaled so that it covers the whole canvas. */
        private void drawFrame(Canvas canvas) {
            // Black shows through wherever no frame is drawn.
            canvas.drawColor(Color.BLACK);
            // Zero sizes are ruled out before they are used as divisors below.
            if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
                return;
            }
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The larger ratio covers the canvas and crops the other side. For example, a 480×270
            // frame on 1080×1920 takes max(2.25, 7.11) = 7.11. That gives 3413×1920 with left =
            // -1166, so the sides are cut off evenly.
            float scale = Math.max(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            int scaledWidth = Math.round(frame.getWidth() * scale);
            int scaledHeight = Math.round(frame.getHeight() * scale);
            int left = (width - scaledWidth) / 2;
            int top = (height - scaledHeight) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + scaledWidth, top + scaledHeight), null);
        }
    }

    private static byte[] readFile(String path) throws IOException {
        // The whole file is read into memory, since the decoder reads from a byte array.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
