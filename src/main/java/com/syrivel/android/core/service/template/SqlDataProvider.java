/*
 * Turns a stored template into XML data for a strategy. The template is found by ID, then
 * serialized to XML together with the SQL argument.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import com.syrivel.android.infrastructure.content.DataToXmlSerializer;

import java.io.ByteArrayInputStream;

import org.apache.commons.io.IOUtils;

public class SqlDataProvider implements IAbstractDataProvider {

    private String templateID;
    private String sqlArgument;

    public SqlDataProvider(String templateID, String sqlArgument) {
        this.templateID = templateID;
        this.sqlArgument = sqlArgument;
    }

    @Override
    public void getData(final Context context, final DataProcessStrategy strategy) {

        ContentXmlReader.findTemplate(context, templateID, new ContentXmlReader.ReaderStrategy() {

            @Override
            public void process(String content) {
                ByteArrayInputStream byteArrayInputStream = null;
                try {
                    // The whole chain runs synchronously inside the reader callback. It is never
                    // reached when the template is empty, so the strategy is not called at all in
                    // that case.
                    String xml = new DataToXmlSerializer().serializeIntoXml(context, content, sqlArgument);
                    byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
                    // The stream is closed in the finally block as soon as this returns. The
                    // strategy must therefore read all of it before returning and must not keep
                    // it. Any exception from serialization or the strategy ends the call here
                    // without reaching the caller.
                    strategy.process(byteArrayInputStream);
                } catch (Exception e) {
                    // Do we have to care about this ?
                } finally {
                    IOUtils.closeQuietly(byteArrayInputStream);
                }
            }
        });
    }
}
