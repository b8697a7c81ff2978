// Stand-in for the camera library (the device camera gives no frames here): holds the Camera1
// handle the scanner uses for zoom and torch, and hands the scanner its frames from the image file
// named by the system property "camera.image" (read again for every frame, two frames a second).
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CameraConfiguration {
    public static final String IMAGE_PROPERTY = "camera.image";
    private static final long FRAME_INTERVAL_MS = 500;

    public interface FrameListener {
        void onFrame(ImageProxy frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private FrameListener listener;
    private boolean running;
    private Size lastFrameSize;

    public CameraConfiguration(Context context) {
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(FrameListener frameListener) {
        listener = frameListener;
        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (!running) {
            running = true;
            handler.postDelayed(frameTask, FRAME_INTERVAL_MS);
        }
    }

    /** The preview form (CameraSourcePreview): shows the Camera1 preview and starts the frames. */
    public void start(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (camera != null) {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
        start(listener);
    }

    /** Opens the device camera; like most phone cameras it offers zoom (steps 0 to 30). */
    private static Camera openCamera() {
        Camera opened = Camera.open();
        Camera.Parameters parameters = opened.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        parameters.set("zoom", 0);
        opened.setParameters(parameters);
        return opened;
    }

    /** Size of the last frame handed on, null before the first. */
    public Size getCameraImageSize() {
        return lastFrameSize;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    public void release() {
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void setup(CameraSetup setup) {
        setup.apply(camera);
    }

    public void setTorch(boolean on) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
        }
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // The next frame is booked first, so a listener that stops and restarts the camera
            // leaves one frame chain, not two.
            handler.postDelayed(this, FRAME_INTERVAL_MS);
            String path = System.getProperty(IMAGE_PROPERTY);
            if (path != null && new File(path).isFile() && listener != null) {
                Bitmap bitmap = null;
                try (FileInputStream in = new FileInputStream(path)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException ignored) {
                }
                if (bitmap != null) {
                    lastFrameSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                    listener.onFrame(new BitmapFrame(bitmap));
                }
            }
        }
    };

    private static final class BitmapFrame implements ImageProxy {
        private final Bitmap bitmap;

        BitmapFrame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public Bitmap toBitmap() {
            return bitmap;
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        // The scanner reads frames as bitmaps only: a file's pixels have no planes, camera image or camera metadata.
        @Override
        public void setCropRect(Rect rect) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PlaneProxy[] getPlanes() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ImageInfo getImageInfo() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Image getImage() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void close() {
        }
    }
}
