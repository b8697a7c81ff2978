// Stand-in for the camera library's setup step (the device camera is not available here): puts
// the Camera1 handle in continuous focus when the device offers it.
package camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public class CameraSetup {
    private final Context context;

    public CameraSetup(Context context) {
        this.context = context;
    }

    void apply(Camera camera) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }
}
