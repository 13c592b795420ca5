package com.yg.mypersonalassistant;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera it is given, while its surface exists. The camera is null when
 * it could not be opened, and then the view stays empty.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A surface change can arrive while a preview runs, so the preview is stopped before it is
        // pointed at the new surface.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        startPreview(holder);
    }

    /**
     * Left empty: this view never stops or releases the camera it was given.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failed hookup is only logged, and the view stays blank.
            Log.i("Camera Error. ", e.getMessage());
        }
    }
}
