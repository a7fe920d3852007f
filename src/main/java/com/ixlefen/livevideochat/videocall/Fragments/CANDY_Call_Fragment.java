/*
 * Builds the in-call control overlay for a video call and forwards user actions to the hosting
 * activity through the OnCallEvents callbacks. onAttach stores the activity as callEvents before
 * onCreateView inflates the layout, sizes the controls in proportion to the screen, and wires
 * click listeners that call back into it. A shared static handler, replaced on each onCreateView,
 * lets other code end the call by posting a disconnect message. onStart fills in the contact label
 * from the fragment arguments and hides the camera switch for audio-only calls. The more button
 * opens a dialog whose confirm choice reuses the hang-up button.
 */
package com.ixlefen.livevideochat.videocall.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlefen.livevideochat.videocall.CANDY_ProgressbarActivity;
import com.ixlefen.livevideochat.videocall.CANDY_netcode;
import com.ixlefen.livevideochat.videocall.R;

import org.webrtc.RendererCommon;

/**
 * Fragment for call control.
 */
public class CANDY_Call_Fragment extends Fragment {
    private View controlView;
    public ImageView Video_toggleMute_Button;
    private ImageView Video_camera_SwitchButton;
    public ImageView Video_disconnectButton;
    private TextView Video_contact_View;
    LinearLayout buttons_videocall_container,Videocall_background,Videocall_layout,Videomore_layout;
    ImageView Video_more;
    public ImageButton Video_ScalingButton;
    private TextView captureFormatText;
    private SeekBar captureFormatSlider;
    /**
     * Set in onAttach; every button listener and the handler call through it, so they rely on the
     * fragment being attached.
     */
    public OnCallEvents callEvents;
    /**
     * Stays true when there are no arguments or the flag is absent; read only in onStart.
     */
    private boolean videoCallEnabled = true;
    /**
     * Shared across instances so code outside the fragment can post to it; each onCreateView
     * replaces it with a handler bound to the creating thread's looper.
     */
    public static  Handler handler;
    Dialog dialog;
    /**
     * Becomes SCALE_ASPECT_FILL once onCreateView runs; the scaling button flips it between FILL
     * and FIT.
     */
    public RendererCommon.ScalingType scalingType;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controlView =  inflater.inflate(R.layout.candy_fragment_call, container, false);
        // Create UI controls.

        InitHandler();
        Video_contact_View =
                controlView.findViewById(R.id.Video_contactname_call);
        Video_disconnectButton =
                controlView.findViewById(R.id.video_call_disconnect);
        Video_camera_SwitchButton = controlView.findViewById(R.id.video_call_switch_camera);
        Video_ScalingButton = controlView.findViewById(R.id.video_call_scaling_mode);
        Video_toggleMute_Button =
                controlView.findViewById(R.id.video_call_toggle_mic);
        captureFormatText = controlView.findViewById(R.id.capture_format_text_call);
        captureFormatSlider = controlView.findViewById(R.id.capture_format_slider_call);
        buttons_videocall_container = controlView.findViewById(R.id.buttons_videocall_container);
        Videocall_background = controlView.findViewById(R.id.Videocall_background);
        Videocall_layout = controlView.findViewById(R.id.Videocall_layout);
        Videomore_layout = controlView.findViewById(R.id.Videomore_lay);
        Video_more = controlView.findViewById(R.id.Video_more);
        // Sizes below are scaled from a 1080-pixel-wide reference: each value is multiplied by the
        // real width before dividing by 1080. On a 720-pixel screen the 130 button becomes
        // 130*720/1080 = 86 pixels, with integer division truncating.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams video_background = new LinearLayout.LayoutParams(651* width/1080, 140* width/1080);
        Videocall_background.setLayoutParams(video_background);

        LinearLayout.LayoutParams Image_layout = new LinearLayout.LayoutParams(130* width/1080,130* width/1080);

        // Both buttons share one params object, so they always get the same square size.
        Video_camera_SwitchButton.setLayoutParams(Image_layout);
        Video_toggleMute_Button.setLayoutParams(Image_layout);

        RelativeLayout.LayoutParams video_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        video_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        video_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        video_layout.setMargins(0,0,0,52* width/1080);
        Videocall_layout.setLayoutParams(video_layout);


