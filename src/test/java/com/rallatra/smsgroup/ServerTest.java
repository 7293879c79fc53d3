/*
 * Runs the about screen's update check and the upload of template hits against UpdateServer. The
 * server is started on StaticData.PORT with a version code, a file name and APK bytes, and is
 * stopped after each test. Results arrive later, so the tests poll toasts, dialogs and started
 * activities with waitFor. The last test checks that hits are counted per template in the database
 * and written as JSON.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.rallatra.smsgroup.activity.AboutActivity;
import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SelectSmsActivity;
import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.json.JsonData;
import com.rallatra.smsgroup.utils.StaticData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.UpdateServer;

public class ServerTest extends AppTestBase {

    /**
     * These bytes are what the server sends as the download; the saved file is compared with them
     * byte for byte.
     */
    private static final byte[] APK = "PK new version".getBytes();
    private UpdateServer server;

    private void startServer(String versionCode) throws Exception {
        // The port comes from StaticData.PORT parsed as a number; versionCode is the version the
        // server reports.
        server = new UpdateServer(Integer.parseInt(StaticData.PORT), versionCode, "smsgroup2", APK);
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private AboutActivity checkForUpdate() {
        SMSGroupActivity main = launch();
        main.findViewById(R.id.btn_sg_about).performClick();
        AboutActivity about = startNext(main, AboutActivity.class);
        about.findViewById(R.id.about_update).performClick();
        return about;
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        // A server reporting version 1 gives the up-to-date toast.
        startServer("1");
        checkForUpdate();
        waitFor(() -> "您安装的是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownFailsTheCheck() {
        // No server is started, so the check fails and the failure toast shows.
        checkForUpdate();
        waitFor(() -> "检查更新失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        startServer("2");
        // Version 2 is reported, and external storage is marked as mounted for the download that
        // follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActivity about = checkForUpdate();
        // the 加载中... progress dialog counts as an alert dialog too, so wait past it
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("短信群发有新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        // Accepting the dialog starts the download, which ends in a VIEW intent for the package
        // archive.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under external storage as the served name plus .apk, holds the served
        // bytes, and is not writable by others.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals("smsgroup2.apk", apk.getName());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertFalse(Files.getPosixFilePermissions(apk.toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLaunchUploadsHitsAndRefreshesTemplates() throws Exception {
        SMSGroupActivity main = launch();
        for (int i = 0; i < 2; i++) {
            // Picking row 0 twice, before any server runs, records two hits for template 1.
            main.findViewById(R.id.img_sg_selection).performClick();
            clickRow(startNext(main, SelectSmsActivity.class), R.id.listview, 0);
        }
        startServer("1");
        // the second launch uploads the totals; a third one, with nothing picked, leaves them
        for (int i = 0; i < 2; i++) {
            launch();
            // The server holds the totals it receives: 2 for template 1 after both launches, and
            // the stored hit count stays at 2.
            assertEquals(Collections.singletonMap(1, 2), server.getHits());
            SQLiteHelper sqlhelp = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
            assertEquals(2, sqlhelp.findMsgById(1).get(0).getHit());
            sqlhelp.close();
        }
    }

    @Test
    public void hitsAreCountedPerTemplateAndSentAsJson() throws Exception {
        SQLiteHelper sqlhelp = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        // Hits 3, 5, 3, 3 are summed per template: 3 for id 3 and 1 for id 5, which the JSON
        // expects in that order.
        for (int smsid : new int[] {3, 5, 3, 3}) {
            sqlhelp.saveOrUpdateHits(smsid);
        }
        ArrayList<Message> hits = sqlhelp.findAllHits();
        sqlhelp.close();
        // The null entry added here does not show in the JSON; ids and counts are written as
        // strings.
        hits.add(null);
        assertEquals("[{\"smsid\":\"3\",\"hit\":\"3\"},{\"smsid\":\"5\",\"hit\":\"1\"}]",
                JsonData.getInstance().updateHitJson(hits));
        // An empty list gives "[]".
        assertEquals("[]", JsonData.getInstance().updateHitJson(new ArrayList<Message>()));
    }
}
