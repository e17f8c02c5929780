/*
 * Supplies notification counters that read their value from a web service at a URL held in the
 * counter's configuration. canHandle remembers the id and tells whether the counter type is URL.
 * newCounter reads that remembered id, so the calls must pair up in that order on one instance. A
 * count calls the service only when a user is logged in.
 */
package com.syrivel.android.notification;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.uicomponents.menu.parsing.CounterEntity;
import com.syrivel.android.uicomponents.menu.parsing.CounterList;
import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.atouch.domain.notification.NotificationCounterFactory;
import com.syrivel.atouch.infrastructure.android.service.BadgeCountWebService;

public class UrlNotificationCounterFactory implements NotificationCounterFactory {

    private String counterId;

    @Override
    public boolean canHandle(String counterId) {
        this.counterId = counterId;
        return CounterList.counterTypeEquals(counterId, CounterList.CounterTypeEnum.URL);
    }

    @Override
    public NotificationCounter newCounter() {
        CounterEntity counterEntity = CounterList.get(counterId);
        String url = counterEntity.getCounterTypeData();

        return new UrlNotificationCounter(url, counterEntity);
    }

    private static class UrlNotificationCounter implements NotificationCounter {

        private final String url;
        private final CounterEntity counterEntity;

        private UrlNotificationCounter(String url, CounterEntity counterEntity) {
            this.url = url;
            this.counterEntity = counterEntity;
        }

        @Override
        public int count(Context context) {
            if (LoginService.isUserLogged(context)) {
                BadgeCountWebService notificationWebService = new BadgeCountWebService(context);
                // The fetched count is written into the shared CounterEntity first, and the
                // returned value is read back from it.
                counterEntity.setCounterResult(notificationWebService.getCount(url));
                return counterEntity.getCounterResult();
            }
            // Without a login no request is made and 0 is returned.
            return 0;
        }
    }
}
