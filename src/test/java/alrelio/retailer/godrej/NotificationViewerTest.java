/*
 * Opens each attachment type from the review user's notification list and checks the screen it
 * reaches. An image loads into an ImageView, and a PDF loads into a WebView through the Google
 * Docs viewer URL. A video goes to a landscape player that shows a progress dialog until it is
 * prepared or fails. Each opening must also add user 702 to the entry's readBy list on the
 * backend, which readBy checks by scanning the notifications array.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import alrelio.retailer.godrej.document.WebViewActivity;
import alrelio.retailer.godrej.retailerGodrej.VideoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attachment viewer and the video player, opened from the notification list as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NotificationViewerTest {

    @Test
    public void reviewOpensEachAttachmentInItsViewerThatMarksItRead() {
        Activity review = AppHost.startLoggedIn("9876543211");
        review.findViewById(R.id.cvNotifications).performClick();
        Activity list = AppHost.next(review, 5000);
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        AppHost.idleUntil(() -> rv.getAdapter() != null, 5000);
        TextView filter = list.findViewById(R.id.btnNotificationFilter);
        // The label contains "Current" while the archived list shows, so one click brings back the
        // current entries.
        if (filter.getText().toString().contains("Current")) filter.performClick();
        AppHost.idleUntil(() -> false, 200);
        String base = AppHost.backend().url() + "upload/";

        // the picture comes through Picasso from the server: the stand-in's offer.png is 1 x 1
        Activity image = viewer(list, "Festive offer", WebViewActivity.class);
        ImageView content = image.findViewById(R.id.ivContent);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Picasso loads the picture off the main thread. Each poll advances the main looper by 250
        // ms so the result can be delivered, and the width check tells the loaded bitmap apart
        // from any other drawable.
        assertTrue(AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return content.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) content.getDrawable()).getBitmap().getWidth() == 1;
        }, 5000));
        assertEquals("Notification", ((TextView) image.findViewById(R.id.tvToolBarTitle)).getText().toString());
        // The viewer, not the list, records the read, so this is polled for up to 5 s after
        // opening.
        assertTrue(AppHost.idleUntil(() -> readBy("n2", 702), 5000));

        Activity pdf = viewer(list, "Price list", WebViewActivity.class);
        WebView web = pdf.findViewById(R.id.wvDocumentViewer);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.svImageTextDetails).getVisibility());
        // The PDF is not rendered on the device. Its URL is appended unencoded after "url=" in the
        // Docs viewer address, and the WebView needs JavaScript on for it.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + base + "price-list.pdf", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(AppHost.idleUntil(() -> readBy("n3", 702), 5000));

        // the player asks for the video and waits, behind the progress, until it is prepared
        Activity player = viewer(list, "Product training", VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(base + "training.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The newest dialog is the player's progress dialog, shown while the video prepares.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(video.isPlaying());
        assertTrue(AppHost.idleUntil(() -> readBy("n4", 702), 5000));
        // Calling the prepared listener with a null player acts as preparation: playback must
        // start and the progress dialog must close.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertFalse(progress.isShowing());

        // a video that fails to prepare takes the progress away
        Activity failing = viewer(list, "Product training", VideoPlayerActivity.class);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // The error listener is called with MEDIA_ERROR_UNKNOWN, as the media framework would
        // report a failed prepare.
        shadowOf((VideoView) failing.findViewById(R.id.videoView)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(waiting.isShowing());
    }

    private static Activity viewer(Activity list, String title, Class<? extends Activity> type) {
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            // Every card whose title matches is clicked, with no early exit, so a title must be
            // unique in the list for the intent checked to be the right one.
            if (title.equals(((TextView) card.findViewById(R.id.tvNotifTitle)).getText().toString())) card.findViewById(R.id.cvNotif).performClick();
        }
        Activity opened = AppHost.launch(shadowOf(list).getNextStartedActivity());
        assertEquals(type, opened.getClass());
        return opened;
    }

    private static boolean readBy(String id, long user) {
        for (JsonElement n : AppHost.backend().state().getAsJsonArray("notifications"))
            if (id.equals(n.getAsJsonObject().get("id").getAsString()))
                for (JsonElement u : n.getAsJsonObject().getAsJsonArray("readBy")) if (u.getAsLong() == user) return true;
        // An id with no entry, or an entry without the user, gives false.
        return false;
    }
}
