package firstscreen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.internal.FacebookInitProvider
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StandInServer

/**
 * The README's start command (not a test: no test name pattern matches it). The stand-in server
 * runs in-process on a free port; the app starts from its launcher activity, follows the
 * activities it hands over to, lets the first screen settle, and writes target/first-screen.png
 * and target/first-screen.txt (the activity and the texts on screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreen {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer.start(0).also { it.pointAppHere() }
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun settle(seconds: Int) = repeat(seconds * 10) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }
        }
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }

    @Test
    fun show() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // On a device the Facebook SDK's init provider and the startup provider (the process
        // lifecycle) run at start; Robolectric starts none.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(2)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(next)
            settle(3)
        }
        val root = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/first-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val report = listOf(activity.javaClass.name) + texts(root)
        File("target/first-screen.txt").writeText(report.joinToString("\n", postfix = "\n"))
        println(report.joinToString("\n"))
    }
}
