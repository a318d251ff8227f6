/*
 * Lets the user pick an image from the gallery or take one with the camera, then reports the
 * image's uri path when the dialog closes. Both result launchers are registered in onCreate, a
 * stage where the activity result API allows registration. A camera shot first creates an empty
 * media store entry and points the camera at it; success dismisses, and failure deletes the entry
 * and clears photoUri. A gallery pick stores the returned uri and dismisses. onDismiss passes
 * photoUri's path, or null when none is set, to onPhotoSelected.
 */
package com.velmero.im.dialog

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.im.databinding.DialogPhotoSelectBinding

class PhotoSelectDialog : BaseBottomPopDialog() {
    private lateinit var binding: DialogPhotoSelectBinding
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    private lateinit var pickImageLauncher: ActivityResultLauncher<Intent>

    var photoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePictureLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (success) {
                dismiss()
            } else {
                // Removes the entry created for the shot, so a cancelled or failed capture leaves
                // no blank image behind.
                photoUri?.let { requireContext().contentResolver.delete(it, null, null) }
                photoUri = null
            }
        }

        pickImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.data?.let {
                        photoUri = it
                        dismiss()
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPhotoSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        pickImageLauncher.launch(intent)
    }

    private fun takePhotoFromCamera() {
        // the camera writes the photo into a new media store entry
        photoUri = requireContext().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()
        )
        // If the insert returns null, the camera is not launched and nothing happens.
        photoUri?.let { takePictureLauncher.launch(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvAlbum.setOnClickListener {
            pickImageFromGallery()
        }
        binding.tvCamera.setOnClickListener {
            takePhotoFromCamera()
        }
    }

    /**
     * Set by the caller before the dialog closes; it is read only in onDismiss.
     */
    var onPhotoSelected: ((String?) -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        onPhotoSelected?.invoke(photoUri?.path)
    }
}
