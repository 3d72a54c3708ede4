package app.hotspot.listeners;

import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;

import e.j.a.b_2;
import e.j.a.c_2;
import e.j.a.f_2;

import io.reactivex.functions.Consumer;

public class CameraPermissionConsumer implements Consumer {

    private final KCScanActivity activity;

    public CameraPermissionConsumer(KCScanActivity activity) {
        this.activity = activity;
    }

    /**
     * The value must be a Boolean. A denial only shows a toast and the camera is not opened.
     */
    @Override
    public void accept(Object o) {
        Boolean granted = (Boolean) o;
        if (granted) {
            activity.startCameraPreview();
            // Each flag is set on the request before openCamera reads it. Attached listeners are
            // told as well, and null listeners are skipped.
            f_2 request = activity.getCameraRequest();
            request.XG = false;
            b_2 preview = request.MG;
            if (preview != null) {
                preview.L(false);
            }
            request.YG = true;
            b_2 previewForShow = request.MG;
            if (previewForShow != null) {
                previewForShow.M(true);
            }
            request.Yg = false;
            c_2 cameraCallback = request.KG;
            if (cameraCallback != null) {
                cameraCallback.v(request.Yg);
            }
            request.VG = false;
            KCScanActivity.openCamera(activity, request);
        } else {
            Toast.makeText(activity, "没有相机权限", Toast.LENGTH_SHORT).show();
        }
    }
}
