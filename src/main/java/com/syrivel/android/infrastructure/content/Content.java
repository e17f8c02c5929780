package com.syrivel.android.infrastructure.content;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.infrastructure.content.exception.DeserializationException;
import com.syrivel.domain.Constants;

import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Model class mapped from the XML content element
 */
@Root(name = "content", strict = false)
public class Content {

    /**
     * Both attribute names are used only in the annotations below; the XML must carry "type" and
     * "id" on every content element.
     */
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_ID = "id";

    /**
     * validateContentType compares these case-sensitively, while isContentTypeImage and
     * isContentTypeXslt ignore case.
     */
    private static final String CONTENT_TYPE_XSLT  = "xslt";
    private static final String CONTENT_TYPE_IMAGE = "image";

    /**
     * content type
     */
    @Attribute(name = ATTR_TYPE, required = true)
    private String contentType;

    /**
     * content id
     */
    @Attribute(name = ATTR_ID, required = true)
    private String contentId;

    /**
     * XSLT File path
     */
    @Attribute(name = "file", required = false)
    @Path("template")
    private String template;

    /**
     * Local and remote sources both sit under the same imageSource element, as an image child and
     * an sql child. Both may be present; nothing rejects that.
     */
    @Element(name = "image", required = false)
    @Path("imageSource")
    private String localImageSource;

    @Element(name = "sql", required = false)
    @Path("imageSource")
    private SqlData remoteImageSource;

    /**
     * Content properties
     */
    @ElementMap(entry = "property", key = "key", attribute = true, inline = true, required = false)
    private Map<String, String> contentProperties;
    
    /**
     * Simple calls this after the fields are filled. A thrown DeserializationException makes the
     * whole read fail.
     */
    @Validate
	public void validate() {
    	validateContentType();
    }

	private void validateContentType() {
		// Type and id are both required and must be non-empty. The type is checked first, so a
		// document missing both reports only contentType.
		if (StringUtils.isNullOrEmpty(contentType)) {
			throw new DeserializationException("contentType");
		}
		
		if (StringUtils.isNullOrEmpty(contentId)) {
			throw new DeserializationException("contentId");
		}
		
		// Only the exact lowercase "image" or "xslt" is accepted. For example, "Image" is rejected
		// here, although isContentTypeImage would accept it. XSLT content is not checked for a
		// template file.
		if (contentType.equals(CONTENT_TYPE_IMAGE)) {
			validateImageContent();
		} else if (!contentType.equals(CONTENT_TYPE_XSLT)) { // Invalid content type
			throw new DeserializationException("Invalid content type:" + contentType);
		}
	}

	private void validateImageContent() {
		// An image needs at least one source. Having both is allowed, and then isImageSourceRemote
		// and isImageSourceLocal both return true.
		if ((remoteImageSource == null) && (localImageSource == null)) {
			throw new DeserializationException("No image source defined for content " + contentId);
		}
	}

    /**
     * Get the XSLT template file of the content
     * 
     * @return the template file path
     */
    public String getTemplate() {
        return template;
    }

    public void setTemplate(final String template) {
        this.template = template;
    }

    /**
     * Get the remote (sql) source of the image
     * 
     * @return the remote image source
     */
    public SqlData getRemoteImageSource() {
        return remoteImageSource;
    }

    public void setRemoteImageSource(final SqlData value) {
        this.remoteImageSource = value;
    }

    public String getLocalImageSource() {
        return localImageSource;
    }

    public void setLocalImageSrc(final String value) {
        this.localImageSource = value;
    }

    /**
     * Accessor mutator for the contentId variable
     * 
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    /**
     * Accessor method for the contentType variable
     * 
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    /**
     * Accessor method for properties map
     * 
     * @return the properties
     */
    public Map<String, String> getContentProperties() {
        return contentProperties;
    }

    public void setContentProperties(final Map<String, String> properties) {
        this.contentProperties = properties;
    }

    /**
     * Perform operations before to apply the content on the view
     */
    public void commit() {
    }

    /**
     * is the type of the content is image
     * 
     * @return return true if type is image, false otherwise
     */
    public boolean isContentTypeImage() {
        // contentType must be set. After validate() it is non-empty, but a setter can still clear
        // it.
        return contentType.equalsIgnoreCase(CONTENT_TYPE_IMAGE);
    }

    /**
     * is the type of the content is xslt file
     * 
     * @return return true if type is of the xslt, false otherwise
     */
    public boolean isContentTypeXslt() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_XSLT);
    }

    /**
     * Is the source of the image is remote or local
     * 
     * @return return true if is remote, false otherwise
     */
    public boolean isImageSourceRemote() {
        return (remoteImageSource != null);
    }

    /**
     * Is the source of the image is remote or local
     * 
     * @return return true if is local, false otherwise
     */
    public boolean isImageSourceLocal() {
        return (localImageSource != null);
    }

    /**
     * Accessor mutator get the property of the content
     * @param propertyName the property name
     * @return the property value as String
     */
	public String getProperty(final String propertyName) {
		// The empty string is returned only when there is no properties map. A key missing from an
		// existing map yields null.
		String value = Constants.EMPTY_STRING;
        if (contentProperties != null) {
            value = contentProperties.get(propertyName);
        }
        return value;
	}

}
