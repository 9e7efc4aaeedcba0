/*
 * Runs the app's real start path under Robolectric and reports what ends on screen. The launcher
 * activity named by the manifest is built and set up, and the main looper's clock is advanced so
 * timed start-up work runs. If that activity started another one, the second is built and becomes
 * the screen. The visible texts of that screen and of any showing dialog are printed depth-first,
 * then both are drawn into one bitmap and saved as a PNG.
 */
package com.lf.wf.efficiency

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start on this machine (see README): launches the manifest's launcher activity with the stub
 * server running, runs the main looper, prints the texts of the screen it shows and saves a PNG of it.
 * `-Dlaunch.seconds=N` runs the looper N seconds (default 3).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class LaunchApp {

    @Test
    fun launch() {
        TestSupport.startServer()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val first = Robolectric.buildActivity(launcher, intent).setup().get()
        // Advancing the looper clock runs delayed posts that fall due within the window; the
        // property is parsed with toLong, so a non-number fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("launch.seconds", "3").toLong()))

        // Pops only the first intent the app started; if nothing was started, or it targets the
        // launcher class itself, the first activity stays the screen.
        val started = shadowOf(app).nextStartedActivity
        val activity = if (started != null && !launcher.name.equals(started.component?.className)) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        } else {
            first
        }
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        // A dialog that was shown and later dismissed is left out of both the print and the
        // picture.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("== Screen: ${activity.javaClass.simpleName}")
        printTexts(screen)
        dialog?.window?.decorView?.let {
            println("== Dialog on it")
            printTexts(it)
        }
        // The path is relative to the working directory, and the stream cannot be opened unless
        // the target directory exists.
        val png = File("target/launch.png")
        png.outputStream().use { render(screen, dialog?.window?.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Saved ${png.absolutePath}")
    }

    /**
     * Visibility is checked only for children, so the root is walked even when hidden. Any
     * TextView subclass with non-blank text, such as a Button, is printed.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            view.getChildAt(i).takeIf { it.visibility == View.VISIBLE }?.let { printTexts(it) }
        }
    }

    private fun render(screen: View, dialog: View?): Bitmap {
        // Clamped to 1 because Bitmap.createBitmap rejects a zero size, which the screen has if it
        // was never laid out.
        val width = screen.width.coerceAtLeast(1)
        val height = screen.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        screen.draw(canvas)
        if (dialog != null && dialog.width > 0) {
            // Black at alpha 128 of 255 dims the screen behind the dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            // Centres the dialog: a 300 px wide dialog on a 360 px screen is shifted by (360 -
            // 300) / 2 = 30 px. A dialog larger than the screen starts at the top-left corner.
            // save and restore undo the shift.
            canvas.translate((width - dialog.width).coerceAtLeast(0) / 2f, (height - dialog.height).coerceAtLeast(0) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }
}
