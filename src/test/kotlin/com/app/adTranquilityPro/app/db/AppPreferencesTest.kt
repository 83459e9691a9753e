/*
 * Checks AppDataRepository against the stores behind it. Flags set through the repository are read
 * back from its SharedPreferences wrapper, from its flows and from the file-backed store. The file
 * store's choice outlives clearing the external cache. It also checks that
 * MigrationFromFileAppPreferences copies the file store's blocking choice only on its first run,
 * and that InstallationIdInteractor keeps the id it first creates.
 */
package com.app.adTranquilityPro.app.db

import android.content.Context
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.domain.InstallationIdInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val fileStore = AppFileSharedPreferences(context, Gson())
    private val repository = AppDataRepository(AppSharedPreferences(context), fileStore)
    /**
     * The repository's own SharedPreferences wrapper, so reads through it bypass the repository's
     * getters.
     */
    private val prefs = repository.appSharedPreferences

    /** FileProvider keeps each authority's root statically; every test has its own cache dir. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun flagsWrittenThroughTheRepositoryReadBackFromTheirStores() = runBlocking {
        repository.setLastVpnStatus(false)
        repository.setLastBlockedStatus(false)
        repository.setBlockButtonEnabled(true)
        repository.setBothVpnAndBlockerEnabled(true)
        repository.setNotificationPermissionGranted(false)
        // Read, add, write: a fresh store starts at 0, so the count reads back as 5L.
        repository.setNotificationBlockedCount(repository.getNotificationBlockedCount() + 5)
        assertFalse(prefs.getLastVpnStatus())
        assertFalse(prefs.getLastBlockedStatus())
        assertTrue(prefs.getBlockButtonEnabled())
        assertTrue(prefs.isBothVpnAndBlockerEnabled())
        assertFalse(prefs.isNotificationPermissionGranted())
        assertEquals(5L, prefs.getNotificationBlockedCount())

        // After this setter both the preference and internetConnectedFlow read false.
        repository.setIsInternetConnected(false)
        assertFalse(prefs.isInternetConnectedPref())
        assertFalse(repository.internetConnectedFlow.first())
        repository.setVpnRunning(true)
        repository.setVpnOn(false)
        repository.setBlockNotificationsOn(false)
        repository.setBlockNotification(true)
        assertTrue(repository.vpnRunningFlow.first())
        assertFalse(repository.vpnOnFlow.first())
        assertFalse(repository.blockNotificationsOnFlow.first())
        assertTrue(repository.shouldBlockNotificationsFlow.first())
        // The block-notification choice also lands in the file-backed store.
        assertTrue(fileStore.isBlockNotification())

        // clearing the app's cache leaves the file store's choice in place
        context.externalCacheDir?.deleteRecursively()
        assertTrue(fileStore.isBlockNotification())
    }

    @Test
    fun fileBlockingChoiceIsMigratedOnceAndTheInstallationIdIsKept() = runBlocking {
        // The repository says false and the file store says true; the first migrateIfNeeded copies
        // true across.
        repository.setBlockNotification(false)
        fileStore.preferences.putValue(true, AppFileSharedPreferences.PREF_BLOCK_NOTIFICATION)
        val migration = MigrationFromFileAppPreferences(repository, fileStore)
        migration.migrateIfNeeded()
        assertTrue(repository.shouldBlockNotificationsFlow.first())

        // The same disagreement again, but a second run changes nothing, so false stands.
        repository.setBlockNotification(false)
        fileStore.preferences.putValue(true, AppFileSharedPreferences.PREF_BLOCK_NOTIFICATION)
        migration.migrateIfNeeded()
        assertFalse(repository.shouldBlockNotificationsFlow.first())

        val interactor = InstallationIdInteractor(repository, context)
        // Called twice: the first call stores a non-empty id and the second leaves it as it was.
        interactor.ensureInstallationId()
        val id = prefs.getInstallationId()
        interactor.ensureInstallationId()
        assertTrue(id.isNotEmpty())
        assertEquals(id, prefs.getInstallationId())
    }
}
