package com.app.adTranquilityPro.presentation.root

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import timber.log.Timber

class ReviewTaskListener(
    private val manager: ReviewManager, private val activity: Activity,
    private val onAppRated: () -> Unit
) : OnCompleteListener<ReviewInfo> {
    /**
     * Only a successful request yields a ReviewInfo to launch the flow with. onAppRated is handed
     * to the flow's completion listener and is never called here.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { OnAppRatedListener(onAppRated).onComplete(it as Task<Any>) }
        } else {
            val e = task.exception
            Timber.i("error:")
            Timber.e("$e")
        }
    }
}
