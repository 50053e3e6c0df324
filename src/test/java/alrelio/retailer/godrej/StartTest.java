package alrelio.retailer.godrej;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alrelio.retailer.godrej.android.LoginActivity;
import alrelio.retailer.godrej.android.SplashActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggedOutStartReachesLoginThroughTheServersConfig() {
        AppHost.start(AppHost.backend().url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppHost.next(splash, 10000);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
