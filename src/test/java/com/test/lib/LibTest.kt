/*
 * Robolectric tests for the library: one checks what the top-level helpers print and log and how
 * Unix seconds are formatted, and the others drive ImagePicker through shadowed activity results.
 * The pick helper opens the picker twice, first cancelling and then succeeding, so each call
 * should hand exactly one URI to the listener. ExampleActivity both hosts a picker through
 * getInstance and collects the URIs it receives.
 */
package com.test.lib

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

class ExampleActivity : AppCompatActivity(), ImagePicker.UriListener {
    val found = mutableListOf<Uri>()
    fun pickImage() = ImagePicker.getInstance(this, this).openImagePicker()
    override fun onUriFound(uri: Uri) { found += uri }
}

@RunWith(RobolectricTestRunner::class)
class LibTest {
    private val image = Uri.parse("content://1")

    /** Cancels a pick, then picks [image] and another; gives what started. */
    private fun pick(host: AppCompatActivity, open: () -> Unit) = listOf(0, -1).map {
        open()
        val started = Shadows.shadowOf(host).nextStartedActivityForResult.intent
        // Result codes 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK. The clip item carries
        // Uri.EMPTY, and the assertions expect only the data URI to arrive, once per successful
        // pick.
        Shadows.shadowOf(host).receiveResult(started, it, Intent().setData(image).apply { clipData = android.content.ClipData.newRawUri(null, Uri.EMPTY) })
        "${started.action} ${started.type}"
    }.last()

    @Test
    fun printsLogsAndFormatsInKolkata() {
        val out = java.io.ByteArrayOutputStream().also { System.setOut(java.io.PrintStream(it)) }
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"))
        addition()
        "sum".additiontoString()
        "hi".additiontoStringMsg()
        // With the default zone set to UTC, epoch 0 must print 05:30, so the formatter uses its
        // own fixed offset and not the default zone.
        print(" ${0L.libFromUnixToFormatted()} ${1700000000L.libFromUnixToFormatted()}")
        assertEquals("9sum 9 01/01/70 05:30 15/11/23 03:43", out.toString())
        // Priority 6 is Log.ERROR, and the message must end with a fixed date text.
        assertEquals("6 additiontoStringMsg: hi 1 - 12 - 2022", org.robolectric.shadows.ShadowLog.getLogsForTag("TAG")[0].run { "$type $msg" })
    }

    @Test
    fun pickerPicksPhotoOrBeforeAndroid12Content() {
        val listener = ExampleActivity()
        // The listener is a plain ExampleActivity instance that is never started; it only collects
        // URIs.
        val activity = Robolectric.buildActivity(ImagePicker::class.java).setup().get().apply { uriListener = listener }
        assertEquals("android.provider.action.PICK_IMAGES image/*", pick(activity, activity::openImagePicker))
        // Lowering SDK_INT to 30 makes openImagePicker fall back from the photo-picker action to
        // ACTION_GET_CONTENT.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION::class.java, "SDK_INT", 30)
        assertEquals("${Intent.ACTION_GET_CONTENT} image/*", pick(activity, activity::openImagePicker))
        assertEquals(listOf(image, image), listener.found)
    }

    @Test
    fun getInstancePicksFromStartedHost() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        pick(host, host::pickImage)
        assertEquals(listOf(image), host.found)
    }
}
