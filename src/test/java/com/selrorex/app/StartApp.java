package com.selrorex.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorex.app.view.MainActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.service.VpnService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the host: the application from the
 * manifest, the launcher intent to SplashActivity, and the activity it opens. Prints what the
 * main screen shows and writes target/main-screen.png. Run it with the README's start command.
 * The stand-in for the app's servers (stubs/backend) runs meanwhile on port 443, where the test
 * hosts file sends the servers' names.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInSupport {

    @Test
    public void start() throws Exception {
        // The application has asked for its config and user, and StandInSupport has waited for
        // their answers. The host starts the service the application asked for.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(VpnService.class, service).create().startCommand(0, 1);

        // The launcher intent to SplashActivity, which opens the main screen after a launch ad's
        // delay or timeout.
        MainActivity main = launch().get();
        System.out.println("splash opened: " + main.getClass().getName());
        // Lets posted work and server answers arrive, as the main thread would.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("fragment_main");
        View root = main.getWindow().getDecorView();
        System.out.println("toolbar title:   " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        System.out.println("main fragment:   " + (fragment != null ? fragment.getClass().getSimpleName() : null));
        System.out.println("location button: " + ((Button) main.findViewById(R.id.btn_location)).getText());
        ConnectButton connect = main.findViewById(R.id.btn_connect);
        System.out.println("connect button:  " + (connect.isChecked() ? "on" : "off") + " (\"" + connect.getText() + "\")");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:      " + png.getAbsolutePath());
    }
}
