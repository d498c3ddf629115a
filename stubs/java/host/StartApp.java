// Stand-in for the phone (the host), not a test: runs the app as an installed, signed APK would run.
// It starts the stand-in HR server, gives the package only what a phone gives it (the Android VM, set in the pom, the
// package's signing certificate, the permissions it asks for, the server URL setting), starts the launcher
// activity named in the manifest under Robolectric, and writes a PNG of each screen the app reaches to
// target/screens/. The app does the rest on its own. Run it (README, "Start the app") with:
//   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.albevel.expandhr.utility.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import hrserver.HrServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** How long the app may stay on one screen (waiting for the server) before the run ends. */
    private static final long QUIET_MILLIS = 5000;

    private final File screens = new File("target/screens");
    private int shots;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        HrServer server = HrServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            // An installed APK is signed: its signing certificate.
            shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(new byte[]{0x30, 0x0a, 0x02, 0x01, 0x01})};
            // The user granted every permission the manifest asks for.
            shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The server URL setting points at the stand-in server.
            new LocalStorage(app).setApiBaseUrl(server.url());
            System.out.println("Stand-in HR server: " + server.url());

            screens.mkdirs();
            Intent next = pm.getLaunchIntentForPackage(app.getPackageName());
            while (next != null && shots < 20) {
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                next = waitForNextScreen(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app run until it opens another of its screens; writes a PNG of the screen and of any dialog on it. */
    private Intent waitForNextScreen(Activity screen) throws Exception {
        long quietUntil = System.currentTimeMillis() + QUIET_MILLIS;
        write(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                write(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
            }
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(screen.getPackageName())) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void write(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
