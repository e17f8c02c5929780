/*
 * Loads a page's XML through AppDriverItemReader and retries on the calling thread. loadPage tries
 * up to MAX_RETRIES (10) times and sleeps DELAY_BEFORE_RETRY_MS (700 ms) after each failure except
 * the last. A page that never loads therefore blocks for 9 × 700 = 6.3 seconds plus read time. On
 * success the listener receives the node; after the tenth failure a toast shows the last exception
 * message and the listener is not called.
 */
package com.syrivel.atouch.infrastructure.appdriver;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.syrivel.infrastructure.plist.XMLNode;

public class PageLoaderFacade {

    private static int DELAY_BEFORE_RETRY_MS = 700;
    private static int MAX_RETRIES = 10;
    private final Context context;
    private final AppDriverItemReader itemReader = new AppDriverItemReader();

    public PageLoaderFacade(Context context) {
        this.context = context;
    }

    public XMLNode loadPageXml(String pageName) throws Exception {
        return itemReader.readPage(context, pageName);
    }

    public void loadPage(String pageName, PageLoadListener listener) {
        XMLNode pageNode = null;
        int retryCount = 0;
        String errorMessage = "";
        do {
            try {
                pageNode = loadPageXml(pageName);
            } catch (Exception e) {
                retryCount++;
                errorMessage = e.getMessage();
                Log.e(this.getClass().getName(), "Unable to load page: " + pageName + "\n" + errorMessage);
                if (retryCount < MAX_RETRIES)
                    delay();
            }
        } while (retryCount < MAX_RETRIES && pageNode == null);

        if (pageNode == null)
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        else
            listener.onPageLoaded(pageNode);
    }

    private void delay() {
        try {
            Thread.sleep(DELAY_BEFORE_RETRY_MS);
        } catch (InterruptedException e) {
        }
    }
}
