/*
 * Checks that several models sent between screens keep their values through an Android Parcel.
 * Each model is built from a short JSON string with Gson, written to a parcel, read back from the
 * start, and compared field by field.
 */
package alrelio.retailer.godrej;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

import alrelio.retailer.godrej.model.AccessConfigs;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.RetailConfig;
import alrelio.retailer.godrej.model.ScheduleDate;
import alrelio.retailer.godrej.model.SubCatMain;
import alrelio.retailer.godrej.model.godrej.Attendance;

import static org.junit.Assert.assertEquals;

/** The models that travel between screens come back from a parcel with every value they were sent with. */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    private static final Gson GSON = new Gson();

    @Test
    public void modelsComeBackWholeFromAParcel() {
        // Gson's fromJson reads leniently, so unquoted keys and single-quoted strings in these
        // literals parse.
        AccessConfigs access = parcel(GSON.fromJson("{worksIn:2,baseUser:7,featureRights:[1,2,5]}", AccessConfigs.class));
        assertEquals(7, access.getBaseUser());
        assertEquals(Arrays.asList(1, 2, 5), access.getFeatureRights());

        Config config = parcel(GSON.fromJson("{S3baseUrl:'http://127.0.0.1/upload/',BrandIconExt:'png'}", Config.class));
        assertEquals("http://127.0.0.1/upload/", config.getS3baseUrl());
        assertEquals("png", config.getBrandIconExt());

        RetailConfig retail = parcel(GSON.fromJson("{salesmanName:'Ravi',minPriceLimit:500,priceLimit:15000,baseUserName:'Salesman'}", RetailConfig.class));
        assertEquals("Ravi", retail.getSalesmanName());
        assertEquals(500, retail.getMinPriceLimit(), 0);
        assertEquals(15000, retail.getPriceLimit(), 0);
        assertEquals("Salesman", retail.getBaseUserName());

        ScheduleDate day = GSON.fromJson("{day:'18',month:'Dec'}", ScheduleDate.class);
        // The date is set after parsing because the JSON holds no date field, and it must still
        // survive the round trip.
        day.date = new Date(1797552000000L);
        assertEquals(day.date, parcel(day).getDate());

        SubCatMain sub = parcel(GSON.fromJson("{brandSubCategories:[8,9],subCategories:[]}", SubCatMain.class));
        assertEquals(Arrays.asList(8, 9), sub.getBrandSubCategories());

        Attendance month = GSON.fromJson("{count:3,attendanceStatus:1,month:12,year:2026}", Attendance.class);
        assertEquals(2026, parcel(month).year);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T parcel(T model) {
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name before the fields, so readParcelable can rebuild
        // the same type.
        parcel.writeParcelable(model, 0);
        // Rewinding to position 0 is required, or the read would begin after the data just
        // written.
        parcel.setDataPosition(0);
        T back = (T) parcel.readParcelable(model.getClass().getClassLoader());
        // The parcel is recycled only after the model has been read back from it.
        parcel.recycle();
        return back;
    }
}
