package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;



/**
 * Starts the app as its host would: the Application and the manifest's launcher activity, pointed at the server given
 * by -Dserver (the backend stand-in), following each screen the app opens. With -Dphone it types that number on the
 * login screen and logs in. Prints the screen reached and saves a picture of it to target/screen.png.
 * Run: mvn test -Dtest=Launcher -Dserver=http://127.0.0.1:8089/ [-Dphone=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("server");
        AppHost.start(server != null ? server : AppHost.backend().url());
        Activity screen = AppHost.launchApp();
        String phone = System.getProperty("phone");
        if (phone != null && screen.findViewById(R.id.etMobileNumber) != null) {
            screen = AppHost.login(screen, phone);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + AppHost.visibleTexts(root));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
