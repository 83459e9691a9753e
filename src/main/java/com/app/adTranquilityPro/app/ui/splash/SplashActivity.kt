/*
 * A splash screen that waits one second, then starts the activity named by MAIN_ACTIVITY_CLASS. It
 * forwards the incoming "action" extra to that activity and closes this task's activities. The
 * delay runs in lifecycleScope, so it is cancelled if the splash is destroyed first.
 */
package com.app.adTranquilityPro.app.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.BaseActivity
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        lifecycleScope.launch {
            delay(1000L)
            // A missing action becomes an empty string, so the target activity always receives the
            // extra.
            val actionValue = intent.extras?.getString("action") ?: intent.getStringExtra("action") ?: ""
            
            // This local intent shadows the activity's intent, so the action must be read before
            // this line.
            val intent = Intent().setClassName(this@SplashActivity, MAIN_ACTIVITY_CLASS).apply {
                putExtra("action", actionValue)
            }
            startActivity(intent)
            finishAffinity()
        }
    }
}