        LinearLayout.LayoutParams disconnect_img = new LinearLayout.LayoutParams(159* width/1080, 159* width/1080);

        Video_disconnectButton.setLayoutParams(disconnect_img);


        RelativeLayout.LayoutParams video_more_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        video_more_layout.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The top margin scales with screen height against a 1920 reference, while the right
        // margin and the sizes scale with width.
        video_more_layout.setMargins(0,60*height/1920,60*width/1080,0);
        Videomore_layout.setLayoutParams(video_more_layout);

        LinearLayout.LayoutParams video_more_img = new LinearLayout.LayoutParams(90*width/1080, 90*width/1080);
        Video_more.setLayoutParams(video_more_img);

        RelativeLayout.LayoutParams buttons_container = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttons_container.setMargins(0,0,0,60* width/1080);
        buttons_container.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttons_container.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttons_videocall_container.setLayoutParams(buttons_container);

        Video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Report_pop();

            }
        });
        // Add buttons click events.
        Video_disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hangs up first. It then shows the interstitial held by CANDY_ProgressbarActivity
                // only if one exists and has finished loading.
                callEvents.onCallHangUp();

                if (CANDY_ProgressbarActivity.mInterstitialAd != null) {
                    if (CANDY_ProgressbarActivity.mInterstitialAd.isLoaded()) {
                        CANDY_ProgressbarActivity.mInterstitialAd.show();
                    }
                }
            }
        });

        Video_camera_SwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    callEvents.onCameraSwitch();
            }
        });
        Video_ScalingButton.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {

                // Worked example: the first click finds FILL, shows the full-screen icon and
                // switches to FIT. The next click goes back to FILL with the return icon, and each
                // click reports the new type.
                if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {

                    Video_ScalingButton.setBackgroundResource(R.drawable.ic_action_full_screen);
                    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                } else {
                    Video_ScalingButton.setBackgroundResource(R.drawable.ic_action_return_from_full_screen);
                    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                }


                callEvents.onVideoScalingSwitch(scalingType);
            }
        });
        // Assigned before onCreateView returns, so no click can happen earlier and the first click
        // switches to FIT.
        scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        Video_toggleMute_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned flag sets full opacity when true and 30% opacity when false, so a
                // dimmed button marks the mic as off.
                boolean enabled = callEvents.onToggleMic();
                Video_toggleMute_Button.setAlpha(enabled ? 1.0f : 0.3f);
            }
        });

        return controlView;
    }
    private void InitHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage (Message msg) {

                // Only messages whose what equals CANDY_netcode.Disconn are acted on; any other
                // message is ignored.
                if(msg.what == CANDY_netcode.Disconn ) {

                    callEvents.onCallHangUp();
                }

            }
        };
    }
    @Override
    public void onStart() {
        super.onStart();

        // Arguments are optional. Without them the contact label keeps its layout text and
        // videoCallEnabled stays true.
        Bundle args = getArguments();
        if (args != null) {
            Video_contact_View.setText(args.getString("org.appspot.apprtc.ROOMID"));
            videoCallEnabled = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
        }
        if (!videoCallEnabled) {
            // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not
            // shift.
            Video_camera_SwitchButton.setVisibility(View.INVISIBLE);
        }
        // The capture format controls are hidden on every start, regardless of the arguments.
        captureFormatText.setVisibility(View.GONE);
        captureFormatSlider.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement OnCallEvents.
        callEvents = (OnCallEvents) activity;
    }
    /**
     * Callback interface for messages delivered on call control window events.
     */
    public interface OnCallEvents {
        void onCallHangUp();

        void onCameraSwitch();

        void onVideoScalingSwitch(RendererCommon.ScalingType scalingType);

        void onCaptureFormatChange(int width, int height, int framerate);

        boolean onToggleMic();


    }
    public void Report_pop() {
        // A new dialog is built on each call and stored in the field, which both click handlers
        // dismiss.
        dialog = new Dialog(getActivity(), R.style.Transparent);
        dialog.setContentView(R.layout.candy_more_dialog);
        ImageView reno = dialog.findViewById(R.id.reno);
        ImageView reyes = dialog.findViewById(R.id.reyes);
        reno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then clicks the hang-up button so its listener runs the same
                // hang-up and interstitial path.
                Video_disconnectButton.performClick();
            }
        });

        reyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without touching the call.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
