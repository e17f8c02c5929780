// Stand-in for AeroGear Android Push 2.x (GCM era, not served): receives the push messages.
package org.jboss.aerogear.android.unifiedpush;

import android.content.Context;
import android.os.Bundle;

public interface MessageHandler {
    void onMessage(Context context, Bundle message);

    void onDeleteMessage(Context context, Bundle message);

    void onError();
}
