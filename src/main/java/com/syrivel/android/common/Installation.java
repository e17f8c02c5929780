/*
 * Provides a per-installation identifier. It is generated once, written to a file named
 * INSTALLATION in the app's files directory, and afterwards read back from that file. The value is
 * then cached in a static field for later calls.
 */
package com.syrivel.android.common;

import android.content.Context;
import android.provider.Settings;

import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String installationId;

    /**
     * Synchronized so that two first calls cannot both create the file; any failure is rethrown
     * unchecked, and installationId stays null so the next call tries again.
     */
    public synchronized static String id(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation, getUniqueId(context));
                }
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * Uses the MD5 hash of the ANDROID_ID setting when it is non-null and non-empty, otherwise a
     * random UUID string.
     */
    private static String getUniqueId(Context context) {
        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        if(StringUtil.isNotNullAndNotEmpty(deviceId)) {
            return HashUtil.hashMD5(deviceId);
        }
        return UUID.randomUUID().toString();
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The file length is cast to int and the whole file becomes one string; both reading and
        // writing use the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation, String identifier) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(identifier.getBytes());
        out.close();
    }
}
