/*
 * Looks up one template by its ID in the shared content file named by a string resource. The
 * lookup runs synchronously, and the caller's strategy gets the template text only when that text
 * is non-empty. Otherwise nothing happens and nothing signals the miss.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.infrastructure.content.DataToXmlSerializer;

public class ContentXmlReader {


    public static void findTemplate(Context context, String templateID, ReaderStrategy readerStrategy) {

        String template = DataToXmlSerializer.locateContent(templateID,
                FileUtils.readReleaseFileContent(context, context.getString(
                        R.string.shared_content_file_name)));

        if (StringUtils.isNotNullAndNotEmpty(template)) {
            readerStrategy.process(template);
        }
    }

    public static interface ReaderStrategy {

        public void process(String content);
    }
}
