/*
 * Wraps a task-completion listener around onAppRated, calling it whether the task succeeded or
 * failed.
 */
package com.app.adTranquilityPro.presentation.root

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class OnAppRatedListener(
    val onAppRated: () -> Unit,
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        onAppRated()
    }
}
