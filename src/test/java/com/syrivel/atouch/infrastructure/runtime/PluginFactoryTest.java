/*
 * Tests PluginFactory's lookups. Listed implementations load in the order they are listed. A
 * required single implementation that nothing lists throws a RuntimeException. The fallback
 * variant returns the given fallback object.
 */
package com.syrivel.atouch.infrastructure.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.updater.task.StageAssetStartupTask;
import com.syrivel.android.updater.task.StageDatabaseStartupTask;
import com.syrivel.atouch.infrastructure.android.task.StartupTask;

import java.util.List;

import org.junit.Test;

public class PluginFactoryTest {

    @Test
    public void findsThePlugInsListedUnderAssetsServicesInOrder() {
        List<StartupTask> tasks = PluginFactory.loadImplementationsOf(StartupTask.class);

        // Database staging is listed before asset staging.
        assertTrue(tasks.get(0) instanceof StageDatabaseStartupTask);
        assertTrue(tasks.get(1) instanceof StageAssetStartupTask);
    }

    @Test(expected = RuntimeException.class)
    public void aSingleImplementationThatNobodyListsIsACriticalError() {
        PluginFactory.loadSingleImplementationOf(Runnable.class);
    }

    @Test
    public void aMissingOptionalPlugInFallsBackToTheDefault() {
        Runnable fallback = () -> { };
        // A lambda has no equals of its own, so the assertion passes only when the same fallback
        // object comes back.
        assertEquals(fallback, PluginFactory.loadSingleImplementationOf(Runnable.class, fallback));
    }
}
