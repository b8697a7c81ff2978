// Stand-in for the camera library (the device camera gives no frames here): holds the Camera1
// handle the scanner uses for zoom and torch, and hands the scanner its frames from the image file
// named by the system property "camera.image" (read again for every frame, two frames a second).
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

import java.io.File;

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
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (!running) {
            running = true;
            handler.postDelayed(frameTask, FRAME_INTERVAL_MS);
        }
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
            String path = System.getProperty(IMAGE_PROPERTY);
            if (path != null && new File(path).isFile() && listener != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) listener.onFrame(new BitmapFrame(bitmap));
            }
            if (running) handler.postDelayed(this, FRAME_INTERVAL_MS);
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
        public void close() {
        }
    }
}
