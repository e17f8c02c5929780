/*
 * Rewrites template text so that its layout.xsl import and main.css link point at files under
 * destinationPath. It also replaces every [image] placeholder with the given icon path.
 */
package com.syrivel.android.common.archive;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppDriverTemplateService {

    /**
     * Lookbehind and lookahead make the match only the text between href=" and main.css, i.e. the
     * stylesheet's directory prefix.
     */
    private static final Pattern PATTERN_CSS = Pattern.compile("(?<=href=\").*(?=main.css)");

    public static String extractTemplateContent(String content, String mdpiIcon, String destinationPath) {
        String layoutXslt = new File(destinationPath + "/" + "layoutXslt" + ".template").getAbsolutePath();
        // Example: with destinationPath "/d", href="layout.xsl" becomes
        // href="/d/layoutXslt.template", since getAbsolutePath keeps an already absolute path.
        content = content.replaceAll("(?<=<xsl:import href=\")" + "layout.xsl", layoutXslt);
        content = rewriteCSSFilePath(destinationPath, content);
        content = content.replaceAll("\\[image\\]", mdpiIcon);
        content = content.replaceAll("\\{resourceRoot\\}/layout.xsl", layoutXslt);
        return content;
    }

    private static String rewriteCSSFilePath(String destPath, String content) {
        Matcher css = PATTERN_CSS.matcher(content);
        // Example: href="css/main.css" with destPath "/d" becomes href="/d/main.css"; the greedy
        // .* reaches the last main.css on a line.
        return css.replaceAll(destPath + File.separator);
    }

}
