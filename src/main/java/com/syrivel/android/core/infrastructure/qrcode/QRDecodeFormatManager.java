/*
 * Turns a scan intent's extras into the set of barcode formats to decode. An explicit
 * comma-separated list takes precedence, then a named mode. Null means neither gave a usable
 * answer, leaving the choice to the caller.
 */
package com.syrivel.android.core.infrastructure.qrcode;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the barcode formats to decode from a scan intent's extras (zxing client pattern):
 * {@code SCAN_FORMATS} (comma separated format names) or {@code SCAN_MODE}.
 */
final class QRDecodeFormatManager {

    static final String FORMATS = "SCAN_FORMATS";
    static final String MODE = "SCAN_MODE";

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    private static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    private static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    private static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED);
    /**
     * Holds all the product formats plus the other linear codes.
     */
    private static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

    private QRDecodeFormatManager() {
    }

    /**
     * @return the formats the intent asks for, or null when it names none.
     */
    static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<String> scanFormats = null;
        String scanFormatsString = intent.getStringExtra(FORMATS);
        if (scanFormatsString != null) {
            // For example "QR_CODE, EAN_13" splits into "QR_CODE" and " EAN_13"; the trim below
            // removes the space.
            scanFormats = Arrays.asList(COMMA_PATTERN.split(scanFormatsString));
        }
        return parseDecodeFormats(scanFormats, intent.getStringExtra(MODE));
    }

    private static Collection<BarcodeFormat> parseDecodeFormats(Iterable<String> scanFormats, String decodeMode) {
        if (scanFormats != null) {
            Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            // One unknown name, such as "QR" or an empty entry, makes valueOf throw. The whole
            // list is then discarded and the mode decides, even if other names were valid.
            try {
                for (String format : scanFormats) {
                    formats.add(BarcodeFormat.valueOf(format.trim()));
                }
                return formats;
            } catch (IllegalArgumentException iae) {
                // ignore it then
            }
        }
        // An unrecognised mode name gives null, just like an absent one.
        if (decodeMode != null) {
            // Comparing from the constant side keeps these checks null-proof, though decodeMode is
            // already known to be non-null here.
            if ("PRODUCT_MODE".equals(decodeMode)) {
                return PRODUCT_FORMATS;
            }
            if ("QR_CODE_MODE".equals(decodeMode)) {
                return QR_CODE_FORMATS;
            }
            if ("DATA_MATRIX_MODE".equals(decodeMode)) {
                return DATA_MATRIX_FORMATS;
            }
            if ("ONE_D_MODE".equals(decodeMode)) {
                return ONE_D_FORMATS;
            }
        }
        return null;
    }
}
