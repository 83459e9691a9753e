package androidx.work.impl.utils

import androidx.work.impl.model.Preference
import java.util.concurrent.Callable

// Hands out the next job scheduler id; falls back to minId when the stored id leaves [minId, maxId]
class b(
    val generator: IdGenerator,
    maxId: Int
) : Callable<Int> {

    val minId = 0
    val maxId = maxId

    override fun call(): Int {
        val db = generator.a
        var currentVal = db.t().a("next_job_scheduler_id")?.toInt() ?: 0
        val newValue = if (currentVal == Int.MAX_VALUE) 0 else currentVal + 1
        db.t().b(Preference("next_job_scheduler_id", newValue.toLong()))

        // This runs after the increment was stored and overwrites it. With maxId 100 and 101
        // stored, 102 is written, then 1, and 0 is returned.
        if (minId > currentVal || currentVal > maxId) {
            generator.a.t().b(Preference("next_job_scheduler_id", (minId + 1).toLong()))
            currentVal = minId
        }
        return currentVal
    }
}
