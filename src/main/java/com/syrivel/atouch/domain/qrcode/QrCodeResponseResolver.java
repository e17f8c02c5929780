/*
 * Base for strategies that turn a raw scanned QR code string into a QRCodeState. Each strategy
 * also checks a raw response separately through validatesConditions. Two flags tell callers
 * whether authentication or connectivity is needed. The flags are fixed at construction, and their
 * accessors are final, so subclasses cannot change them.
 */
package com.syrivel.atouch.domain.qrcode;

import android.content.Context;

import com.syrivel.android.gui.qrcode.QRCodeState;

public abstract class QrCodeResponseResolver {

    private final boolean requiresAuthentication;
    private final boolean requiresConnectivity;
    protected final Context context;

    /**
     * This constructor sets both requirement flags to false.
     */
    protected QrCodeResponseResolver(Context context) {
        super();
        this.requiresConnectivity = false;
        this.requiresAuthentication = false;
        this.context = context;
    }

    protected QrCodeResponseResolver(boolean requiresConnectivity, boolean requiresAuthentication, Context context) {
        super();
        this.requiresConnectivity = requiresConnectivity;
        this.requiresAuthentication = requiresAuthentication;
        this.context = context;
    }

    public final boolean requiresAuthentication() {
        return requiresAuthentication;
    }

    public final boolean requiresConnectivity() {
        return requiresConnectivity;
    }

    public abstract QRCodeState resolve(String rawResponse);

    public abstract boolean validatesConditions(String rawResponse);
}
