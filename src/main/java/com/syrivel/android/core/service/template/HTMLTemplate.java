/*
 * Places the given content into the shared layoutHtml.template page, at its first literal
 * {templateContent} placeholder.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import com.syrivel.android.core.utils.file.FileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HTMLTemplate implements TemplatingEngine {

    private String templateContent;

    private static final Pattern PATTERN_HTML = Pattern.compile("\\{templateContent\\}");

    HTMLTemplate(String templateContent) {
        this.templateContent = templateContent;
    }

    @Override
    public String generateContent(Context ctx) {
        String html = FileUtils.readLocalizedReleaseFileContent(ctx, "layoutHtml.template");
        // quoteReplacement keeps $ and backslashes in the content literal, so "$5" stays "$5"
        // instead of being read as a group reference. If the layout has no placeholder, it is
        // returned unchanged.
        return PATTERN_HTML.matcher(html).replaceFirst(Matcher.quoteReplacement(templateContent));
    }
}
