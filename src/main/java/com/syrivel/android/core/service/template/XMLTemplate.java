/*
 * Runs an XSLT stylesheet over XML data and post-processes the result into HTML. Both streams are
 * wrapped as SAX sources, a transformer gets a density-based resource root, and the output string
 * is passed through path rewrites and HTML unescaping. Each instance is single-use because the
 * streams are released on the first call. Any failure, including running out of memory, is logged
 * and yields an empty string.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.core.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public class XMLTemplate implements TemplatingEngine {

    private InputStream mXslData;
    private InputStream mXmlData;

    private static final Logger LOGGER = Logger.getLogger();

    /**
     * A new XMLTemplate from content strings.
     *
     * @param xslData: XSL data
     * @param xmlData: XML data
     */
    public XMLTemplate(String xslData, String xmlData) {
        this(new ByteArrayInputStream(xslData.getBytes()),
                new ByteArrayInputStream(xmlData.getBytes()));
    }

    /**
     * A new XMLTemplate from inputStreams.
     *
     * @param xslData: XSL data
     * @param xmlData: XML data
     */
    public XMLTemplate(InputStream xslData, InputStream xmlData) {
        mXslData = xslData;
        mXmlData = xmlData;
    }

    @Override
    public String generateContent(Context context) {
        try {
            Source xslInputSource = buildInputSource(mXslData, "file://");
            // Fields are cleared right after wrapping, so the instance stops referencing the
            // streams.
            mXslData = null;
            Source xmlSource = buildInputSource(mXmlData);
            mXmlData = null;

            Transformer trans = buildXsltTransformer(xslInputSource);
            includeXmlAttribute(context, trans);
            StreamResult result = new StreamResult(new StringWriter());
            trans.transform(xmlSource, result);
            return StringUtils.unescapeHTML(replaceStaticImagesPath(context,
                    replaceAllAssetsPathByAndroidAssetsPath(
                            replaceAllDownloadedFilesPathByAndroidFilePath(context,
                                    deleteAllSquaresAtTheBeginingOfHREFLink(result.getWriter().toString())))));
        } catch (OutOfMemoryError | Exception e) {
            LOGGER.e(XMLTemplate.class, e.getMessage(), e);
        }
        return "";
    }

    private void includeXmlAttribute(Context context, Transformer transformer) {
        transformer.setParameter("resourceRoot", "assets/" + DensityUtils.getScreenDensityAsString(context) + "/");
    }

    private Transformer buildXsltTransformer(Source xslSource) throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        return factory.newTransformer(xslSource);
    }

    private Source buildInputSource(InputStream inputStream, String systemId) {
        InputSource xmlInputSource = new InputSource();
        // The byte stream is declared as UTF-8 instead of being left to encoding detection.
        xmlInputSource.setEncoding("UTF-8");
        xmlInputSource.setByteStream(inputStream);
        SAXSource source = new SAXSource(xmlInputSource);
        if (systemId != null) {
            source.setSystemId(systemId);
        }
        return source;
    }

    private Source buildInputSource(InputStream inputStream) {
        return buildInputSource(inputStream, null);
    }

    private String deleteAllSquaresAtTheBeginingOfHREFLink(String
                                                                   content) {

        // Removes one # right after href=", so href="#top" becomes href="top". The lookbehind
        // leaves the href=" text in place.
        return content.replaceAll("(?<=(href=\"))#", "");
    }

    private String replaceAllDownloadedFilesPathByAndroidFilePath(Context context, String content) {
        // Only the opening quote and an optional leading slash are replaced. The value must be a
        // single name with an image extension and a closing quote, and must not start with assets
        // or http. For example, src="/photo.png" becomes src="<files dir>/photo.png", while
        // src="img/a.png" is untouched because of its slash.
        return content.replaceAll(
                /* Lookbehind with src= */
                "(?<=\\ssrc=)"
                        /* Match with " but not assets or http */
                        + "\\\"(?!(assets)|(http))/?"
                         /* Lookahaead begin */
                        + "(?="
                         /* Characters range */
                        + "[a-zA-Z0-9-_]*"
                         /* Capturing extensions files */
                        + "\\.(jpg|JPG|Jpg|JPg|jPg|jpG|jPG|JpG|png|PNG|Png|PNg|pNG|pnG|pNG|PnG|gif|GIF|Gif|GIf|gIF|giF|gIF|GiF)"
                         /* Lookahead end */
                        + "\\\"" + ")"

                , "\"" + context.getFilesDir().getAbsolutePath() + File.separator);
    }

    private String replaceStaticImagesPath(Context context, String content) {
        // Replaces /public/var/ right after src=" with the resource URL string. For example,
        // src="/public/var/img/a.png" becomes that URL followed by img/a.png.
        return content.replaceAll("(?<=\\ssrc=\")/public/var/", context.getString(R.string.ressource_url));
    }

    private String replaceAllAssetsPathByAndroidAssetsPath(String content) {
        return content.replaceAll("assets/",
                "file:///android_asset/");
    }

}
