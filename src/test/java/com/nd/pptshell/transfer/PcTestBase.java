package com.nd.pptshell.transfer;

import com.nd.pptshell.MainScreenTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferShareActivity;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.ConstantUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import devicestandin.PhoneMediaStore;
import pcstandin.PcStandIn;

/** A phone linked to the PC stand-in over loopback (byte protocol), as the connection screen leaves it. */
public abstract class PcTestBase extends ToolTestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PcStandIn pc;

    @Before
    public void linkToPc() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // what the start does before the main screen (SplashActivity.initMyApp, PptComponent.onInit)
        PhoneMediaStore.setUp(); // the start command's phone: storage mounted with space free, its media store
        Application app = RuntimeEnvironment.getApplication();
        // a phone on Wi-Fi, as on the PC's LAN
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        MainScreenTest.startApp();
        pc = new PcStandIn(0, 0, 3);
        beforeLink();
        pc.start();
        link(pc, ProtoVersion.VERSION_BYTE, ConstantUtils::init); // as AppService's link callback does
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3);
    }

    /** Screens the phone shows and what the PC offers before they link (the main screen, for one). */
    protected void beforeLink() throws Exception {
    }

    @After
    public void unlink() {
        unlinkPc(pc);
    }

    /** Shares a PDF with these bytes into the app and confirms sending it; gives the screen it starts (the transfer records). */
    protected Intent sharePdf(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);

        // as the share sheet delivers it: the media store's Uri, to the screen the manifest's filters name
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, PhoneMediaStore.find(f.getPath()));
        share.setComponent(share.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        org.junit.Assert.assertEquals(FileTransferShareActivity.class.getName(), share.getComponent().getClassName());
        FileTransferShareActivity in = Robolectric.buildActivity(FileTransferShareActivity.class, share).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), in.getString(R.string.dlg_confirm)).performClick();
        return shadowOf(in).getNextStartedActivity();
    }

    /**
     * Opens the picture album from the send-picture tool with these photos on the phone (its media store holds them)
     * and ticks each, as the user does.
     */
    protected com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity tickInAlbum(String... photos) throws Exception {
        long stamp = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < photos.length; i++) {
            File f = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), photos[i]);
            f.getParentFile().mkdirs();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40 + i, 30, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(android.graphics.Color.rgb(60 * i, 10, 10));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            f.setLastModified(stamp - i * 1000L); // the album lists newest first: the photos in the order given, even when writing them crossed a second
            PhoneMediaStore.scan(f);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new com.nd.pptshell.command.ImageContractCommand(host).execute();
        com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity browse = Robolectric.buildActivity(
                com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView album = browse.findViewById(R.id.rvImageList);
        await("the album", () -> album.getAdapter() != null && album.getAdapter().getItemCount() == photos.length + 1); // the camera tile and the photos
        for (int i = 1; i <= photos.length; i++) {
            final int at = i;
            await("photo " + i + " shown", () -> {
                album.scrollToPosition(at);
                return album.findViewHolderForAdapterPosition(at) != null;
            });
            album.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_image_contract_item_img_check).performClick();
        }
        return browse;
    }

    protected boolean pcGot(String prefix) {
        return pc.received.stream().anyMatch(s -> s.startsWith(prefix));
    }
}
