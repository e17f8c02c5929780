package com.syrivel.atouch.domain.ad;

import com.syrivel.atouch.domain.resource.ImageResource;

/**
 * This strategy is implemented for decoupling view manipulation / object load from DB query.<br/>
 */
public interface ImageQueryResultStrategy {
    /**
     * This method is called when an {@link ImageResource} is returned.<br/>
     * Any view manipulation is expected to be done in this method.<br/>
     * @param resource the returned {@link ImageResource}.
     */
    void processResult(ImageResource resource);
}
