/*
 * Runs the call screen. On creation it opens the front-facing camera, or camera 0 when none faces
 * front, through android.hardware.Camera and previews it into the SurfaceViewRenderer's surface
 * holder. On a fresh start it also adds the call fragment with the room id and a flag that is true
 * only when a camera exists. The fragment's callbacks drive the rest: hang-up releases the camera
 * and finishes, switch releases the camera and opens the next id in a cycle, scaling goes to the
 * renderer, capture format goes to the open camera, and the mic toggle flips the system microphone
 * mute. The camera field is the shared state, and hang-up, switch and destroy each release it
 * first.
 */
package com.ixlefen.livevideochat.videocall;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlefen.livevideochat.videocall.Fragments.CANDY_Call_Fragment;
import com.ixlefen.livevideochat.videocall.utils.CANDY_Gettersetter;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import java.io.IOException;

/**
 * Call screen: shows the call's camera in a SurfaceViewRenderer and hosts CANDY_Call_Fragment,
 * whose controls it carries out. The camera is android.hardware.Camera, previewed in the
 * renderer's holder.
 */
public class CANDY_CallActivity extends AppCompatActivity implements CANDY_Call_Fragment.OnCallEvents {
    private SurfaceViewRenderer Video_renderer;
    /**
     * The open camera, or null when no camera exists and after ReleaseCamera. It is
     * package-visible, and CANDY_CallTest reads it directly.
     */
    Camera camera;
    /**
     * Id of the camera most recently passed to OpenCamera, and -1 until one opens. onCameraSwitch
     * steps on from this value.
     */
    private int cameraId = -1;
    /**
     * Starts true, so the first toggle mutes.
     */
    private boolean micEnabled = true;
    private final String TAG = "CallScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candy_activity_call);
        Video_renderer = findViewById(R.id.call_video_view);
        // With zero cameras the camera stays null, and the fragment is told this is not a video
        // call.
        int cameras = Camera.getNumberOfCameras();
        if (cameras > 0) {
            // The front camera is opened first, else the first one.
            int first = 0;
            // One CameraInfo is reused for every id, because getCameraInfo fills it in place.
            // Example: with the back camera at 0 and the front at 1, first becomes 1.
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < cameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    first = i;
                    break;
                }
            }
            OpenCamera(first);
        }
        // Only on a fresh start: after recreation the platform restores the fragment from saved
        // state, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CANDY_Call_Fragment callFragment = new CANDY_Call_Fragment();
            Bundle args = new Bundle();
            // The room id is read once from the CANDY_Gettersetter singleton, so a later change
            // does not reach this fragment.
            args.putString("org.appspot.apprtc.ROOMID", CANDY_Gettersetter.getInstance().getRoomid());
            args.putBoolean("org.appspot.apprtc.VIDEO_CALL", cameras > 0);
            callFragment.setArguments(args);
            // Uses the platform fragment manager, and commit runs later on the main looper, so the
            // fragment's views exist only after that runs.
            getFragmentManager().beginTransaction().add(R.id.call_fragment_container, callFragment).commit();
        }
    }

    /**
     * Any camera already open must be released first, since Camera.open fails on a camera that is
     * still held.
     */
    private void OpenCamera(int id) {
        cameraId = id;
        camera = Camera.open(id);
        try {
            // If setPreviewDisplay throws, startPreview is skipped and the camera stays open
            // without a preview; the error is only logged.
            camera.setPreviewDisplay(Video_renderer.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    /**
     * Nulling the field makes the null checks in switch and capture-format skip, and a second
     * call, such as onDestroy after hang-up, does nothing.
     */
    private void ReleaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onCallHangUp() {
        ReleaseCamera();
        finish();
    }

    @Override
    public void onCameraSwitch() {
        if (camera != null) {
            ReleaseCamera();
            // Cycles ids modulo the camera count: with two cameras, 1 goes to 0 and 0 goes to 1;
            // with one camera it reopens the same id.
            OpenCamera((cameraId + 1) % Camera.getNumberOfCameras());
        }
    }

    @Override
    public void onVideoScalingSwitch(RendererCommon.ScalingType scalingType) {
        Video_renderer.setScalingType(scalingType);
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        // Ignored when no camera is open; setParameters is where the camera accepts or rejects the
        // size and rate.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFrameRate(framerate);
            camera.setParameters(parameters);
        }
    }

    @Override
    public boolean onToggleMic() {
        // The return value is the new mic-on state. For example, the first call returns false and
        // leaves the mic muted.
        micEnabled = !micEnabled;
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(!micEnabled);
        return micEnabled;
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before super, so it is freed even when the screen ends without a
        // hang-up.
        ReleaseCamera();
        super.onDestroy();
    }
}
