/*
 * Starts VpnLogActivity with Koin supplying a VpnLogViewModel backed by a log repository on an
 * in-memory Room database. One log row is inserted before the activity starts and one after. The
 * test waits until the list adapter holds both, checks that each row is laid out with width and
 * text ending in its message, then clicks the config-log button and expects ExtendedVpnLogActivity
 * to start.
 */
package com.app.adTranquilityPro.vpn.ui

import android.os.Looper
import android.widget.TextView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.repository.VpnLogRepository
import com.app.adTranquilityPro.vpn.ui.extended.ExtendedVpnLogActivity
import com.app.adTranquilityPro.vpn.ui.logs.VpnLogActivity
import com.app.adTranquilityPro.vpn.ui.logs.VpnLogViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric builds the activity and runs its main looper.
 */
@RunWith(RobolectricTestRunner::class)
class VpnLogActivityTest {
    /**
     * allowMainThreadQueries lifts Room's main-thread check for this database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        // Koin is global, so it is stopped for the next test.
        stopKoin()
        db.close()
    }

    @Test
    fun listsLogRowsLiveAndOpensConfigLog() {
        // The status stream is not read by this screen, so the gateway answers nothing.
        val gateway = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VpnGateway::class.java)) { _, _, _ -> null } as VpnGateway
        val repository = VpnLogRepository(db.vpnLogDao(), VpnLogConverter())
        // Registers the view model as a Koin viewModel definition, built on the repository above.
        startKoin { modules(module { viewModel { VpnLogViewModel(VpnLogInteractor(repository, gateway, VpnLogConverter())) } }) }
        // Inserted before the screen exists: the list's initial contents.
        repository.insert(1_000L, "first").blockingAwait()
        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(VpnLogActivity::class.java).setup().get()
        // Inserted after setup, so this row must reach the list through a live update.
        repository.insert(2_000L, "second").blockingAwait()

        val list = activity.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.logRecyclerView)
        // Deadline 10 s ahead; the loop below only waits, and the assertions after it decide the
        // outcome.
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The window lays the rows out as the list hands them (inflated with no parent).
        shadowOf(Looper.getMainLooper()).idle()
        // Reads each laid-out row's message view, in child order.
        val rows = (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.messageTextView) }
        // Both a positive width and at least one text line are needed for the row to count as laid
        // out.
        assertTrue("a row is laid out with no width", rows.all { it.width > 0 && it.layout.lineCount > 0 })
        val texts = rows.map { it.text.toString() }
        assertEquals(2, texts.size)
        // The row text ends with " : " followed by the message. Each message's failure report
        // shows the actual text.
        assertTrue(texts[0], texts[0].endsWith(" : first"))
        assertTrue(texts[1], texts[1].endsWith(" : second"))

        activity.requireViewById<android.view.View>(R.id.configLogButton).performClick()
        // shadowOf(activity) records the intent the button started; only its component class is
        // checked.
        assertEquals(ExtendedVpnLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
