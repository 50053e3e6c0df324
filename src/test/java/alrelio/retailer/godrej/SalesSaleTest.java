/*
 * Robolectric tests that drive the sale screens end to end against the backend returned by
 * AppHost.backend(), and then read that backend's JSON state to check what was stored. The HTTP
 * helpers post and token, and the navigation helpers click and tap, come from SalesServiceTest, so
 * both classes reach the same backend the same way. Each test logs in through home, moves between
 * screens with click or tap, and fills the sale form with pickModel and scan. The find and toast
 * helpers supply what the asserts compare. Serials are built from the current time, so
 * find("devices", "serial", ...) matches the record the test just created.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.stream.StreamSupport;

import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addDevice.EditDeviceActivity;
import alrelio.retailer.godrej.utils.ScannerActivity;

import static alrelio.retailer.godrej.SalesServiceTest.click;
import static alrelio.retailer.godrej.SalesServiceTest.post;
import static alrelio.retailer.godrej.SalesServiceTest.tap;
import static alrelio.retailer.godrej.SalesServiceTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales: add a sale and edit recorded sales. */
@RunWith(RobolectricTestRunner.class)
public class SalesSaleTest {

    /** Ravi's attendance marked ("Time In") through the stand-in, then the app started and logged in. */
    private static Activity home() throws Exception {
        // The attendance is posted with a fresh session token before the app starts, so it is
        // already in the backend when startLoggedIn runs.
        post("ServicelocationEngineerAttendance/markAndGetAttendance", "{\"AttendanceStatus\":1,\"WorkStatusID\":1}", token());
        return AppHost.startLoggedIn("9876543210");
    }

    /**
     * Depth-first search that returns the first SearchView met in pre-order, or null when the tree
     * has none; it does not look inside a SearchView it has found.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(k));
                if (found != null) return found;
            }
        return null;
    }

    private static String toast() {
        // The condition never holds, so this waits out the whole 200 ms and gives a toast posted
        // on the looper time to be shown.
        AppHost.idleUntil(() -> false, 200);
        // With no toast at all, null is returned, so the caller's assertEquals fails on the
        // message instead of throwing.
        Toast toast = ShadowToast.getLatestToast();
        // the app's own toasts show their text in a custom view
        return toast == null ? null : toast.getView() != null ? String.join(" ", AppHost.visibleTexts(toast.getView()))
                : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the model field and the model of the search dialog that shows the text. */
    private static void pickModel(Activity screen, String text) {
        screen.findViewById(R.id.tvModelNumber).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        // The search text must narrow the list to exactly one model row before that row is
        // clicked; for example "185" is expected to leave only one model.
        RecyclerView models = search.findViewById(R.id.rvData);
        AppHost.idleUntil(() -> models.getChildCount() == 1, 3000);
        models.getChildAt(0).performClick();
    }

