// Stand-in for AeroGear Android Push 2.x (GCM era, not served): the id of an opened push message, sent as metrics.
package org.jboss.aerogear.android.unifiedpush.metrics;

public class UnifiedPushMetricsMessage {
    private final String messageId;
    private boolean sent;

    public UnifiedPushMetricsMessage(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
