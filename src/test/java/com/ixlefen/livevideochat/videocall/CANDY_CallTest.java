/*
 * Robolectric tests of CANDY_CallActivity together with its call fragment's controls, with the
 * interstitial SDKs shadowed. Cameras are declared through ShadowCamera before the activity is
 * built, and clicks go to the fragment's views. Effects are read back from ShadowCamera, the
 * AudioManager, dialog state, the shadowed ad counters and, by reflection, the renderer's layout
 * measure. startCall idles the main looper after setup because the fragment transaction commits
 * later; until it runs, the fragment's views are not in the activity.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlefen.livevideochat.videocall.utils.CANDY_Gettersetter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import java.lang.reflect.Field;

/** The call screen and the call fragment's controls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CANDY_AdShadows.Facebook.class, CANDY_AdShadows.Google.class},
        instrumentedPackages = {"com.facebook.ads", "com.google.android.gms.ads"})
public class CANDY_CallTest {
    @Before
    public void setUp() {
        CANDY_AdShadows.reset();
    }

    // Each id added here also counts toward Camera.getNumberOfCameras, so the activity's
    // front-camera search sees it.
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static CANDY_CallActivity startCall() {
        CANDY_CallActivity call = Robolectric.buildActivity(CANDY_CallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    /** 1 for SCALE_ASPECT_FIT, 0 for SCALE_ASPECT_FILL, as the renderer keeps it. */
    private static float visibleFraction(SurfaceViewRenderer renderer) throws Exception {
        // Reads private fields of the WebRTC renderer by reflection, so a renamed field in that
        // library makes this throw NoSuchFieldException.
        Field measure = SurfaceViewRenderer.class.getDeclaredField("videoLayoutMeasure");
        measure.setAccessible(true);
        Field fraction = RendererCommon.VideoLayoutMeasure.class.getDeclaredField("visibleFractionMatchOrientation");
        fraction.setAccessible(true);
        return fraction.getFloat(measure.get(renderer));
    }

    @Test
    public void callControlsWork() throws Exception {
        // Back camera at 0 and front at 1, so the activity opens 1 first and the switch wraps to
        // (1 + 1) % 2 = 0.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Set before the call screen is built, since onCreate reads the room id only once; the
        // fragment is expected to show it as the contact name.
        CANDY_Gettersetter.getInstance().setRoomid("room-42");
        // The splash is built first so that the interstitials used later at hang-up have been
        // created and have registered listeners.
        Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup();
        CANDY_CallActivity call = startCall();
        assertEquals("room-42", ((TextView) call.findViewById(R.id.Video_contactname_call)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.capture_format_slider_call).getVisibility());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        call.findViewById(R.id.video_call_switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // With camera 0 open, the preview size read back from its parameters must be 640x480, and
        // the preview must still be running.
        call.onCaptureFormatChange(640, 480, 15);
        Camera camera = call.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);

        SurfaceViewRenderer renderer = call.findViewById(R.id.call_video_view);
        View scaling = call.findViewById(R.id.video_call_scaling_mode);
        // The first click is expected to give SCALE_ASPECT_FIT, fraction 1, and the full-screen
        // icon; the second click goes back to fill, fraction 0.
        scaling.performClick();
        assertEquals(1f, visibleFraction(renderer), 0f);
        assertEquals(R.drawable.ic_action_full_screen, shadowOf(scaling.getBackground()).getCreatedFromResId());
        scaling.performClick();
        assertEquals(0f, visibleFraction(renderer), 0f);

        // The more dialog's reyes button only closes the dialog and keeps the call going; reno,
        // below, ends the call.
        call.findViewById(R.id.Video_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.reyes).performClick();
        assertFalse(more.isShowing());
        assertFalse(call.isFinishing());

        // With a Google ad marked loaded, choosing reno must finish the call, release the camera
        // opened by the switch, and show that ad once.
        CANDY_AdShadows.Google.loaded = true;
        call.findViewById(R.id.Video_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reno).performClick();
        assertTrue(call.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, CANDY_AdShadows.Google.shows);
    }

    @Test
    public void micTogglesMuteAndDimsItsButton() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CANDY_CallActivity call = startCall();
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        View mic = call.findViewById(R.id.video_call_toggle_mic);
        // Each click flips the mute and the button's alpha: the first click mutes and dims to 0.3,
        // the second unmutes and restores 1.
        mic.performClick();
        assertTrue(audio.isMicrophoneMute());
        assertEquals(0.3f, mic.getAlpha(), 0f);
        mic.performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(1f, mic.getAlpha(), 0f);
    }

    @Test
    public void withoutCameraTheSwitchIsHidden() {
        // No addCamera here, so there are zero cameras, and the switch is expected to be INVISIBLE
        // rather than GONE.
        CANDY_CallActivity call = startCall();
        assertEquals(View.INVISIBLE, call.findViewById(R.id.video_call_switch_camera).getVisibility());
    }

    @Test
    public void disconnDismissalHangsUp() {
        Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup();
        CANDY_CallActivity call = startCall();
        // Sets the disconnect flag, then fires the Facebook dismissal by hand. The handler must
        // clear the flag and finish the call screen.
        CANDY_ProgressbarActivity.disconnectbtn = true;
        CANDY_AdShadows.Facebook.listener.onInterstitialDismissed(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CANDY_ProgressbarActivity.disconnectbtn);
        assertTrue(call.isFinishing());
    }
}
