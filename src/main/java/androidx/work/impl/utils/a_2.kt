package androidx.work.impl.utils

import androidx.work.impl.model.Preference
import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import com.app.adTranquilityPro.billing.domain.BillingInteractor
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import java.io.IOException
import java.util.concurrent.Callable

// Several callables in one class; kind selects which body runs
class a_2(val kind: Int, val target: Any?) : Callable<Any?> {
    /**
     * Declared so Java callers can catch these checked exceptions from call(); an executor
     * delivers them through the Future.
     */
    @Throws(GooglePlayServicesNotAvailableException::class, IOException::class)
    override fun call(): Any? {
        when (kind) {
            0 -> { // next alarm manager id, wrapping to 0 after Int.MAX_VALUE
                val generator = target as IdGenerator
                val db = generator.a
                // Returns the stored value from before the increment. With nothing stored it
                // returns 0 and stores 1; with Int.MAX_VALUE stored it returns that and stores 0.
                val currentVal = db.t().a("next_alarm_manager_id")?.toInt() ?: 0
                val newValue = if (currentVal == Int.MAX_VALUE) 0 else currentVal + 1
                db.t().b(Preference("next_alarm_manager_id", newValue.toLong()))
                return currentVal
            }
            1 -> { // ids of the given analytics events
                @Suppress("UNCHECKED_CAST")
                val events = target as List<AnalyticsEventEntity>
                // Keeps the list order; an empty list gives an empty list.
                val ids = events.map { it.id }
                return ids
            }
            2 -> {
                // target is a Result's raw value: a failure is rethrown, any other value is returned as is
                return Result.success(target).getOrThrow()
            }
            3 -> {
                val interactor = target as BillingInteractor
                return AdvertisingIdClient.a(interactor.context)
            }
            else -> {
                // Any kind other than 0 to 3 runs this, so target must then be a CrashlyticsCore.
                return CrashlyticsCore.b(target as CrashlyticsCore)
            }
        }
    }
}