    /** Scans the code: the scanner screen's ZXing handler answers it and the result comes back to the screen. */
    private static void scan(Activity screen, String code) {
        // The serial icon opens the scanner screen, which AppHost.next returns within five
        // seconds.
        screen.findViewById(R.id.ivSerialNo).performClick();
        ScannerActivity scanner = (ScannerActivity) AppHost.next(screen, 5000);
        // The decoded CODE_128 result is handed straight to the handler, as if the camera had read
        // it.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
        // The scanner is expected to finish itself once it has a result.
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver the finished scanner's result on its own, so its result
        // code and intent are passed back here, which makes the form receive the scanned code
        // through onActivityResult.
        shadowOf(screen).receiveResult(new Intent(screen, ScannerActivity.class), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
    }

    /** The stand-in's record of the collection whose field has the value. */
    private static JsonObject find(String collection, String field, Object value) {
        // Linear scan that returns the first matching record or null, and skips records whose
        // field is missing or JSON null.
        for (JsonElement e : AppHost.backend().state().getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            // Both sides are compared as strings, so a long id such as 1234 matches a stored
            // number 1234 or a string "1234" alike.
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void saleIsAddedFromTheCustomerListAndShowsInTheirDevices() throws Exception {
        // A serial unique to this run lets the saved sale be found again by its serial alone.
        String serial = "GDJ" + System.currentTimeMillis();
        Activity home = home();
        // a fourth sub-category of the brand: 22 goes to the sixth place, here the last of four
        AppHost.backend().edit(st -> {
            // The new sub-category 22 and its product 1005 under brand 15 are added before the
            // customer is tapped, so the category grid loads with them included.
            st.getAsJsonArray("subCategories").add(JsonParser.parseString("{\"id\": 22, \"name\": \"Microwave\"}"));
            st.getAsJsonArray("products").add(JsonParser.parseString("{\"id\": 1005, \"name\": \"Godrej Microwave\", \"sub\": 22, \"brand\": 15, \"category\": 1}"));
        });
        Activity customers = click(home, home.findViewById(R.id.rlAddDevice));
        Activity categories = tap(customers, customers.findViewById(R.id.rvCustomers), "Amit Verma");
        GridView grid = categories.findViewById(R.id.gvCategory);
        AppHost.idleUntil(() -> grid.getChildCount() > 0, 5000);
        // Four categories are expected, the added sub-category among them.
        assertEquals(4, grid.getCount());
        assertEquals("Refrigerator", AppHost.visibleTexts(grid.getChildAt(0)).get(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity products = AppHost.next(categories, 5000);
        ListView list = products.findViewById(R.id.lvProducts);
        // Waiting for both products first makes the drop to one row after the query a real effect
        // of the search.
        AppHost.idleUntil(() -> list.getCount() == 2, 5000);
        products.findViewById(R.id.svToolbarSearch).performClick();
        // The toolbar search needs a moment to open before its SearchView can be found in the
        // window's decor view.
        AppHost.idleUntil(() -> false, 200);
        // Passing false only filters the list on the text and does not submit the query.
        searchView(products.getWindow().getDecorView()).setQuery("edge", false);
        AppHost.idleUntil(() -> list.getCount() == 1, 3000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity edit = AppHost.next(products, 5000);
        assertEquals(EditDeviceActivity.class, edit.getClass());
        AppHost.idleUntil(() -> false, 500);

        pickModel(edit, "185");
        // Picking the model fills the MRP field from the model, 15490 here.
        assertEquals("15490", ((EditText) edit.findViewById(R.id.etMRPAmount)).getText().toString());
        scan(edit, serial);
        assertEquals(serial, ((EditText) edit.findViewById(R.id.etSerialNo)).getText().toString());
        ((EditText) edit.findViewById(R.id.etInvoiceNo)).setText("INV-" + serial);
        ((EditText) edit.findViewById(R.id.etInvoiceAmount)).setText("15000");
        // Next saves the sale and is expected to return to the customer screen.
        Activity customer = click(edit, edit.findViewById(R.id.tvNext));
        assertEquals("Sale and Invoice Successfully Added", toast());
        assertEquals(CustomerActivity.class, customer.getClass());

        JsonObject sale = find("devices", "serial", serial);
        // The stored product is 1002, the one left by the "edge" search, not the added microwave.
        assertEquals(1002, sale.get("product").getAsInt());
        assertEquals("RD EDGE 185", sale.get("model").getAsString());
        assertEquals(15000, sale.get("price").getAsInt());
        assertEquals(15490, sale.get("mrp").getAsInt());
        assertEquals("INV-" + serial, sale.get("invoice").getAsString());
        // The warranty stored for a new sale is expected to begin one year from today.
        assertTrue(sale.get("warranty").getAsString().startsWith(LocalDate.now().plusYears(1).toString()));
        // Only the first ten characters, the year-month-day part of the stored timestamp, are
        // compared.
        assertEquals(LocalDate.now().toString(), sale.get("saleDate").getAsString().substring(0, 10));
        RecyclerView devices = customer.findViewById(R.id.rvDevices);
        // The devices list fills asynchronously, so the first row's view holder is awaited before
        // its texts are read.
        AppHost.idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null, 5000);
        assertTrue(AppHost.visibleTexts(devices.findViewHolderForAdapterPosition(0).itemView).contains("Edge Refrigerator"));
    }

    @Test
    public void amountsAreCheckedAgainstTheModelsMrpAndTheRetailLimits() throws Exception {
        // the highest price allowed lowered below the model's MRP for this login
        double limit = AppHost.backend().state().getAsJsonObject("config").getAsJsonObject("retailConfig").get("priceLimit").getAsDouble();
        // The lowered limit is written before home() so that it is in place while the app logs in.
        AppHost.backend().edit(st -> st.getAsJsonObject("config").getAsJsonObject("retailConfig").addProperty("priceLimit", 15000));
        try {
            home();
        } finally {
            // Restoring in finally puts the old limit back even when home() throws; the 15000
            // message asserted later shows that the screen keeps the limit it got at login.
            AppHost.backend().edit(st -> st.getAsJsonObject("config").getAsJsonObject("retailConfig").addProperty("priceLimit", limit));
        }
        Gson gson = new Gson();
        // The screen is opened directly with the extras it reads, skipping the customer and
        // category screens; Gson parses the unquoted names and single-quoted strings in these
        // literals.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class).putExtra("From", "AddDevice")
                .putExtra("Customer", gson.fromJson("{consumerID:5001,name:'Amit Verma'}", Customer.class))
                .putExtra("SelectedBrand", gson.fromJson("{BrandID:15,BrandName:'Godrej'}", Brand.class))
                .putExtra("SelectedSubCategory", gson.fromJson("{ProductSubCategoryID:8,ProductSubCategory:'Refrigerator'}", SubCategory.class))
                .putExtra("SelectedProduct", gson.fromJson("{ProductID:1002,ProductName:'Edge Refrigerator'}", Product.class));
        Activity edit = AppHost.launch(intent);
        // The number of devices before any attempt; the final assert checks that no rejected
        // amount was stored.
        int sales = AppHost.backend().state().getAsJsonArray("devices").size();
        EditText amount = edit.findViewById(R.id.etInvoiceAmount);
        // With an amount typed but no model picked, the model check is expected to fire first.
        amount.setText("9000");
        edit.findViewById(R.id.tvNext).performClick();
        assertEquals("Please select a model", toast());

        pickModel(edit, "185");
        // The empty-amount message is expected although 9000 was typed before the model was
        // picked.
        edit.findViewById(R.id.tvNext).performClick();
        assertEquals("Amount cannot be empty", toast());
        // Each case sits one step past a bound: 15491 is one above the MRP of 15490, 3999 one
        // below the lower limit of 4000, and 15001 one above the lowered limit of 15000; 15491 is
        // above 15000 too, yet the MRP message is expected, so the MRP check comes first.
        for (String[] c : new String[][]{{"15491", "Amount entered is greater than MRP"},
                {"3999", "Amount entered is less than the price limit 4000.0"},
                {"15001", "Amount entered is greater than the price limit 15000.0"}}) {
            amount.setText(c[0]);
            edit.findViewById(R.id.tvNext).performClick();
            // The amount is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], toast());
        }
        assertEquals(sales, AppHost.backend().state().getAsJsonArray("devices").size());
    }

    @Test
    public void recordedSaleIsFilteredUpdatedAndDeleted() throws Exception {
        // The delivery date is three days ahead, and the update must leave it unchanged.
        String serial = "GDJ" + System.currentTimeMillis(), delivery = LocalDate.now().plusDays(3).toString();
        String token = token();
        // The sale is created through the API with a fixed warranty, and its id is kept for find.
        long id = post("Xpert/getConsumerProductID", "{\"ConsumerID\":5001,\"ProductID\":1001,\"ModelNo\":\"RD EPRO 205\",\"ProductUniqueID\":\""
                + serial + "\",\"WarrantyTill\":\"2028-01-31T00:00:00.000Z\"}", token).getAsJsonObject("data").get("ConsumerProductID").getAsLong();
        // The invoice is attached before the app starts, so the sale is in the list the sales
        // screen loads.
        post("Consumer/updateConsumerProduct", "{\"ConsumerProductID\":" + id + ",\"updateInvoice\":{\"InvoiceAmount\":\"18990\","
                + "\"SellingPrice\":\"17000\",\"InvoiceNo\":\"INV-1\",\"DeliveryDate\":\"" + delivery + "\"}}", token);
        Activity home = home();
        Activity sales = click(home, home.findViewById(R.id.rlEditDevice));
        RecyclerView list = sales.findViewById(R.id.rvDeviceList);
        AppHost.idleUntil(() -> list.getChildCount() > 0, 5000);
        // The filter button opens a list dialog whose first item is "Today " with a trailing space
        // and whose last item is "All".
        sales.findViewById(R.id.btnFilterDevice).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Today ", filter.getListView().getAdapter().getItem(0));
        assertEquals("All", filter.getListView().getAdapter().getItem(filter.getListView().getAdapter().getCount() - 1));
        shadowOf(filter).clickOnItem(0);
        // The expected row count is worked out from the backend: devices with user 701 and an
        // invoice, no deleted flag, and a sale date starting with today's date.
        long today = StreamSupport.stream(AppHost.backend().state().getAsJsonArray("devices").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(d -> d.get("user").getAsInt() == 701 && d.get("hasInvoice").getAsBoolean() && !d.has("deleted")
                        && d.get("saleDate").getAsString().startsWith(LocalDate.now().toString())).count();
        assertEquals(today, list.getAdapter().getItemCount());

        Activity update = tap(sales, list, "Serial No : " + serial);
        AppHost.idleUntil(() -> update.findViewById(R.id.etSerialNo) != null, 5000);
        ((TabLayout) update.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The tab switch is given time before the warranty label is read.
        AppHost.idleUntil(() -> false, 300);
        // The warranty time posted earlier is shown as day, short month and year.
        assertEquals("31 Jan, 2028", ((TextView) update.findViewById(R.id.btnWarrantyTill)).getText().toString());
        // Appending "B" to the scanned serial makes the change visible in the stored record.
        scan(update, serial + "B");
        pickModel(update, "260");
        EditText amount = update.findViewById(R.id.etInvoiceAmount);
        // 28000 is above the MRP of 27990 of the newly picked model, which is asserted further
        // down, so this attempt is rejected.
        amount.setText("28000");
        update.findViewById(R.id.tvNext).performClick();
        assertEquals("Amount entered is greater than MRP", toast());
        amount.setText("26000");
        update.findViewById(R.id.tvNext).performClick();
        assertEquals("Device Details Updated", toast());
        // A successful update finishes the screen.
        assertTrue(update.isFinishing());
        JsonObject sale = find("devices", "id", id);
        assertEquals(serial + "B", sale.get("serial").getAsString());
        assertEquals("RT EON 260", sale.get("model").getAsString());
        assertEquals(1001, sale.get("product").getAsInt());
        assertEquals(26000, sale.get("price").getAsInt());
        assertEquals(27990, sale.get("mrp").getAsInt());
        // The warranty and delivery date are expected to survive the update unchanged.
        assertEquals("2028-01-31T00:00:00.000Z", sale.get("warranty").getAsString());
        assertEquals(delivery, sale.get("delivery").getAsString());

        // The home screen from earlier is reused to open the sales list again with fresh data.
        Activity again = click(home, home.findViewById(R.id.rlEditDevice));
        RecyclerView rows = again.findViewById(R.id.rvDeviceList);
        Activity second = tap(again, rows, "Serial No : " + serial + "B");
        AppHost.idleUntil(() -> second.findViewById(R.id.etCustomerName) != null, 5000);
        // The customer name is expected to be read-only on this screen.
        assertFalse(second.findViewById(R.id.etCustomerName).isEnabled());
        second.findViewById(R.id.btnNext).performClick();
        assertEquals("Invoice Details Updated", toast());
        // Saving the invoice is expected to leave the customer's stored name as it was.
        assertEquals("Amit Verma", find("customers", "id", 5001).get("name").getAsString());
        second.findViewById(R.id.btnDeleteSales).performClick();
        // Delete asks for confirmation; the Allow button of the dialog on show is pressed.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btnAllow) != null)
                .findFirst().get().findViewById(R.id.btnAllow).performClick();
        AppHost.idleUntil(second::isFinishing, 5000);
        // The record is still found after deletion and carries deleted set to true, so deleting a
        // sale only flags it.
        assertTrue(find("devices", "id", id).get("deleted").getAsBoolean());
    }
}
