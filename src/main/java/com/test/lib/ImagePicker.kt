/*
 * Lets a host activity pick images and passes one chosen Uri to a UriListener. getInstance sets
 * the activity and listener, then openImagePicker registers a launcher on that activity's result
 * registry and launches it. On newer SDKs it uses the multi-image photo picker, and on older ones
 * the GetContent chooser. Results go to onPhotosPicked or onImagePicked, which log and forward a
 * Uri. Without an activity, the launchers registered at construction are used.
 */
package com.test.lib

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

open class ImagePicker : AppCompatActivity() {

    var activity : Activity? = null
    var uriListener : UriListener? = null
    companion object {

        fun getInstance(activity: AppCompatActivity, uriListener: UriListener): ImagePicker {
            val imagePicker = ImagePicker()
            imagePicker.activity = activity
            imagePicker.uriListener = uriListener
            return imagePicker
        }

    }

    fun openImagePicker() {
        // Null when activity is unset or is not an AppCompatActivity, which makes both branches
        // below fall back to this class's own launchers.
        val registry = (activity as? AppCompatActivity)?.activityResultRegistry

        // The system photo picker is used from Android 12 on, the content chooser before that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (registry?.register("photoPicker", ActivityResultContracts.PickMultipleVisualMedia(), onPhotosPicked) ?: photoPicker).launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            (registry?.register("imagePicker", ActivityResultContracts.GetContent(), onImagePicked) ?: imagePicker).launch("image/*")
        }

    }

    interface UriListener {
        fun onUriFound(uri : Uri)
    }

    private val onImagePicked = ActivityResultCallback<Uri?> { uri ->
        if (uri != null) {
            Log.e("TAGUri", "imagePickerUri: $uri")
            uriListener?.onUriFound(uri)
        }
    }

    /**
     * Must stay below onImagePicked, because property initializers run in order and an earlier
     * position would pass the callback before it is set.
     */
    val imagePicker : ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent(), onImagePicked)

    private val onPhotosPicked = ActivityResultCallback<List<Uri>> { uriList ->
        if (uriList.isNotEmpty()) {
            for (uri in uriList) {
                Log.e("TAGUri", "Uri${uriList.indexOf(uri) + 1}: $uri")
            }
            // Only the first picked image reaches the listener; the others are only logged.
            uriListener?.onUriFound(uriList[0])
        }
    }

    val photoPicker : ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), onPhotosPicked)
}
