/*
 * Drives the ad APK prompts after launchAfterConsent, with the cloud popup switch on. The first
 * test copies the ad_app.apk resource into the files directory and passes its path through the
 * ARouter messenger. It then runs AdApkOpenService, takes the install dialog, clicks its button
 * and checks the installer intent. Finally it installs the package and waits for the open dialog.
 * The second test passes a path with no file behind it and expects no dialog within 1.5 s.
 */
package com.special.popup.adinstall;

import static com.special.base.service.BackgroundTestSupport.installApp;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.runStarted;
import static com.special.base.service.BackgroundTestSupport.waitForActivity;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.connector.interfaces.IAdApkInstallOrOpenMessenger;
import com.special.popup.R;
import com.special.popup.feature.AdApkOpenService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The prompts for an APK a video ad downloaded, as RewardPopAdManager hands it over: the route
 * /popup/IAdApkInstallOrOpenMessenger, AdApkOpenService, then InstallOpenManager's install prompt
 * and, once the app is installed, its open prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallOpenManagerTest {

    /**
     * This is the package installApp marks as installed, and the open prompt must name it.
     */
    private static final String AD_PACKAGE = "com.example.adgame";

    @Test
    public void downloadedApkIsPromptedForInstallAndThenForOpening() throws Exception {
        Application app = launchAfterConsent();
        // Both tests set the same switch, so the missing prompt in the second test comes down only
        // to the file being absent.
        CloudConfig.putSection(1, "cm_videoad_cvr_popup", new JSONObject().put("popup_switch", true));
        File apk = new File(app.getFilesDir(), "ad_app.apk");
        // The resource is looked up relative to this class's package.
        try (InputStream in = getClass().getResourceAsStream("ad_app.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        IAdApkInstallOrOpenMessenger messenger = (IAdApkInstallOrOpenMessenger)
                ARouter.getInstance().build("/popup/IAdApkInstallOrOpenMessenger").navigation();
        messenger.notifyInstallOrOpen(apk.getPath(), "tt");
        // The prompts come from AdApkOpenService, so its start is run here.
        runStarted(AdApkOpenService.class);

        Intent install = waitForActivity(AppInstallOrOpenDialogActivity.class, 10000);
        assertEquals(AppInstallOrOpenDialogActivity.TYPE_INSTALL, install.getIntExtra("type", 0));
        AppInstallOrOpenDialogActivity dialog = Robolectric.buildActivity(AppInstallOrOpenDialogActivity.class, install).setup().get();
        // The title is expected to be formatted with the label "AdGame".
        assertEquals(app.getString(R.string.popup_ad_install_title, "AdGame"),
                ((TextView) dialog.findViewById(R.id.popup_ad_title)).getText().toString());
        dialog.findViewById(R.id.popup_ad_btn).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The dialog's button starts an installer intent carrying the APK MIME type.
        assertEquals("application/vnd.android.package-archive", installer.getType());

        installApp(AD_PACKAGE);

        // A second start of the same dialog activity, this time with the open type.
        Intent open = waitForActivity(AppInstallOrOpenDialogActivity.class, 10000);
        assertEquals(AppInstallOrOpenDialogActivity.TYPE_OPEN, open.getIntExtra("type", 0));
        assertEquals(AD_PACKAGE, open.getStringExtra("package_name"));
    }

    @Test
    public void missingApkFileRaisesNoPrompt() throws Exception {
        Application app = launchAfterConsent();
        CloudConfig.putSection(1, "cm_videoad_cvr_popup", new JSONObject().put("popup_switch", true));

        AppInstallHelper.startInstall(new File(app.getFilesDir(), "gone.apk").getPath(), "tt");
        runStarted(AdApkOpenService.class);

        // A null result means the dialog activity was not started within 1.5 s.
        assertNull(waitForActivity(AppInstallOrOpenDialogActivity.class, 1500));
    }
}
