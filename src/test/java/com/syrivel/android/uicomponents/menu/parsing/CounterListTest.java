/*
 * Tests the static CounterList. Counters are stored by id, each with a type and a preset result. A
 * sum counter totals the ids listed in sumElements, and reset clears both the counters and the
 * sum. The @After reset stops static state from leaking between tests.
 */
package com.syrivel.android.uicomponents.menu.parsing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The notification counters' results and the bell's sum. */
public class CounterListTest {

    @After
    public void reset() {
        CounterList.reset();
    }

    /**
     * Each counter gets a placeholder query and a preset result, so nothing is run against a
     * database.
     */
    private static CounterEntity counter(String id, String type, int result) {
        CounterEntity entity = new CounterEntity(type, "SELECT 1");
        entity.setCounterResult(result);
        CounterList.put(id, entity);
        return entity;
    }

    @Test
    public void theSumAddsTheCountersItNamesAndANegativeResultCountsAsZero() {
        counter("news", "sql", 2);
        counter("deals", "url", 3);
        counter("broken", "sql", -1);
        counter("other", "sql", 7);
        CounterList.put("total", new CounterEntity("sum", ""));
        CounterList.sumElements = new ArrayList<>(Arrays.asList("news", "deals", "broken", "missing"));

        // Traces as 2 (news) + 3 (deals) + 0 (broken's -1) + 0 (missing) = 5; other's 7 is left
        // out because it isn't listed.
        assertEquals(5, CounterList.getCounterResult("total"));
        assertEquals(5, CounterList.getTotalNumberOfCounterNotification());
        assertEquals(2, CounterList.getCounterResult("news"));
        assertEquals(0, CounterList.getCounterResult("broken"));
        // An id that was never put yields 0.
        assertEquals(0, CounterList.getCounterResult("missing"));
        assertEquals(true, CounterList.counterTypeEquals("deals", CounterList.CounterTypeEnum.URL));
    }

    @Test
    public void resetForgetsTheCountersAndTheSum() {
        counter("news", "sql", 2);
        CounterList.sumElements = new ArrayList<>(Arrays.asList("news"));

        CounterList.reset();

        assertEquals(0, CounterList.getTotalNumberOfCounterNotification());
        // After reset, looking up a known id still returns an entity, now typed NONE.
        assertEquals(CounterList.CounterTypeEnum.NONE, CounterList.get("news").getCounterType());
    }
}
