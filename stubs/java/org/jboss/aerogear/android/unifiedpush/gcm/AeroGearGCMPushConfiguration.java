// Stand-in for AeroGear Android Push 2.x (GCM era, not served): what the device registers with.
package org.jboss.aerogear.android.unifiedpush.gcm;

import org.jboss.aerogear.android.unifiedpush.PushConfiguration;
import org.jboss.aerogear.android.unifiedpush.PushRegistrar;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AeroGearGCMPushConfiguration extends PushConfiguration<AeroGearGCMPushConfiguration> {
    private URI pushServerURI;
    private final List<String> senderIds = new ArrayList<String>();
    private String variantID;
    private String secret;
    private String alias;
    private final List<String> categories = new ArrayList<String>();

    public AeroGearGCMPushConfiguration setPushServerURI(URI pushServerURI) {
        this.pushServerURI = pushServerURI;
        return this;
    }

    public URI getPushServerURI() {
        return pushServerURI;
    }

    public AeroGearGCMPushConfiguration setSenderIds(String... senderIds) {
        this.senderIds.clear();
        this.senderIds.addAll(Arrays.asList(senderIds));
        return this;
    }

    public List<String> getSenderIds() {
        return senderIds;
    }

    public AeroGearGCMPushConfiguration setVariantID(String variantID) {
        this.variantID = variantID;
        return this;
    }

    public String getVariantID() {
        return variantID;
    }

    public AeroGearGCMPushConfiguration setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public AeroGearGCMPushConfiguration setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public AeroGearGCMPushConfiguration addCategories(Collection<String> categories) {
        this.categories.addAll(categories);
        return this;
    }

    public AeroGearGCMPushConfiguration addCategory(String category) {
        this.categories.add(category);
        return this;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * No field is checked here, so a missing push server URI fails only when a request is sent;
     * AeroGear's buildRegistrar throws IllegalStateException when the URI, sender ids, variant id
     * or secret is missing.
     */
    @Override
    protected PushRegistrar buildRegistrar() {
        return new AeroGearGCMPushRegistrar(this);
    }
}
