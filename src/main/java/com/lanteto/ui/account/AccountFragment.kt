/*
 * Shows the account screen: a branded header when the login carries a logo, otherwise the user's
 * name, email and avatar, plus rows that open account activities and a toolbar logout action.
 * onCreate registers a document picker and a camera preview launcher; both pass the resulting
 * bitmap to the view model for upload, and the avatar dialog starts them. onViewCreated reads the
 * session from the application, wires the click handlers and calls loadBranding, which falls back
 * to bindProfile when the logo is absent or fails to load. initViews observes the view model's
 * avatar, enterprise flag and selected user space to update those views.
 */
package com.lanteto.ui.account

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.analytics.Tracker
import com.lanteto.binding.AccountBinding
import com.lanteto.cache.DrawableCache
import com.lanteto.data.DataboxSession
import com.lanteto.model.User
import com.lanteto.ui.account.about.AccountAboutActivity
import com.lanteto.ui.account.accountswitch.SwitchAccountActivity
import com.lanteto.ui.account.helpandsupport.AccountHelpAndSupportActivity
import com.lanteto.ui.account.notifications.AccountNotificationsActivity
import com.lanteto.ui.account.profile.AccountProfileActivity
import com.lanteto.ui.activity.AppPreferences
import com.lanteto.ui.login.NewLoginActivity
import com.lanteto.util.gone
import com.lanteto.util.setVisible
import com.lanteto.util.show
import com.lanteto.util2.AvatarHelper
import com.lanteto.util2.ColorParser
import org.slf4j.LoggerFactory
import si.zalvovia.gms.play.PushRegistrationManager

class AccountFragment : Hilt_AccountFragment<AccountVM, AccountBinding>(AccountBinding::inflate) {

