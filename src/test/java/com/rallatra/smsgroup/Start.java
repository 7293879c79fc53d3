/*
 * Serves target/resources.ap_ as version 1 through UpdateServer, launches the main screen, and
 * prints its recipient counter, the number of contacts and templates loaded, and the server
 * address. It then draws the window's decor view into a bitmap and writes target/start.png. The
 * server is stopped in finally, even if the launch or the drawing throws.
 */
package com.rallatra.smsgroup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.utils.StaticData;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubs.UpdateServer;

/**
 * The start command (mvn -q test -Dtest=Start): the stand-ins with the sample contacts, the
 * server stand-in, then the launcher's first launch; prints the main screen and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // target/resources.ap_ has to exist, since readAllBytes throws before the server is even
        // created.
        UpdateServer server = new UpdateServer(Integer.parseInt(StaticData.PORT), "1",
                "smsgroup", Files.readAllBytes(Paths.get("target/resources.ap_")));
        server.start();
        try {
            SMSGroupActivity activity = launch();
            SQLiteHelper sqlhelp = SQLiteHelper.getInstance(activity);
            System.out.println("短信群发 started: "
                    + ((TextView) activity.findViewById(R.id.txt_sg_contactcount)).getText()
                    + ", contacts loaded " + SMSGroupActivity.searchContact.size()
                    + ", templates loaded " + sqlhelp.findAllMsg().size()
                    + ", server on " + StaticData.HOST + ":" + StaticData.PORT);
            sqlhelp.close();

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; native graphics mode makes draw
            // paint real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
