/*
 * Runs DerbiaRequestWorker once through WorkManager's test builder. A Derbia manager registered in
 * TestApp.services only counts updates, and the work is expected to succeed after exactly one
 * status refresh.
 */
package com.ixnerex.whitelabel.services.derbia.worker

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DerbiaRequestWorkerTest {

    @Test
    fun startUpWorkRefreshesTheDerbiaStatus() = runBlocking {
        var updates = 0
        // The worker is expected to find the manager under the derbiaManager key, so it must be
        // registered before the worker is built and run.
        TestApp.services["derbiaManager"] = object : DerbiaStatusManagerBridge {
            override suspend fun updateDerbiaStatus() { updates++ }
            override suspend fun getLastDerbiaStatus(): DerbiaStatus? = null
        }
        val worker = TestListenableWorkerBuilder<DerbiaRequestWorker>(ApplicationProvider.getApplicationContext()).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // The count must be exactly one, so a refresh repeated inside doWork would fail the test.
        assertEquals(1, updates)
    }
}