    private val accountViewModel: AccountVM by viewModels()
    private var session: DataboxSession? = null
    /**
     * Dialog item 0 opens the document picker, limited to image MIME types, and item 1 opens the
     * camera preview; both launchers are assigned in onCreate.
     */
    private val avatarClickListener = View.OnClickListener {
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf("Choose existing", "Take a photo")) { di, i ->
                di.dismiss()
                when (i) {
                    0 -> imageFromPhotos.launch(arrayOf("image/*"))
                    1 -> imageFromCamera.launch(null)
                }
            }
            .create().show()
    }

    companion object {
        private val logger =
            LoggerFactory.getLogger(AccountFragment::class.java)

        // Clears the stored session and returns to the login screen.
        @JvmStatic
        fun performLogout(context: Context?) {
            // A null context turns logout into a no-op.
            if (context ==null) return
            // The application context outlives this fragment, so the preferences and the login
            // launch below do not depend on the current activity.
            val ctx = context.applicationContext
            PushRegistrationManager(context).unregister()
            AppPreferences(ctx).clearSession()
            AppPreferences(ctx).setMainScreenShow(true)
            // The cast throws ClassCastException if the application is not a DataboxApplication.
            with(ctx as DataboxApplication) {
                session.logout()
                // Job cancellation is skipped when jobManager is null.
                jobManager?.cancelAll()
            }
            DrawableCache.clear()
            // An IllegalStateException from flush is only logged, so logout still reaches the
            // login screen.
            try {
                Tracker.getInstance().flush()
            } catch (e: IllegalStateException) {
                logger.info(e.localizedMessage, e)
            }
            val i = Intent(ctx, NewLoginActivity::class.java)
            // NEW_TASK is required when starting from a non-activity context; CLEAR_TASK drops the
            // existing back stack, so Back cannot return to signed-in screens.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ctx.startActivity(i)
        }
    }

    override fun getViewModel(): AccountVM = accountViewModel

    /**
     * Both launchers are lateinit and assigned in onCreate, which runs before the fragment starts,
     * as the activity result API requires; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageFromPhotos: ActivityResultLauncher<Array<String>>
    lateinit var imageFromCamera: ActivityResultLauncher<Void?>
    override fun initViews() {
        // Each emitted bitmap replaces the add-photo placeholder with the avatar.
        viewModel.avatar.observe(viewLifecycleOwner) { bitmap ->
            binding.image.accountProfileViewAvatar.setImageBitmap(bitmap)
            binding.image.accountProfileViewAvatar.show()
            binding.image.accountProfileViewAddphoto.gone()
        }
        // The switch-accounts row and its divider are shown or hidden together.
        viewModel.enterpriseFlag.observe(viewLifecycleOwner) {
            binding.switchAccounts.setVisible(it)
            binding.switchAccountsDivider.setVisible(it)
        }
        // A null company model clears the label.
        viewModel.selectedUserSpace.observe(viewLifecycleOwner) { companyModel ->
            binding.switchAccountsValue.text = companyModel?.companyName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The uri is null when the picker is cancelled. The stream is closed by use, and
        // decodeStream returns null for data it cannot decode, so nothing is uploaded in either
        // case.
        imageFromPhotos = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let { uri1 ->
                val inputStream = requireActivity().contentResolver.openInputStream(uri1)
                val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }
                bitmap?.let {
                    viewModel.uploadAvatar(it)
                }
            }
        }
        // A cancelled capture delivers a null bitmap, which is ignored.
        imageFromCamera =
            registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                bitmap?.let {
                    viewModel.uploadAvatar(it)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadBranding reads this session, so it has to be assigned before loadBranding is called
        // below.
        session = (requireActivity().application as DataboxApplication).session
        binding.profileSettings.setOnClickListener {
            val intent = Intent(requireContext(), AccountProfileActivity::class.java)
            requireActivity().startActivity(intent)
        }
        binding.notifications.setOnClickListener {
            val intent = Intent(requireContext(), AccountNotificationsActivity::class.java)
            requireActivity().startActivity(intent)
        }
        binding.helpAndSupport.setOnClickListener {
            val intent = Intent(requireContext(), AccountHelpAndSupportActivity::class.java)
            requireActivity().startActivity(intent)
        }
        binding.about.setOnClickListener {
            val intent = Intent(requireContext(), AccountAboutActivity::class.java)
            startActivity(intent)
        }
        binding.switchAccounts.setOnClickListener {
            val intent = Intent(requireContext(), SwitchAccountActivity::class.java)
            startActivity(intent)
        }
        // Every item returns true, so all menu clicks are consumed, but only action_logout acts.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_logout) {
                logout()
            }
            true
        }
        loadBranding()
        mainViewModel.setNavigationVisible(true)
    }

    /**
     * Uses the profile view instead of the branding bar when branding or its logo is null or
     * blank, for example a logo of "  ".
     */
    private fun loadBranding() {
        val me = session?.login?.user
        val myEmail = AppPreferences(requireActivity()).userEmail
        val branding = session?.login?.branding
        val img = branding?.logo
        if (branding == null || img == null || img.isBlank()) {
            bindProfile(me, myEmail)
            return
        }
        val bar = binding.image.accountBrandingView
        bar.show()
        // The bar is shown and colored before the logo request completes, and it is hidden again
        // only if the load fails.
        bar.setBackgroundColor(ColorParser.parseColor(branding.sidebarColor))
        Glide.with(requireActivity()).load(img)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    bindProfile(me, myEmail)
                    bar.gone()
                    // Returning false lets Glide apply its normal failure handling to the target
                    // after the profile fallback is bound.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the loaded drawable into the logo view
                    // itself.
                    return false
                }
            })
            .into(binding.image.accountBrandingViewLogo)
    }

    private fun bindProfile(me: User?, myEmail: String?) {
        val profileView = binding.image.accountProfileView
        profileView.show()
        val avatar = me?.avatar
        // A missing user or an empty avatar shows a gray oval add-photo placeholder instead of
        // loading an image.
        if (me == null || avatar == null || avatar.isEmpty()) {
            binding.image.accountProfileViewAddphoto.show()
            binding.image.accountProfileViewAvatar.gone()
            val shape = ShapeDrawable(OvalShape())
            shape.paint.color = Color.parseColor("#999999")
            binding.image.accountProfileViewAddphoto.background = shape
        } else {
            binding.image.accountProfileViewAddphoto.gone()
            binding.image.accountProfileViewAvatar.show()
            // Loading is handed to AvatarHelper with the user's name and avatar value.
            AvatarHelper.loadAvatar(
                requireActivity(),
                binding.image.accountProfileViewAvatar,
                me.name,
                avatar
            )
        }
        // A missing name or email leaves the text empty rather than showing "null".
        binding.image.accountProfileViewName.text = me?.name ?: ""
        binding.image.accountProfileViewEmail.text = myEmail ?: ""
        // Both the placeholder and the avatar open the same choose-or-capture dialog, so a photo
        // can be added or replaced.
        binding.image.accountProfileViewAddphoto.setOnClickListener(avatarClickListener)
        binding.image.accountProfileViewAvatar.setOnClickListener(avatarClickListener)
    }

}
