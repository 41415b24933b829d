package com.allano.chori.android.activity.association.camera.cameralibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.allano.chori.android.activity.association.camera.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * The one camera device of the app (android.hardware.Camera) and its recorder. JCameraView drives
 * it; the screen that shows the camera sets the single listener that receives photos and videos.
 * All calls and callbacks run on the main thread.
 */
public class CameraInterface {

    private static CameraInterface cameraInterface;

    private Camera mCamera;
    private int selectedCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean isPreviewing = false;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private int mediaQuality = 1600000;

    private MediaRecorder mediaRecorder;
    private RandomAccessFile videoFile;
    private String videoPath;

    private JCameraListener jCameraLisenter;

    public static synchronized CameraInterface getInstance() {
        if (cameraInterface == null) cameraInterface = new CameraInterface();
        return cameraInterface;
    }

    public void setjCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraLisenter = jCameraLisenter;
    }

    void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    /**
     * Camera id of the wanted facing; 0 when the device lists none of it.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return 0;
    }

    /**
     * Degrees the sensor image must turn to stand upright, 0 when the device lists no cameras.
     */
    private int sensorOrientation(int id) {
        if (id >= Camera.getNumberOfCameras()) return 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    void doOpenCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open(findCameraId(selectedCamera));
        } catch (RuntimeException e) {
            // 相机被占用或没有权限
            mCamera = null;
            return;
        }
        int displayOrientation = sensorOrientation(findCameraId(selectedCamera));
        mCamera.setDisplayOrientation(selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - displayOrientation) % 360 : displayOrientation);
        setFlashMode(flashMode);
    }

    void doStartPreview(SurfaceHolder holder) {
        if (mCamera == null || isPreviewing) return;
        try {
            mCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void doStopPreview() {
        if (mCamera != null && isPreviewing) mCamera.stopPreview();
        isPreviewing = false;
    }

    /**
     * Ends a running recording (its file is dropped) and releases the camera.
     */
    void doDestroyCamera() {
        if (mediaRecorder != null) stopRecord(true);
        doStopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    void switchCamera(SurfaceHolder holder) {
        if (mediaRecorder != null) return;
        selectedCamera = selectedCamera == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        doDestroyCamera();
        doOpenCamera();
        doStartPreview(holder);
    }

    /**
     * @param mode Camera.Parameters.FLASH_MODE_AUTO / _ON / _OFF ("auto", "on", "off")
     */
    void setFlashMode(String mode) {
        flashMode = mode;
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Takes a JPEG picture, turns it upright (mirrored for the front camera) and hands it to the
     * listener; the preview starts again afterwards.
     */
    void takePicture(final SurfaceHolder holder) {
        if (mCamera == null) return;
        final int cameraId = findCameraId(selectedCamera);
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                isPreviewing = false;
                doStartPreview(holder);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) return;
                Matrix matrix = new Matrix();
                matrix.setRotate(sensorOrientation(cameraId));
                if (selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT) matrix.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (jCameraLisenter != null) jCameraLisenter.captureSuccess(bitmap);
            }
        });
    }

    /**
     * Starts recording camera and microphone into a new video<ms>.mp4 in saveDir.
     */
    void startRecord(Surface surface, String saveDir) {
        if (mCamera == null || mediaRecorder != null) return;
        new File(saveDir).mkdirs();
        videoPath = saveDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        int cameraId = findCameraId(selectedCamera);
        mediaRecorder = new MediaRecorder();
        try {
            videoFile = new RandomAccessFile(videoPath, "rw");
            mCamera.unlock();
            mediaRecorder.setCamera(mCamera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            if (size != null) mediaRecorder.setVideoSize(size.width, size.height);
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            int orientation = sensorOrientation(cameraId);
            mediaRecorder.setOrientationHint(orientation);
            mediaRecorder.setOutputFile(videoFile.getFD());
            mediaRecorder.setPreviewDisplay(surface);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopRecord(true);
        }
    }

    /**
     * Stops the recording. A too short (or failed) one is deleted; otherwise the listener gets the
     * file and its first frame.
     */
    void stopRecord(boolean isShort) {
        if (mediaRecorder == null) return;
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data
            ok = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        try {
            if (videoFile != null) videoFile.close();
        } catch (IOException e) {
            ok = false;
        }
        videoFile = null;
        if (mCamera != null) mCamera.lock();
        if (isShort || !ok) {
            new File(videoPath).delete();
            return;
        }
        if (jCameraLisenter != null) jCameraLisenter.recordSuccess(videoPath, firstFrame(videoPath));
    }

    private Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
