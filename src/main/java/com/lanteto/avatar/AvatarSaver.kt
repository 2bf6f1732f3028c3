/*
 * Scales a bitmap up so its shorter side is at least 150 pixels, encodes it as PNG, writes it to a
 * private app file, uploads the same bytes through the session's uploadAvatar, and then publishes
 * the scaled bitmap through a LiveData. The session is taken from the application object when the
 * class is constructed, so the context must belong to a DataboxApplication.
 */
package com.lanteto.avatar

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanteto.DataboxApplication
import com.lanteto.data.DataboxSession
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min

@Singleton
class AvatarSaver @Inject constructor(private val appContext: Context) {

    private val dataCollector: DataboxSession =
        (appContext.applicationContext as DataboxApplication).dataCollector

    val avatarBitmap = MutableLiveData<Bitmap>()

    fun saveAvatar(image: Bitmap) {
        // prepare image
        var scaledImage = image
        // Only images whose shorter side is under 150 pixels are scaled; larger ones pass through
        // untouched.
        if (min(scaledImage.height, scaledImage.width) < 150) {
            // The shorter side is pinned to 150 and the other keeps the aspect ratio, truncated by
            // toInt: 100x300 gives ratio 1.5 and 150x450. A square takes the else branch, so
            // 100x100 becomes 150x150.
            scaledImage = if (scaledImage.width < scaledImage.height) {
                val width = 150
                val ratio = width.toFloat() / scaledImage.width
                val height = (scaledImage.height * ratio).toInt()
                Bitmap.createScaledBitmap(scaledImage, width, height, false)
            } else {
                val height = 150
                val ratio = height.toFloat() / scaledImage.height
                val width = (scaledImage.width * ratio).toInt()
                Bitmap.createScaledBitmap(scaledImage, width, height, false)
            }
        }
        val compressed = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        scaledImage.compress(Bitmap.CompressFormat.PNG, 100, compressed)
        val filename = "avatar.png"
        var stream: FileOutputStream? = null
        val byteArray = compressed.toByteArray()
        try {
            // MODE_PRIVATE replaces any existing avatar.png.
            stream = appContext.openFileOutput(
                filename,
                Context.MODE_PRIVATE
            )
            stream.write(byteArray)
            // The upload runs only after the local write succeeds. Any exception skips the upload
            // and the posting of the new avatar, and is logged.
            dataCollector.uploadAvatar(byteArray)
            // postValue lets this run off the main thread, and observers get the scaled image, not
            // the input.
            avatarBitmap.postValue(scaledImage)
        } catch (e: Exception) {
            Log.i("SaveAvatarTask", e.localizedMessage ?: "Error saving avatar.")
        } finally {
            try {
                // The stream is still null if openFileOutput threw, so close is skipped in that
                // case.
                stream?.close()
            } catch (e: IOException) {
                Log.i("SaveAvatarTask", e.localizedMessage ?: "Error closing output stream.")
            }
        }
    }
}
