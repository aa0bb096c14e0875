/*
 * Checks the share card screen, which is built from a bundle holding a title, a link and an image
 * name. The tests cover the title text, the logo loaded from the server's /images route, and a QR
 * code that must decode back to the link. They also cover saving the card as a picture on tap,
 * empty text for a missing title, and closing by the arrow or by back.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrevo.scbs.activity.ShareCardActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareCardTest extends AppTest {
    /**
     * Every test uses the same link and image name; only the title varies.
     */
    private static ShareCardActivity open(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link", "https://example.com/i/101");
        bundle.putString("img", "i101.png");
        return start(ShareCardActivity.class, bundle);
    }

    private static String text(ShareCardActivity card) {
        return ((TextView) card.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void showsTitleLogoAndQrCodeOfTheLink() throws Exception {
        ShareCardActivity card = open("春天");
        assertEquals("春天", text(card));
        ImageView logo = card.findViewById(R.id.logo_img);
        idleUntil(() -> logo.getDrawable() != null);
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        // The server answers any /images/ path with a 96x96 plain PNG, so this log entry shows
        // that the image name was put into that path.
        assertTrue(server.log.contains("GET /images/i101.png"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ewm_img)).getDrawable()).getBitmap();
        // The QR bitmap must be exactly dp_80 on each side, measured in pixels from the resources.
        int size = (int) card.getResources().getDimension(R.dimen.dp_80);
        assertEquals(size, qr.getWidth());
        assertEquals(size, qr.getHeight());
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        // ZXing reads the code back in three stages. RGBLuminanceSource turns the ARGB ints into
        // brightness, HybridBinarizer turns that into black and white, and QRCodeReader decodes
        // the text.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals("https://example.com/i/101", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void tapSavesTheCardAndTellsSo() {
        ShareCardActivity card = open("春天");
        card.findViewById(R.id.layout).performClick();
        // Runs the main thread's queued work, so the save and its dialog happen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = card.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file means a single tap wrote a single image into the app's pictures folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().contains("scb") && saved[0].length() > 0);
        assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void missingTitleShowsEmptyText() {
        // A null title must show as empty text.
        assertEquals("", text(open(null)));
    }

    @Test
    public void backAndArrowFinish() {
        ShareCardActivity card = open("春天");
        card.leftImage.performClick();
        assertTrue(card.isFinishing());
        card = open("春天");
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }
}
