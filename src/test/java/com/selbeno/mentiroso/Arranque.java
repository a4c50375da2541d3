package com.selbeno.mentiroso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, not a test: starts the records-server stand-in, points the "servidor" setting
 * at it, opens the launcher and writes its screen to target/inicio.png.
 * Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {
    @Test
    public void arranca() throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server's address.
        int puerto = recordsserver.RecordsServer.start(0).getAddress().getPort();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // This is committed before the launcher is built, so that the app finds the server on that
        // port.
        app.getSharedPreferences("Mentiroso", Context.MODE_PRIVATE).edit()
                .putString("servidor", "http://127.0.0.1:" + puerto + "/php/").commit();
        View pantalla = Robolectric.buildActivity(inicio1.class).setup().get().getWindow().getDecorView();
        // setup has laid out the decor view, so its size is the configured 360x640dp at xhdpi,
        // which is 720x1280 pixels.
        Bitmap b = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(b));
        // The path is relative to the working directory, which is the module root when run through
        // Maven.
        try (FileOutputStream png = new FileOutputStream("target/inicio.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
