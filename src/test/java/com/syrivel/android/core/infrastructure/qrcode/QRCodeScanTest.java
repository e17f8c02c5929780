package com.syrivel.android.core.infrastructure.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrivel.android.fullpagead.view.FullPageAdActivity;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import java.awt.image.BufferedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home, "Scan", the camera allowed, then a frame held before it: what the scanner does with what it reads. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {

    private final AppHost phone = new AppHost();

    private void reachScanner() throws Exception {
        phone.startToHome();
        phone.command("tap Scan");
        phone.command("allow");
        assertEquals(QRCodeActivity.class, phone.top().getClass());
    }

    private static BufferedImage qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        return image;
    }

    @Test
    public void aSmartActionCodeOpensItsPage() throws Exception {
        reachScanner();
        phone.previewFrame(qr("atouch://exhibitordetail/1"));
        phone.command("screen");
        if (phone.top() instanceof FullPageAdActivity) phone.command("tap Close"); // exhibitor 1's ad, shown at random
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        String shown = phone.screen();
        assertTrue(shown, shown.contains("Acme"));
    }

    @Test
    public void aPlainCodeOpensAChooserForItsWebAddress() throws Exception {
        reachScanner();
        phone.previewFrame(qr("www.example.org"));
        phone.command("screen");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("act=android.intent.action.CHOOSER") && screen.contains("http://www.example.org"));
        assertFalse(phone.top() instanceof QRCodeActivity);
    }

    @Test
    public void aFrameWithoutCodeKeepsScanningAndAPlainCodeWithoutNetworkToasts() throws Exception {
        reachScanner();
        phone.previewFrame(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        phone.command("screen");
        assertEquals(QRCodeActivity.class, phone.top().getClass());

        ConnectivityManager connectivity = (ConnectivityManager) phone.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        phone.previewFrame(qr("www.example.org"));
        phone.command("screen");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"This feature needs a network connection.\"") && !screen.contains("CHOOSER"));
    }

    @Test
    public void denyingTheCameraClosesTheScanner() throws Exception {
        phone.startToHome();
        phone.command("tap Scan");
        phone.command("deny");
        assertFalse(phone.top() instanceof QRCodeActivity);
    }
}
