/*
 * Drives the profile screen for two users through the real UI under Robolectric and compares what
 * it shows with the records the backend holds. Each test first marks the user present through the
 * attendance endpoint, using a token from the login endpoint. It then starts the app logged in,
 * taps the drawer's profile entry and waits for the mobile number to fill. Expected values are
 * read by numeric id from the backend state's "users" and "shops" arrays, so the assertions follow
 * whatever records the backend holds.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import alrelio.retailer.godrej.main.ProfileActivity;

import static org.junit.Assert.assertEquals;

/** The profile from both homes: the fields the server gives, under the labels of the user's role. */
@RunWith(RobolectricTestRunner.class)
public class NotificationProfileTest {

    @Test
    public void advisorsProfileShowsTheServersFields() throws Exception {
        Activity advisor = profile("9876543210");
        // User 701's record carries a "shop" id, which is then resolved against the "shops" array
        // to get the shop name and code the screen must show.
        JsonObject ravi = user(701), shop = shop(ravi.get("shop").getAsLong());
        // One list-to-list assertion reports every mismatched field at once. Each expected value
        // sits at the same position as the view id it is compared with, and the initials are the
        // first character of the name.
        assertEquals(List.of(ravi.get("name").getAsString().substring(0, 1), ravi.get("name").getAsString(), "9876543210",
                        ravi.get("code").getAsString(), shop.get("name").getAsString(), shop.get("code").getAsString()),
                List.of(text(advisor, R.id.tvInitials), text(advisor, R.id.etEngineerName), text(advisor, R.id.etMobileNumber),
                        text(advisor, R.id.etRetailerCode), text(advisor, R.id.etShopName), text(advisor, R.id.etShopCode)));
        // The same TextInputLayouts serve every role; only their hints change, so the hint is what
        // shows the role's labels.
        assertEquals("Advisor Name", hint(advisor, R.id.ilEngineerName));
        assertEquals("Advisor Code", hint(advisor, R.id.ilRetailerCode));
        assertEquals("My Profile", text(advisor, R.id.tvToolBarTitle));
    }

    @Test
    public void supervisorsProfileHasTheTeamLeadsLabelsAndNoShop() throws Exception {
        Activity lead = profile("9876500001");
        JsonObject suresh = user(601);
        assertEquals(List.of(suresh.get("name").getAsString(), "9876500001", suresh.get("code").getAsString()),
                List.of(text(lead, R.id.etEngineerName), text(lead, R.id.etMobileNumber), text(lead, R.id.etRetailerCode)));
        assertEquals("TL Name", hint(lead, R.id.ilEngineerName));
        assertEquals("TL Code", hint(lead, R.id.ilRetailerCode));
        // For a team lead the shop fields are hidden with GONE, not merely left empty.
        assertEquals(View.GONE, lead.findViewById(R.id.etShopName).getVisibility());
        assertEquals(View.GONE, lead.findViewById(R.id.etShopCode).getVisibility());
    }

    /** From the home's drawer; the user's attendance is marked first, as login routes there otherwise. */
    private static Activity profile(String phone) throws Exception {
        // The body marks status 1 at a fixed latitude and longitude. The token from token(phone)
        // goes in the Authorization header.
        post("ServicelocationEngineerAttendance/markAndGetAttendance", token(phone),
                "{\"AttendanceStatus\":1,\"WorkStatusID\":1,\"Lat\":19.1364,\"Lng\":72.8296}");
        Activity home = AppHost.startLoggedIn(phone);
        home.findViewById(R.id.rlProfile).performClick();
        // next waits up to 5000 ms for the activity the home started. The class check proves the
        // drawer entry led to the profile and not elsewhere.
        Activity profile = AppHost.next(home, 5000);
        assertEquals(ProfileActivity.class, profile.getClass());
        // The profile's fields arrive after an answer from the server. A non-empty mobile number
        // is taken as the sign that the answer has arrived before any field is read.
        AppHost.idleUntil(() -> text(profile, R.id.etMobileNumber).length() > 0, 5000);
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String hint(Activity screen, int id) {
        // String.valueOf turns a missing hint into "null" instead of throwing, so a wrong hint
        // fails the equality with a readable message.
        return String.valueOf(((TextInputLayout) screen.findViewById(id)).getHint());
    }

    private static JsonObject user(long id) {
        return find("users", id);
    }

    private static JsonObject shop(long id) {
        return find("shops", id);
    }

    private static JsonObject find(String kind, long id) {
        for (JsonElement e : AppHost.backend().state().getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        // No record with that id gives null, and the caller's next get then fails with a
        // NullPointerException.
        return null;
    }

    private static String token(String phone) throws Exception {
        JsonObject login = post("RetailUser/retailUserLogin", null, "{\"PhoneNumber\":\"" + phone + "\"}");
        // The token is taken from data.retailerObj.accessToken in the login answer.
        return login.getAsJsonObject("data").getAsJsonObject("retailerObj").get("accessToken").getAsString();
    }

    private static JsonObject post(String path, String token, String body) throws Exception {
        // The base URL is joined to "xpert/api/v1/" with no separator, so url() must end in "/".
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().url() + "xpert/api/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Login is posted with a null token, so the Authorization header is set only when a token
        // is given. The raw token is sent with no scheme prefix.
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status, getInputStream throws an IOException, so a failing setup call
        // fails the test instead of returning a body.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
