package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.webservice.WebServiceFactory;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;
import com.syrivel.webservice.api.service.ContactDataWriter;

import java.io.IOException;

/**
 * Retrieves a contact's data (badge) from the server and opens the phone's "new contact" screen filled with it.
 */
class AddContact implements SmartAction {

    private final String contactId;

    AddContact(final String contactId) {
        this.contactId = contactId;
    }

    @Override
    public void execute(final Context context) {
        new AsyncTask<Void, Void, Intent>() {
            @Override
            protected Intent doInBackground(Void... voids) {
                final InsertContactIntentWriter writer = new InsertContactIntentWriter();
                try {
                    new WebServiceFactory(context).newContactDataRetrievalService()
                            .retrieveContactData(contactId, context.getString(R.string.show_code), writer);
                    return writer.intent;
                } catch (IOException e) {
                    Logger.getLogger().e(getClass(), e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Intent intent) {
                if (intent == null) {
                    Toaster.newFailedMessage(context, R.string.smart_action_cannot_be_performed).show();
                    return;
                }
                context.startActivity(intent);
            }
        }.execute();
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }

    private static class InsertContactIntentWriter implements ContactDataWriter {

        private final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        @Override
        public ContactDataWriter writeName(String firstName, String lastName) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, join(" ", firstName, lastName));
            return this;
        }

        @Override
        public ContactDataWriter writeAddress(String address, String city, String country, String postalCode) {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, join(", ", address, city, country, postalCode));
            return this;
        }

        @Override
        public ContactDataWriter writeTitle(String title) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
            return this;
        }

        @Override
        public ContactDataWriter writeCompany(String company) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
            return this;
        }

        @Override
        public ContactDataWriter writeEmail(String email) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
            return this;
        }

        @Override
        public ContactDataWriter writePhone(String phone) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            return this;
        }

        private static String join(String separator, String... parts) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (builder.length() > 0) {
                        builder.append(separator);
                    }
                    builder.append(part);
                }
            }
            return builder.toString();
        }
    }
}
