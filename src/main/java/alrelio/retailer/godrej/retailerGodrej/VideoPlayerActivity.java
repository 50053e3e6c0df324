/*
 * Plays a video from a URL passed in the intent, full screen in landscape, and marks the
 * notification that led here as read. onCreate shows a progress dialog, reads urlLink and
 * notificationDetail from the intent, forces landscape and then calls playVideo. The dialog is
 * dismissed when the video is prepared, when playback reports an error, or straight away when
 * there is no URL. The read request ignores its reply, and onDestroy stops any playback that is
 * still running.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.RetailNotification;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class VideoPlayerActivity extends BaseActivity {

    private String urlLink;
    private RetailNotification notification;
    @BindView(R.id.videoView)
    VideoView videoView;

    private void playVideo(String urlLink) {

        // Anchoring the controller to the video view places the standard play, pause and seek
        // controls over the video.
        final MediaController mediaController = new MediaController(activityContext);
        mediaController.setAnchorView(videoView);

        Uri videoUri = Uri.parse(urlLink);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        // Playback starts only after the media is prepared, from onVideoPrepared.
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
        // A video that can't be prepared takes the progress away; the player then reports the error.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Utility.getInstance().dismissProgress();
            return false;
        });

        // The activity stays open when the video ends.
        videoView.setOnCompletionListener(mediaPlayer -> {

        });

        // The read marking is sent as soon as playback is set up, not after the video has played,
        // and only when the notification is unread.
        if(!notification.isRead()){
            markNotificationRead();
        }

    }

    /**
     * The request sends the retail user ID and the notification ID; its success callback does
     * nothing.
     */
    private void markNotificationRead() {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("RetailUserID", getRetailUserId());
        paramMap.put("NotificationID", notification.getId());

        RestClient.instance
                .getApiService()
                .markReadNotification(Utility.getInstance().getAccessToken(), paramMap)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {
                    @Override
                    protected void onSuccess(AlrelioResponse response) {

                    }
                });
    }

    private void setFullScreenLandscape(){

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The immersive sticky flags hide the status and navigation bars; a swipe brings them back
        // briefly before they hide again.
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The view matches its parent and is pinned to all four edges, so the video fills the
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
    }

    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        Utility.getInstance().dismissProgress();
        videoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // The toolbar from BaseActivity is hidden so the video can take the whole screen.
        toolbar.setVisibility(View.GONE);
        Utility.getInstance().showDefaultProgress(activityContext);

        Intent intent = getIntent();
        if (null != intent) {
            urlLink = intent.getStringExtra("urlLink");
            notification = intent.getParcelableExtra("notificationDetail");
        }

        setFullScreenLandscape();

        // An empty or missing URL skips both playback and the read marking, and takes the progress
        // away.
        if (!TextUtils.isEmpty(urlLink))
            playVideo(urlLink);
        else
            Utility.getInstance().dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback is called only when the video is still playing.
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
    }
}
