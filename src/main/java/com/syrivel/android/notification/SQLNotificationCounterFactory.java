/*
 * Supplies notification counters whose value comes from a SQL query stored in the counter's
 * configuration. canHandle records the id and reports whether its counter type is SQL. newCounter
 * then builds a counter for that recorded id, so the two calls must come in that order on the same
 * instance. Each count runs the query only for a logged-in user and caches the result on the
 * CounterEntity.
 */
package com.syrivel.android.notification;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.uicomponents.menu.parsing.CounterEntity;
import com.syrivel.android.uicomponents.menu.parsing.CounterList;
import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.atouch.domain.notification.NotificationCounterFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class SQLNotificationCounterFactory implements NotificationCounterFactory {

    private String counterId;

    @Override
    public boolean canHandle(String counterId) {
        // The id is stored even when the type does not match, so the last id checked is the one
        // newCounter uses.
        this.counterId = counterId;
        return CounterList.counterTypeEquals(counterId, CounterList.CounterTypeEnum.SQL);
    }

    @Override
    public NotificationCounter newCounter() {
        CounterEntity counterEntity = CounterList.get(counterId);
        String sqlQuery = counterEntity.getCounterTypeData();

        return new SQLNotificationCounter(sqlQuery, counterEntity);
    }

    private static class SQLNotificationCounter implements NotificationCounter {

        private final String sqlQuery;
        private final CounterEntity counterEntity;

        private SQLNotificationCounter(String sqlQuery, CounterEntity counterEntity) {
            this.sqlQuery = sqlQuery;
            this.counterEntity = counterEntity;
        }

        @Override
        public int count(Context context) {
            if (LoginService.isUserLogged(context)) {
                int unreadNotificationCounter = SQLiteQueryFactory.buildShowDataQuery(context, sqlQuery).execForInt();
                counterEntity.setCounterResult(unreadNotificationCounter);
                return counterEntity.getCounterResult();
            }
            // A logged-out user gets 0, and the entity's stored result is left untouched.
            return 0;
        }
    }
}
