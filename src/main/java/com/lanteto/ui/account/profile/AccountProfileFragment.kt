/*
 * Profile settings screen showing the user's email, name, role, theme, passcode state and avatar,
 * and letting the user change the theme, biometrics toggle and avatar. Launchers for the photo
 * picker and camera are registered in onCreate, and their results are decoded and passed to the
 * view model's uploadAvatar, whose avatar LiveData, observed in initViews, swaps the placeholder
 * for the image. Theme choice works through three parallel arrays sharing one index: themes holds
 * the night mode, themeName the dialog labels and themeValue the label shown on screen.
 */
package com.lanteto.ui.account.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.DataboxApplication
import com.lanteto.analytics.Tracker
import com.lanteto.binding.ProfileBinding
import com.lanteto.ui.activity.AppPreferences
import com.lanteto.util.gone
import com.lanteto.util.setVisible
import com.lanteto.util.setupFragmentNavigation
import com.lanteto.util2.AvatarHelper

class AccountProfileFragment : Hilt_AccountProfileFragment<AccountProfileVM, ProfileBinding>(ProfileBinding::inflate) {
    private val accountProfileViewModel by viewModels<AccountProfileVM>()

    lateinit var imageFromPhotos: ActivityResultLauncher<Array<String>>
    lateinit var imageFromCamera: ActivityResultLauncher<Void?>

    override fun getViewModel() = accountProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, during creation, meets the Activity Result API rule that launchers be
        // registered before the fragment is started; a null uri means the user cancelled.
        imageFromPhotos = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            onPhotoPicked(uri)
        }

        imageFromCamera =
            registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                onPhotoTaken(bitmap)
            }
    }

    /**
     * selectedTheme is the applied index; newSelectedTheme holds the dialog pick until OK commits
     * it.
     */
    private var selectedTheme = 0
    private var newSelectedTheme = 0
    private val themeName = arrayOf("Dark theme", "Light theme", "Use device settings")
    private val themeValue = arrayOf("Dark theme", "Light theme", "Using device settings")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragmentNavigation(this, binding.toolbar)
        Tracker.getInstance().trackScreen("Profile settings")
        // Turns the stored night mode into an index, e.g. MODE_NIGHT_NO becomes 1, which shows
        // Light theme.
        selectedTheme = themes.indexOf(AppPreferences(requireContext()).getAppTheme())
        newSelectedTheme = selectedTheme

        var email = AppPreferences(requireContext()).getUserEmail()
        val user = (requireContext().applicationContext as DataboxApplication).getLoginManager().getLogin()?.user

        binding.changePassword.setOnClickListener {
            navigateToAccountDetails(it)
        }

        binding.themeValue.text = themeValue[selectedTheme]

        binding.theme.setOnClickListener {
            showThemeDialog()
        }

        binding.email.text = email
        binding.name.text = user?.name

        // Level 1 shows Admin; any other level, or no logged-in user, shows Viewer.
        binding.userRoleValue.text = "Admin".takeIf { user?.level == 1 } ?: "Viewer"


        setVisible(binding.accountProfileView)

        with(binding) {
            val avatar = user?.avatar
            // A non-empty avatar implies user is non-null, so the user!! below cannot fail.
            if (!avatar.isNullOrEmpty()) {
                accountProfileViewAddphoto.gone()
                setVisible(accountProfileViewAvatar)
                AvatarHelper.loadAvatar(requireActivity(), accountProfileViewAvatar, user!!.name, user.avatar)
            } else {
                setVisible(accountProfileViewAddphoto)
                accountProfileViewAvatar.gone()

                // A grey oval is drawn behind the add-photo view when there is no avatar.
                ShapeDrawable(OvalShape()).apply {
                    paint.color = Color.parseColor("#999999")
                    accountProfileViewAddphoto.background = this
                }
            }

            // Both views open the same chooser; avatarClickListener is a property initialised at
            // construction, so it exists by now.
            accountProfileViewAddphoto.setOnClickListener(avatarClickListener)
            accountProfileViewAvatar.setOnClickListener(avatarClickListener)
        }

        binding.passcodeValue.text = "Enabled".takeIf { viewModel.hasPasscode() } ?: "Disabled"

        binding.passcode.setOnClickListener {
            navigateToSecurity(it)
        }

        // Biometrics can only be toggled once a passcode exists.
        binding.biometrics.isEnabled = viewModel.hasPasscode()
        binding.biometrics.isChecked = viewModel.isPasscodeEnabled()

        // Attached after isChecked is set so the initial value does not call setPasscodeEnabled.
        binding.biometrics.setOnCheckedChangeListener { buttonView, isChecked ->
            onToggleChanged(buttonView, isChecked)
        }
    }

    override fun initViews() {
        // Tied to the view lifecycle so updates stop when the view is destroyed.
        viewModel.getAvatar().observe(viewLifecycleOwner) { avatar ->
            onAvatarLoaded(avatar)
        }
    }

    private fun onAvatarLoaded(avatar: Bitmap?) {
        binding.accountProfileViewAvatar.setImageBitmap(avatar)
        setVisible(binding.accountProfileViewAvatar)
        binding.accountProfileViewAddphoto.gone()
    }

    private fun onPhotoPicked(uri: Uri?) {
        uri?.let {
            // use closes the stream after decoding; a missing stream or undecodable data gives
            // null and nothing is uploaded.
            val bitmap = requireActivity().contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
            bitmap?.let {
                viewModel.uploadAvatar(bitmap)
            }
        }
    }

    /**
     * TakePicturePreview yields a small preview bitmap, or null if the user cancelled.
     */
    private fun onPhotoTaken(bitmap: Bitmap?) {
        bitmap?.let {
            viewModel.uploadAvatar(bitmap)
        }
    }

    private fun onToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.setPasscodeEnabled(isChecked)
    }

    private fun navigateToAccountDetails(view: View) {
        NavHostFragment.findNavController(this).navigate(ProfileNavActions.getChangePasswordAction())
    }

    private fun showThemeDialog() {
        val builder = AlertDialog.Builder(requireContext())
        // Only OK applies the pick; Cancel leaves selectedTheme and the displayed theme unchanged.
        builder.setPositiveButton("OK") { _, _ ->
            selectedTheme = newSelectedTheme

            applyThemeMode(selectedTheme)
        }
            .setNegativeButton("Cancel") { _, _ -> }
            .setSingleChoiceItems(themeName, selectedTheme) { _, i ->
                newSelectedTheme = i
            }
        builder.create().show()
    }

    private fun navigateToSecurity(it: View?) {
        NavHostFragment.findNavController(this).navigate(ProfileNavActions.getShowLockScreenSettingsAction())
    }

    private val avatarClickListener = View.OnClickListener {
        val options =
            arrayOf("Choose existing", "Take a photo")
        AlertDialog.Builder(requireContext())
            .setItems(options) { dialog, item ->
                dialog.dismiss()
                when (item) {
                    // Index 0 opens the document picker limited to images; index 1 opens the
                    // camera, whose contract takes no input.
                    0 -> imageFromPhotos.launch(arrayOf("image/*"))
                    1 -> imageFromCamera.launch(null)
                }
            }
            .create()
            .show()
    }

    /**
     * Saves the mode, then applies it app-wide; setDefaultNightMode can recreate running
     * activities, so the preference is written first.
     */
    private fun applyThemeMode(i: Int) {
        AppPreferences(requireContext()).apply {
            setAppTheme(themes[i])
            AppCompatDelegate.setDefaultNightMode(themes[i])

            binding.themeValue.text = themeValue[i]
        }
    }

    companion object {
        private val themes = listOf(
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
    }
}
