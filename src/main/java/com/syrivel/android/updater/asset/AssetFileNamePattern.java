/*
 * Holds the glob patterns that sort asset file names, each tested with FileUtil.fileNameMatch. It
 * also builds a copy of the whole list with some patterns adapted to the current device.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.common.util.file.FileUtil;

import java.util.ArrayList;
import java.util.List;

public enum AssetFileNamePattern {

    APPDRIVER_ARCHIVE_PATTERN("*_*.AppDriver.xml.tar"),
    FLOORPLAN_BINARIES_PATTERN("*.compile"),
    PDB_FILE_PATTERN("*.jscx"),
    CONTENTS_PATTERN("contents.xml"),
    SPLASHCREENS_PATTERN("*splash*.*"),
    CONFIG_FILE_PATTERN("config.xml"),
    JSTEMPLATE_TAR_GZ_PATTERN("jstemplate.tar.gz"),
    JSTEMPLATE_TAR_PATTERN("jstemplate.tar"),
    POLICY_PATTERN("*.policy.html");

    private final String filePattern;

    AssetFileNamePattern(String filePatten) {
        this.filePattern = filePatten;
    }

    public boolean matches(String name) {
        return FileUtil.fileNameMatch(name, this.filePattern);
    }

    public static String[] customAssetFileNamePatterns(Context context) {
        List<String> customFilePatterns = new ArrayList<String>();
        for (AssetFileNamePattern fileNamePattern : values()) {
            if (SPLASHCREENS_PATTERN.equals(fileNamePattern)) {
                // The density string is put in front, so a density string D gives D*splash*.*.
                // Only names that begin with D then match.
                customFilePatterns.add(DensityUtils.getScreenDensityAsString(context) + fileNamePattern.filePattern);
            } else if (APPDRIVER_ARCHIVE_PATTERN.equals(fileNamePattern)) {
                String censoredLocale = LocaleService.getUserCurrentLocaleAsString(context);
                // Replaces the leading *_* with the locale string, so locale L gives
                // L.AppDriver.xml.tar. replaceFirst takes a regex, which is why the asterisks are
                // escaped.
                String censoredPattern = fileNamePattern.filePattern.replaceFirst("\\*_\\*", censoredLocale);
                customFilePatterns.add(censoredPattern);
            } else {
                customFilePatterns.add(fileNamePattern.filePattern);
            }
        }

        // The result has one pattern per constant, in declaration order.
        return customFilePatterns.toArray(new String[customFilePatterns.size()]);
    }

}
