package alrelio.retailer.godrej;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addDevice.ProductSubCategoryActivity;
import alrelio.retailer.godrej.retailer.home.AddNewCustomerActivity;
import alrelio.retailer.godrej.retailer.home.CustomerAdapter;
import alrelio.retailer.godrej.retailer.home.MyCustomersActivity;

import static alrelio.retailer.godrej.RetailerHomeTest.RAVI;
import static alrelio.retailer.godrej.RetailerHomeTest.homeWithAttendance;
import static alrelio.retailer.godrej.RetailerHomeTest.opened;
import static alrelio.retailer.godrej.RetailerHomeTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetailerCustomersTest {

    private static List<String> shownNames(RecyclerView rv) {
        CustomerAdapter adapter = (CustomerAdapter) rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getCustomer(i).getName());
        return names;
    }

    private static List<String> serverNames(String token, long user, String extra) throws Exception {
        List<String> names = new ArrayList<>();
        for (int page = 0; ; page++) {
            JsonArray rows = post("EngineerConsumer/getCustomers", token,
                    "{\"RetailUserID\":" + user + ",\"PageNo\":" + page + ",\"Limit\":20" + extra + "}").getAsJsonArray("data");
            for (JsonElement e : rows) names.add(e.getAsJsonObject().get("name").getAsString());
            if (rows.size() < 20) return names;
        }
    }

    private static MyCustomersActivity customers(Intent intent) {
        MyCustomersActivity screen = AppHost.launch(intent);
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 10000);
        return screen;
    }

    private static Intent tapRow(Activity screen, int position) {
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        rv.scrollToPosition(position);
        AppHost.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void myCustomersListsTheLatestAndOpensTheCustomer() throws Exception {
        Activity home = homeWithAttendance();
        assertEquals(MyCustomersActivity.class, opened(home, home.findViewById(R.id.rlCustomers)));
        MyCustomersActivity screen = customers(MyCustomersActivity.createIntent(home, false, "Retailer"));
        List<String> expected = serverNames(RetailerHomeTest.markTimeIn(RAVI), 701, "");
        assertEquals(expected.subList(0, Math.min(20, expected.size())), shownNames(screen.findViewById(R.id.rvCustomers)));

        Intent open = tapRow(screen, 0);
        assertEquals(CustomerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(expected.get(0), open.<Customer>getParcelableExtra("Customer").getName());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void monthsPagesSearchAndTheScreenEachFromOpens() throws Exception {
        String anita = "9876543211";
        Activity reached = AppHost.startLoggedIn(anita);
        String token = RetailerHomeTest.markTimeIn(anita);
        for (int i = 0; i < 25; i++)
            post("EngineerConsumer/createCustomer", token, "{\"Name\":\"Walk-in " + (100 + i) + "\",\"MobileNo\":\"95000001" + (10 + i) + "\"}");
        List<String> all = serverNames(token, 702, "");

        MyCustomersActivity screen = customers(MyCustomersActivity.createIntent(reached, true, "AddDevice"));
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        assertEquals(all.subList(0, 20), shownNames(rv));
        rv.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 20, 10000));
        assertEquals(all.subList(0, Math.min(40, all.size())), shownNames(rv));

        // local search, then a tap opens the screen "AddDevice" asks for, with the tapped customer
        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        search.setQuery("walk-in 12", false);
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() < 20, 5000));
        List<String> found = new ArrayList<>();
        for (String name : all.subList(0, Math.min(40, all.size()))) if (name.toLowerCase().contains("walk-in 12")) found.add(name);
        assertEquals(found, shownNames(rv));
        Intent open = tapRow(screen, 1);
        assertEquals(ProductSubCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("AddDevice", open.getStringExtra("From"));
        assertEquals(found.get(1), open.<Customer>getParcelableExtra("Customer").getName());

        // a month with no customers shows the empty state only; another month shows its own customers
        // the spinner tells its listener once a selection, as on a device (this host's default tells it twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Spinner months = screen.findViewById(R.id.spStatus);
        months.setSelection(12);
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.tvEmptyState).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, rv.getVisibility());
        List<String> inMonth = new ArrayList<>();
        int back = 0;
        while (inMonth.isEmpty() && ++back < 12) {
            YearMonth earlier = YearMonth.now().minusMonths(back);
            inMonth = serverNames(token, 702, ",\"Month\":" + earlier.getMonthValue() + ",\"Year\":" + earlier.getYear());
        }
        months.setSelection(back + 1);
        assertTrue(AppHost.idleUntil(() -> rv.getVisibility() == View.VISIBLE, 10000));
        assertEquals(inMonth, shownNames(rv));

        // with no From a tap opens nothing
        MyCustomersActivity plain = customers(new Intent(reached, MyCustomersActivity.class));
        assertNull(tapRow(plain, 0));
    }

    /** The screen the activity asks to open within the time, left unstarted; or null. */
    private static Intent asked(Activity from, long millis) {
        AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void type(Activity screen, String name, String mobile, String email) {
        ((EditText) screen.findViewById(R.id.etCustomerName)).setText(name);
        ((EditText) screen.findViewById(R.id.etMobileNo)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etEmailID)).setText(email);
    }

    private static JsonObject storedCustomer(String mobile) {
        for (JsonElement c : AppHost.backend().state().getAsJsonArray("customers"))
            if (mobile.equals(c.getAsJsonObject().get("mobile").getAsString())) return c.getAsJsonObject();
        return null;
    }

    @Test
    public void addNewCustomerCreatesTheCustomerAndGoesOnToTheSale() throws Exception {
        Activity home = homeWithAttendance();
        assertEquals(AddNewCustomerActivity.class, opened(home, home.findViewById(R.id.rlAddCustomer)));
        Activity add = AppHost.launch(new Intent(home, AddNewCustomerActivity.class));
        type(add, "Meera Iyer", "9811100001", "meera@example.com");
        add.findViewById(R.id.btnAddCustomer).performClick();
        Intent next = asked(add, 10000);

        JsonObject stored = storedCustomer("9811100001");
        assertEquals("Meera Iyer", stored.get("name").getAsString());
        assertEquals("meera@example.com", stored.get("email").getAsString());
        assertEquals(701, stored.get("user").getAsInt());
        assertEquals("Customer added", ShadowToast.getTextOfLatestToast());
        assertEquals(ProductSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AddSale", next.getStringExtra("From"));
        Customer customer = next.getParcelableExtra("Customer");
        assertEquals(stored.get("id").getAsInt(), customer.getConsumerID());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addNewCustomerChecksItsFieldsAndTakesTheServersAnswer() throws Exception {
        AppHost.startLoggedIn(RAVI);
        Activity add = AppHost.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddNewCustomerActivity.class));
        int before = AppHost.backend().state().getAsJsonArray("customers").size();
        String[][] refused = {
                {"", "9811100002", "", "Please enter customer name"},
                {"Kiran", " ", "", "Please enter customer mobile number"},
                {"Kiran", "981110000", "", "Please enter valid mobile number"},
                {"Kiran", "9811100002", "kiran@", "Please enter valid email address"}};
        for (String[] r : refused) {
            type(add, r[0], r[1], r[2]);
            add.findViewById(R.id.btnAddCustomer).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            assertNull(asked(add, 300));
        }
        assertEquals(before, AppHost.backend().state().getAsJsonArray("customers").size());

        // ten characters that are not all digits: the server refuses, the form stays
        type(add, "Kiran", "98111-0000", "");
        add.findViewById(R.id.btnAddCustomer).performClick();
        assertNull(asked(add, 3000));
        assertTrue(AppHost.visibleTexts(add.getWindow().getDecorView()).contains("Please enter a valid 10 digit mobile number"));

        // a known number goes on with the existing customer
        type(add, "Amit", "9123456780", "");
        add.findViewById(R.id.btnAddCustomer).performClick();
        Intent next = asked(add, 10000);
        assertEquals("Customer already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(storedCustomer("9123456780").get("id").getAsInt(), next.<Customer>getParcelableExtra("Customer").getConsumerID());
        assertEquals(before, AppHost.backend().state().getAsJsonArray("customers").size());
    }
}
