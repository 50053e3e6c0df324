/*
 * Drives the app's competition count, display count, display picture and feedback screens under
 * Robolectric, the way a user would, and checks both what the screens show and what the test
 * backend behind AppHost has stored. Each test first marks attendance and logs in through direct
 * HTTP calls (timeIn, token, call), then starts the app with AppHost and walks from screen to
 * screen with AppHost.next. The helpers below find list rows by their visible text, read or edit
 * the count fields, and feed gallery or camera results back to the screen. They then read the
 * backend's "counts", "images" and "feedback" arrays, filtered to today, to compare stored rows
 * with the screens.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.model.DisplayPicture;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.DisplaySharePicsActivity;
import alrelio.retailer.godrej.retailerGodrej.RetailerFeedbackActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.retailerGodrej.competition.SubSetCategoryActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayBrandActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Competition and display counts, display pictures and feedback, run as a user would on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DisplayJobsTest {

    @Test
    public void competitionCountsAreSavedWithTheLocationAndReadBackInEveryScreen() {
        // Attendance must already be marked for today, so the login leads to the home screen
        // rather than the attendance step.
        timeIn("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        // Sets the device location before any save, because each saved count row is expected to
        // carry these coordinates.
        at(19.1364, 72.8296);
        home.findViewById(R.id.rlUpdateCompetition).performClick();
        Activity subCategories = AppHost.next(home, 5000);
        assertEquals(ShopDisplayActivity.class, subCategories.getClass());
        // The same ShopDisplayActivity serves both competition and display counts, and only its
        // heading text tells the two modes apart.
        assertTrue(texts(subCategories).contains("Competition Count"));

        Activity brands = open(subCategories, R.id.rvProductSubcategory, "Refrigerator");
        assertEquals(ShopDisplayBrandActivity.class, brands.getClass());
        assertEquals(List.of("Samsung", "LG"), brandNames(brands));
        // back without a change sends nothing
        Activity products = open(brands, R.id.rvDisplayBrand, "Samsung");
        // Takes the number of stored count rows before backing out, so the assertion after the
        // back press can prove that an unchanged screen sends nothing.
        int rows = AppHost.backend().state().getAsJsonArray("counts").size();
        // With nothing edited, the screen closes at once instead of waiting for a save.
        products.onBackPressed();
        assertTrue(products.isFinishing());
        assertEquals(rows, AppHost.backend().state().getAsJsonArray("counts").size());

        products = open(brands, R.id.rvDisplayBrand, "Samsung");
        assertEquals(SubSetCategoryActivity.class, products.getClass());
        // Adding 2 to whatever is already stored makes the new value differ from the old one, so
        // the back press has a real change to send. For example, a stored 3 is saved as 5.
        int saved = count(products, "Samsung Refrigerator") + 2;
        setCount(products, "Samsung Refrigerator", saved);
        products.onBackPressed();
        assertTrue(AppHost.idleUntil(products::isFinishing, 5000));
        assertEquals("Competition data updated successfully", ShadowToast.getTextOfLatestToast());
        // counts(1, 701, 0) keeps only today's competition rows (type 1) for user 701 from any
        // shop. findFirst().get() throws if product 2001 was never stored.
        JsonObject row = counts(1, 701, 0).stream().filter(c -> c.get("product").getAsLong() == 2001).findFirst().get();
        assertEquals(saved, row.get("count").getAsInt());
        assertEquals(19.1364, row.get("lat").getAsDouble(), 1e-6);
        assertEquals(72.8296, row.get("lng").getAsDouble(), 1e-6);

        // every screen of the chain reads the counts back
        int samsung = sum(counts(1, 701, 0), 8, 1), refrigerators = sum(counts(1, 701, 0), 8, 0);
        // The brand screen stays underneath the closed product screen, so pausing and resuming it
        // runs the reload it performs on resume.
        resume(brands);
        // Passing the expected value lets countOf poll until the reloaded number appears. On a
        // timeout it returns whatever is shown, so the assertion reports the mismatch.
        assertEquals(String.valueOf(samsung), countOf(brands, R.id.rvDisplayBrand, "Samsung", samsung));
        resume(subCategories);
        assertEquals(String.valueOf(refrigerators), countOf(subCategories, R.id.rvProductSubcategory, "Refrigerator", refrigerators));
        Activity again = open(brands, R.id.rvDisplayBrand, "Samsung");
        assertEquals(saved, count(again, "Samsung Refrigerator"));
        assertEquals("Ravi Kumar", ((TextView) rowOf(again, R.id.rvDisplayBrand, "Samsung Refrigerator").findViewById(R.id.tvName)).getText().toString());

        // review reads the day's total (getAllCounts) and opens the same chain
        home.findViewById(R.id.rlTimeout).performClick();
        Activity review = AppHost.next(home, 5000);
        assertEquals(ReviewActivity.class, review.getClass());
        // sum with sub 0 and brand 0 adds up every competition row of the user for today, which is
        // the figure the review screen is expected to show.
        String total = String.valueOf(sum(counts(1, 701, 0), 0, 0));
        TextView competition = review.findViewById(R.id.tvCompetitionCount);
        // The result is not checked here because the assertEquals on the next line gives a clearer
        // failure message.
        AppHost.idleUntil(() -> competition.getText().toString().equals(total), 5000);
        assertEquals(total, competition.getText().toString());
        review.findViewById(R.id.btnAddCompetition).performClick();
        Activity fromReview = AppHost.next(review, 5000);
        assertEquals(ShopDisplayActivity.class, fromReview.getClass());
        assertEquals(String.valueOf(refrigerators), countOf(fromReview, R.id.rvProductSubcategory, "Refrigerator", refrigerators));
    }

    @Test
    public void aProductRowsPlusAndMinusChangeItsCountWhichIsSavedOnBack() {
        timeIn("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        home.findViewById(R.id.rlUpdateCompetition).performClick();
        Activity brands = open(AppHost.next(home, 5000), R.id.rvProductSubcategory, "Air Conditioner");
        Activity products = open(brands, R.id.rvDisplayBrand, "Voltas");
        View row = rowOf(products, R.id.rvDisplayBrand, "Voltas Air Conditioner");
        // The row starts at 0 here, so a minus is refused with a toast. Then plus, plus, minus
        // gives 0 → 1 → 2 → 1, which is the value checked below.
        row.findViewById(R.id.tvMinus).performClick();
        assertEquals("Count can not be negative", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.tvPlus).performClick();
        row.findViewById(R.id.tvPlus).performClick();
        row.findViewById(R.id.tvMinus).performClick();
        assertEquals(1, count(products, "Voltas Air Conditioner"));
        products.onBackPressed();
        assertTrue(AppHost.idleUntil(products::isFinishing, 5000));
        // Product 2006's stored row must hold the 1 left on screen, which shows that the plus and
        // minus buttons change the field that is saved.
        assertEquals(1, counts(1, 701, 0).stream().filter(c -> c.get("product").getAsLong() == 2006).findFirst().get().get("count").getAsInt());
    }

    @Test
    public void dailyDisplayStepComesAtTimeInAndAtStartUntilTheDisplayIsSaved() {
        // Anita's previous day is sent for approval, so the start leads her to today's attendance
        JsonObject claim = new JsonObject();
        // Posting a previous-day time-out claim as this user sets up the state in which the app
        // starts on the attendance screen instead of at home.
        claim.addProperty("isLastDayTimeout", true);
        claim.addProperty("timeout", LocalDate.now() + "T19:00:00");
        claim.addProperty("reason", "Forgot to time out");
        call("ServicelocationEngineerAttendance/salesmanCheckOut", token("9876543211"), claim);
        Activity mark = AppHost.startLoggedIn("9876543211");
        assertEquals(MarkAttendanceActivity.class, mark.getClass());
        at(19.0596, 72.8295);
        mark.findViewById(R.id.btnTimeIn).performClick();
        // The time-in asks for confirmation in a dialog, and the display step opens only after the
        // allow button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        Activity display = AppHost.next(mark, 5000);
        assertEquals(ShopDisplayActivity.class, display.getClass());
        // shown checks every dialog that is still showing, so a prompt raised over the display
        // screen is found.
        assertTrue(shown("Please update the display share for today"));
        assertTrue(texts(display).contains("Display Count"));

        // until it is saved, every start leads to the display step
        display = AppHost.launchApp();
        assertEquals(ShopDisplayActivity.class, display.getClass());
        Activity brands = open(display, R.id.rvProductSubcategory, "Air Conditioner");
        assertEquals(List.of("Godrej", "Samsung", "Voltas", "LG"), brandNames(brands));
        Activity products = open(brands, R.id.rvDisplayBrand, "Godrej");
        setCount(products, "NXW Air Conditioner", 4);
        products.onBackPressed();
        // Saving from this required step moves on to the home screen, while the same save from the
        // home tile stays in the chain (see the next test).
        Activity next = AppHost.next(products, 5000);
        assertEquals(RetailerHomeActivity.class, next.getClass());
        assertEquals("Display data updated successfully", ShadowToast.getTextOfLatestToast());
        // Display rows are filtered by shop, here 102 with any user, because display counts belong
        // to the shop.
        JsonObject row = counts(2, 0, 102).stream().filter(c -> c.get("product").getAsLong() == 1004).findFirst().get();
        assertEquals(4, row.get("count").getAsInt());
        assertEquals(19.0596, row.get("lat").getAsDouble(), 1e-6);

        // once saved the start goes home
        assertEquals(RetailerHomeActivity.class, AppHost.launchApp().getClass());
    }

    @Test
    public void displayCountsFromTheHomeTileWaitForTheNetworkAndStayInTheChain() {
        timeIn("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        at(19.1364, 72.8296);
        home.findViewById(R.id.rlUpdateDisplay).performClick();
        Activity subCategories = AppHost.next(home, 5000);
        assertTrue(texts(subCategories).contains("Display Count"));
        Activity brands = open(subCategories, R.id.rvProductSubcategory, "Refrigerator");
        assertEquals(List.of("Godrej", "Samsung", "LG"), brandNames(brands));
        Activity products = open(brands, R.id.rvDisplayBrand, "Godrej");
        int saved = count(products, "Eon Refrigerator") + 1;
        setCount(products, "Eon Refrigerator", saved);

        // offline the edits stay on screen until they can be sent
        ConnectivityManager network = products.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        products.onBackPressed();
        // Offline, the back press is refused and the screen stays open with the unsent edit still
        // in it.
        assertFalse(products.isFinishing());
        assertEquals(products.getString(R.string.internet_connection_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        products.onBackPressed();
        assertTrue(AppHost.idleUntil(products::isFinishing, 5000));
        assertEquals("Display data updated successfully", ShadowToast.getTextOfLatestToast());
        // No activity is started after the save, so the user returns to the brand screen
        // underneath rather than to home.
        assertEquals(null, shadowOf(products).getNextStartedActivity());

        // display counts are the shop's
        JsonObject row = counts(2, 0, 101).stream().filter(c -> c.get("product").getAsLong() == 1001).findFirst().get();
        assertEquals(saved, row.get("count").getAsInt());
        // Sums shop 101's display rows for sub-category 8 and brand 15, the figure the brand row
        // should show after its reload.
        int godrej = sum(counts(2, 0, 101), 8, 15);
        resume(brands);
        assertEquals(String.valueOf(godrej), countOf(brands, R.id.rvDisplayBrand, "Godrej", godrej));
    }

    @Test
    public void displayPicturesArePickedUploadedListedDeletedAndConfirmed() throws Exception {
        timeIn("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        home.findViewById(R.id.rlUpdateDisplay).performClick();
        Activity display = AppHost.next(home, 5000);
        // The display pictures screen is opened from a menu item, and clickMenuItem returns true
        // only when the item was handled.
        assertTrue(shadowOf(display).clickMenuItem(R.id.viewDisplaySharePics));
        Activity pics = AppHost.next(display, 5000);
        assertEquals(DisplaySharePicsActivity.class, pics.getClass());
        GridView grid = pics.findViewById(R.id.gvDisplaySharePics);
        // A condition that is never true simply idles the app for about 300 ms, so the grid can
        // load before its count is read.
        AppHost.idleUntil(() -> false, 300);
        int before = grid.getCount();
        // The empty-state text is shown exactly when the grid has no pictures.
        assertEquals(before == 0 ? View.VISIBLE : View.GONE, pics.findViewById(R.id.tvEmptyState).getVisibility());

        // two pictures from the gallery, each uploaded to the URL the server gave, then recorded and listed
        pick(pics, photo(new File(pics.getCacheDir(), "shelf.jpg")));
        pick(pics, photo(new File(pics.getCacheDir(), "stand.jpg")));
        assertEquals(before + 2, grid.getCount());
        // images returns pictures in the order they were added, so the two newest sit at positions
        // before and before + 1.
        List<JsonObject> added = images(101).subList(before, before + 2);
        for (JsonObject image : added) {
            String path = image.get("path").getAsString();
            // The stored path has no query part, even though the upload went to a URL issued by
            // the server.
            assertFalse(path.contains("?"));
            // The text after "/upload/" (8 characters) is the storage key. For example,
            // ".../upload/a/b.jpg" gives "a/b.jpg".
            byte[] uploaded = AppHost.backend().file(path.substring(path.indexOf("/upload/") + 8));
            // JPEG files begin with the bytes FF D8, so this shows that real image data was
            // uploaded.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{uploaded[0], uploaded[1]});
        }
        assertEquals(View.VISIBLE, pics.findViewById(R.id.btnConfirmDisplay).getVisibility());

        // a photo the camera took turned (EXIF rotate 270) is uploaded upright
        File turned = photo(new File(pics.getCacheDir(), "turned.jpg"));
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        pick(pics, turned);
        String path = images(101).get(before + 2).get("path").getAsString();
        BufferedImage upright = ImageIO.read(new ByteArrayInputStream(AppHost.backend().file(path.substring(path.indexOf("/upload/") + 8))));
        // The source image is 800x600 landscape. Turning it by the EXIF 270° tag makes it
        // portrait, so a height greater than its width shows the rotation was applied before
        // upload.
        assertTrue(upright.getHeight() > upright.getWidth());

        // photos prepared within one second get files of their own
        Set<String> files = new HashSet<>();
        ChosenImage chosen = new ChosenImage();
        chosen.setOriginalPath(turned.getPath());
        // Three quick calls on the same image must each give a distinct local file, so the set of
        // paths must hold 3 entries.
        for (int i = 0; i < 3; i++) files.add(new DisplayPicture().prepareImage(pics, chosen).getLocalFilePath());
        assertEquals(3, files.size());

        // an upload the storage refuses keeps the photo on the phone and records nothing
        AppHost.backend().edit(st -> st.getAsJsonObject("config").addProperty("UploadUrlSeconds", -60));
        try {
            choose(pics, photo(new File(pics.getCacheDir(), "late.jpg")));
            // The grid grows to before + 4 even though the upload fails, because the picture stays
            // listed on the phone.
            assertTrue(AppHost.idleUntil(() -> grid.getCount() == before + 4, 10000));
            Dialog uploading = ShadowDialog.getLatestDialog();
            assertTrue(AppHost.idleUntil(() -> !uploading.isShowing(), 10000));
            // Only the three successful uploads are recorded for the shop.
            assertEquals(before + 3, images(101).size());
            // The failed picture still has its local file on disk, unlike the recorded ones, whose
            // local path pick expects to be cleared.
            assertTrue(new File(((DisplayPicture) grid.getAdapter().getItem(before + 3)).getLocalFilePath()).exists());
        } finally {
            AppHost.backend().edit(st -> st.getAsJsonObject("config").remove("UploadUrlSeconds"));
        }

        // the first is deleted from its cell, the rest confirmed
        cell(grid, before).findViewById(R.id.ivDeletePic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        // Deleting the first picture takes the grid from before + 3 down to before + 2.
        assertTrue(AppHost.idleUntil(() -> grid.getCount() == before + 2, 5000));
        // After the deletion, the second added picture moves up to position before.
        assertEquals(added.get(1).get("id"), images(101).get(before).get("id"));
        pics.findViewById(R.id.btnConfirmDisplay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        assertTrue(AppHost.idleUntil(pics::isFinishing, 5000));
        assertEquals("Display Confirmed", ShadowToast.getTextOfLatestToast());
        // The confirm action marks every remaining picture of the shop for today as confirmed.
        assertTrue(images(101).stream().allMatch(m -> m.get("confirmed").getAsBoolean()));
    }

    @Test
    public void feedbackWithAnImageFromTheSupervisorHomeShowsInTheFeedbackList() throws Exception {
        timeIn("9876500001");
        Activity home = AppHost.startLoggedIn("9876500001");
        home.findViewById(R.id.rlSubmitFeedback).performClick();
        Activity feedback = AppHost.next(home, 5000);
        assertEquals(RetailerFeedbackActivity.class, feedback.getClass());

        feedback.findViewById(R.id.ivAddImage).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The first entry in the source dialog is the camera, and picking it starts an
        // image-capture intent for a result.
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo where it was asked to: the picker's provider shares files/pictures as photos/
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo itself where the camera would have put it. The output URI's
        // last segment names the file under the app's files/pictures folder.
        photo(new File(new File(feedback.getFilesDir(), "pictures"), output.getLastPathSegment()));
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The delete icon becomes visible once the captured image has been taken in.
        assertTrue(AppHost.idleUntil(() -> feedback.findViewById(R.id.ivDeleteImage).getVisibility() == View.VISIBLE, 10000));
        // With an image but no message, the submit button stays hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.btnSubmitFeedback).getVisibility());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Please send a new display stand");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertTrue(AppHost.idleUntil(feedback::isFinishing, 5000));
        JsonObject sent = feedbackOf(601, "Please send a new display stand");
        // A feedback with an image is stored with content type "Image" and an upload path. A
        // message alone is stored as "text" (see the next test).
        assertEquals("Image", sent.get("contentType").getAsString());
        String image = sent.get("image").getAsString();
        assertFalse(image.contains("?"));
        assertNotNull(AppHost.backend().file(image.substring(image.indexOf("/upload/") + 8)));

        home.findViewById(R.id.rlFeedback).performClick();
        Activity list = AppHost.next(home, 5000);
        assertEquals(NotificationActivity.class, list.getClass());
        AppHost.idleUntil(() -> texts(list).contains("Please send a new display stand"), 5000);
        List<String> shown = texts(list);
        assertTrue(shown.contains("Feedback from Suresh Patil"));
        assertTrue(shown.contains("Please send a new display stand"));
    }

    @Test
    public void feedbackMessageAloneFromTheRetailerHome() {
        timeIn("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        home.findViewById(R.id.rlFeedback).performClick();
        Activity feedback = AppHost.next(home, 5000);
        assertEquals(RetailerFeedbackActivity.class, feedback.getClass());
        EditText message = feedback.findViewById(R.id.etFeedback);
        // A message made only of spaces keeps the submit button hidden, so blank feedback cannot
        // be sent.
        message.setText("   ");
        assertEquals(View.GONE, feedback.findViewById(R.id.btnSubmitFeedback).getVisibility());
        message.setText("Customers want evening demos");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertTrue(AppHost.idleUntil(feedback::isFinishing, 5000));
        JsonObject sent = feedbackOf(701, "Customers want evening demos");
        assertEquals("text", sent.get("contentType").getAsString());
        // The stored image field is either absent or JSON null.
        assertTrue(sent.get("image") == null || sent.get("image").isJsonNull());

        // a feedback push opens the feedback list
        Activity list = AppHost.launch(new Intent(home, NotificationActivity.class).putExtra("action", "Feedback"));
        AppHost.idleUntil(() -> texts(list).contains("Customers want evening demos"), 5000);
        assertTrue(texts(list).contains("Feedback from Ravi Kumar"));
        assertTrue(texts(list).contains("Customers want evening demos"));
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> texts(Activity screen) {
        // Returns the visible texts of the whole window, including toolbars and titles outside the
        // content view.
        return AppHost.visibleTexts(screen.getWindow().getDecorView());
    }

    private static boolean shown(String text) {
        // Finds the text in any dialog that is still showing, not only in the most recent one.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && AppHost.visibleTexts(d.getWindow().getDecorView()).contains(text));
    }

    /** Taps the row showing the text and answers the screen it opens, once its list has come. */
    private static Activity open(Activity screen, int list, String text) {
        // Waits until the list holds a row with this text. A row that never appears makes the
        // lines below throw a NullPointerException.
        AppHost.idleUntil(() -> rowOf(screen, list, text) != null, 5000);
        View row = rowOf(screen, list, text);
        View parent = row.findViewById(R.id.rlParent);
        (parent != null ? parent : row).performClick();
        Activity next = AppHost.next(screen, 5000);
        // Each screen reached this way lists its entries in rvDisplayBrand, so the helper returns
        // only after that list has rows.
        AppHost.idleUntil(() -> ((RecyclerView) next.findViewById(R.id.rvDisplayBrand)).getChildCount() > 0, 5000);
        return next;
    }

    private static View rowOf(Activity screen, int list, String text) {
        RecyclerView rv = screen.findViewById(list);
        // Only rows the RecyclerView has laid out are children, so a row scrolled off screen is
        // not found and the method returns null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.visibleTexts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static List<String> brandNames(Activity brands) {
        RecyclerView rv = brands.findViewById(R.id.rvDisplayBrand);
        List<String> out = new ArrayList<>();
        // Collects the brand names in on-screen order, which is why the assertions compare ordered
        // lists.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvBrand)).getText().toString());
        return out;
    }

    private static String countOf(Activity screen, int list, String text) {
        AppHost.idleUntil(() -> rowOf(screen, list, text) != null, 5000);
        // Reads etCount of the first row whose visible texts contain the given text.
        return ((TextView) rowOf(screen, list, text).findViewById(R.id.etCount)).getText().toString();
    }

    /** The count the row shows once the screen's reload has come (or what it shows after 5 s). */
    private static String countOf(Activity screen, int list, String text, int expected) {
        // Polls for up to 5 seconds until the row exists and shows the expected count.
        AppHost.idleUntil(() -> rowOf(screen, list, text) != null && countOf(screen, list, text).equals(String.valueOf(expected)), 5000);
        return countOf(screen, list, text);
    }

    private static int count(Activity products, String product) {
        // Integer.parseInt throws on empty or non-numeric text, so a missing count fails the test
        // at once.
        return Integer.parseInt(countOf(products, R.id.rvDisplayBrand, product));
    }

    private static void setCount(Activity products, String product, int count) {
        ((EditText) rowOf(products, R.id.rvDisplayBrand, product).findViewById(R.id.etCount)).setText(String.valueOf(count));
    }

    /** Adds a picture from the gallery, as the platform hands the pick back, and waits until it is recorded. */
    private static void pick(Activity pics, File photo) {
        GridView grid = pics.findViewById(R.id.gvDisplaySharePics);
        int count = grid.getCount();
        choose(pics, photo);
        // The pick counts as recorded once the grid has grown by one and the new item's local file
        // path is null.
        assertTrue(AppHost.idleUntil(() -> grid.getCount() == count + 1
                && ((DisplayPicture) grid.getAdapter().getItem(count)).getLocalFilePath() == null, 10000));
    }

    /** Picks the photo from the gallery through the screen's add menu. */
    private static void choose(Activity pics, File photo) {
        assertTrue(shadowOf(pics).clickMenuItem(R.id.addDisplayPic));
        // Waits up to 2 seconds for the gallery option to appear in the screen's views before
        // clicking it.
        AppHost.idleUntil(() -> pics.findViewById(R.id.rlGallery) != null, 2000);
        pics.findViewById(R.id.rlGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(pics).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Delivers a successful result carrying a file URI, in the same form the platform returns
        // after a gallery pick.
        shadowOf(pics).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static View cell(GridView grid, int position) {
        // Passing null as the convertView makes the adapter inflate a new cell for the position.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The screen shown again after the one above it closed. */
    private static void resume(Activity screen) {
        // Pausing before resuming drives the screen through a real pause-and-resume cycle, so its
        // onResume reload runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    private static void at(double lat, double lng) {
        AppHost.locate(lat, lng);
    }

    /** A real 800x600 JPEG, as a camera or the gallery would give. */
    private static File photo(File file) throws Exception {
        // A blank black image is enough, because the tests check only the file format, the size
        // and the orientation.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static List<JsonObject> rows(String collection) {
        List<JsonObject> out = new ArrayList<>();
        // Gathers every entry of the named array in the backend's state as JSON objects.
        for (JsonElement e : AppHost.backend().state().getAsJsonArray(collection)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The stand-in's count rows of today of one kind (1 competition, 2 display), by user or by shop. */
    private static List<JsonObject> counts(int type, long user, long shop) {
        // LocalDate.toString() gives the ISO yyyy-MM-dd form, so only today's rows pass. A user or
        // shop of 0 is not filtered, so counts(2, 0, 101) keeps all of shop 101's display rows
        // from any user.
        return rows("counts").stream().filter(c -> c.get("type").getAsInt() == type && c.get("date").getAsString().equals(LocalDate.now().toString())
                && (user == 0 || c.get("user").getAsLong() == user) && (shop == 0 || c.get("shop").getAsLong() == shop)).toList();
    }

    private static int sum(List<JsonObject> counts, long sub, long brand) {
        // A sub or brand of 0 does not filter, so sum(list, 0, 0) totals every row in the list.
        return counts.stream().filter(c -> (sub == 0 || c.get("sub").getAsLong() == sub) && (brand == 0 || c.get("brand").getAsLong() == brand))
                .mapToInt(c -> c.get("count").getAsInt()).sum();
    }

    /** The shop's display pictures of today that are not deleted, in the order they were added. */
    private static List<JsonObject> images(long shop) {
        // Deleted pictures and pictures from other days are left out.
        return rows("images").stream().filter(m -> m.get("shop").getAsLong() == shop && !m.get("deleted").getAsBoolean()
                && m.get("date").getAsString().equals(LocalDate.now().toString())).toList();
    }

    private static JsonObject feedbackOf(long user, String message) {
        // Returns the first stored feedback from the user with this exact message, and throws
        // NoSuchElementException when there is none.
        return rows("feedback").stream().filter(f -> f.get("user").getAsLong() == user && message.equals(f.get("message").getAsString()))
                .findFirst().orElseThrow();
    }

    /** Marks the user's "Time In" for today through the stand-in, as the attendance screen would. */
    private static void timeIn(String phone) {
        JsonObject mark = new JsonObject();
        mark.addProperty("AttendanceStatus", 1);
        mark.addProperty("WorkStatusID", 1);
        // Posts the mark directly, with the user's own login token, so the test skips the
        // attendance screen.
        call("ServicelocationEngineerAttendance/markAndGetAttendance", token(phone), mark);
    }

    private static String token(String phone) {
        JsonObject login = new JsonObject();
        login.addProperty("PhoneNumber", phone);
        // Logs in with only the phone number and reads the token from
        // data.retailerObj.accessToken.
        return call("RetailUser/retailUserLogin", null, login).getAsJsonObject("data")
                .getAsJsonObject("retailerObj").get("accessToken").getAsString();
    }

    private static JsonObject call(String path, String token, JsonObject body) {
        try {
            // Every endpoint sits under "xpert/api/v1/" on the backend's base URL.
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().url() + "xpert/api/v1/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The token is sent as the whole Authorization header value, with no scheme prefix.
            if (token != null) c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws on an HTTP error status when the response body is read, so
            // a failed call ends up in the catch below.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Wrapping the checked exception lets callers use call in lambdas and tests without
            // throws clauses.
            throw new IllegalStateException(e);
        }
    }
}
