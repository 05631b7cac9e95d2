/*
 * Implements a Leanback guided-step screen for editing one profile: its name, default age limit,
 * an erotic-content switch, a maximum-age-limit checkbox and a PIN change. The Profile and
 * AgeLevelList come from the fragment arguments. EditProfilePresenter decides which rows exist by
 * calling the add… and setPinRequired methods from onCreateActions. Each user choice builds a
 * ProfilePatch from the current profile, and only a changed patch goes to the presenter. When the
 * presenter calls onPatchApproved, the patch is applied to profile and the row texts are
 * refreshed. On back, the patch snapshot from the first view creation is handed over with the
 * edited profile.
 */
package com.tordaria.zabava.ui.profile.view

import android.os.Bundle
import android.view.View

import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.profile.ProfileModule
import com.tordaria.zabava.ui.BackButtonPressedListener
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.ui.profile.presenter.EditProfilePresenter
import com.tordaria.zabava.utils.Router

import java.util.HashMap

import javax.inject.Inject

import ru.rt.video.app.networkdata.data.AgeLevelList
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent

class EditProfileFragment : MvpGuidedStepFragment(), EditProfileView, NewProfileFragment.NameChangeCallback, BackButtonPressedListener {
    /**
     * Both lazies read keys written by newInstance. If the fragment was made another way,
     * arguments is null and the !! throws on first use.
     */
    private val profile by lazy { arguments!!.getSerializable("profile_arg") as Profile }
    private val ageLevelList by lazy { arguments!!.getSerializable("age_level_list_arg") as AgeLevelList }
    /**
     * Set at most once, in onViewCreated, and read only by onBackPressed.
     */
    private lateinit var initialProfilePatch: ProfilePatch
    /**
     * Seeded by setPinRequired and changed by checkbox clicks. updateMaxAgeLimit reads it, so
     * age-limit changes respect the checkbox state.
     */
    private var maxAgeLimitEnabled = false
    private var viewCache: HashMap<Int, View>? = null

    @Inject
    @InjectPresenter
    lateinit var editProfilePresenter: EditProfilePresenter

    /**
     * Moxy takes the presenter from here, so the Dagger-injected instance is the one bound to this
     * view.
     */
    @ProvidePresenter
    fun provideEditProfilePresenter(): EditProfilePresenter = editProfilePresenter

    @Inject
    lateinit var pinCodeHelper: IPinCodeHelper

    @Inject
    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because the base onCreate creates the actions
        // through onCreateActions, which uses editProfilePresenter.
        appComponent
            .plus(ProfileModule())
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editProfilePresenter.pinCodeHelper = pinCodeHelper
        // The patch is taken from the profile once, when the view is first created. Later edits
        // change profile itself, not this snapshot.
        if (!::initialProfilePatch.isInitialized) initialProfilePatch = profile.getPatch()
        // Copies the profile name into the name row, so a name changed on the name-edit screen
        // shows when the user returns. Nothing happens while no name row exists.
        if (actions.isNotEmpty()) {
            findActionById(ACCOUNT_NAME_ACTION_ID)?.let { nameAction ->
                nameAction.description = profile.getName()
                notifyActionChanged(findActionPositionById(ACCOUNT_NAME_ACTION_ID))
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Title and description stay blank. Only the breadcrumb carries text, formatted with the
        // profile name.
        return GuidanceStylist.Guidance("", "", getEditProfileTitle(profile.getName()), null)
    }

    override fun getThemeResId(): Int = R.style.Theme_Tordaria_LeanbackGuidedStep_EditProfile

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        editProfilePresenter.onCreateActions(profile)
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        // Plain rows set the guidance title and, for the erotic and age-limit rows only, a
        // description. Any other plain row clears the description to null.
        if (action.checkSetId == GuidedAction.NO_CHECK_SET) {
            guidanceStylist.titleView.text = action.title
            val description = when (action.id) {
                ACCOUNT_EROTIC_CONTENT_ACTION_ID -> action.description
                ACCOUNT_AGE_LIMIT_ACTION_ID -> getString(R.string.profile_setting_age_limit_description)
                else -> null
            }
            guidanceStylist.descriptionView.text = description
        } else if (action.id == MAXIMUM_AGE_LIMIT_ACTION_ID) {
            guidanceStylist.titleView.text = action.title
            // The text embeds the age-limit row's current description, e.g. the name of the
            // selected age level.
            val description = getString(R.string.profile_setting_max_age_limit_description, findActionById(ACCOUNT_AGE_LIMIT_ACTION_ID).description)
            guidanceStylist.descriptionView.text = description
        }
    }


    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            ACCOUNT_AGE_LIMIT_ACTION_ID -> {
                // the choice is made through the sub-actions
            }
            ACCOUNT_EROTIC_CONTENT_ACTION_ID -> {
                // the choice is made through the sub-actions
            }
            ACCOUNT_EDIT_PIN_ACTION_ID -> editProfilePresenter.changePin()

            ACCOUNT_NAME_ACTION_ID -> router.openEditProfileName(this, profile)

            // Stores the checkbox state and recomputes only the max age limit. The patch is sent
            // only if it differs from the profile's own patch, so a click that changes nothing
            // makes no request.
            MAXIMUM_AGE_LIMIT_ACTION_ID -> {
                maxAgeLimitEnabled = action.isChecked
                val patch = profile.getPatch()
                updateMaxAgeLimit(patch)
                if (patch != profile.getPatch()) {
                    editProfilePresenter.updateProfile(profile, patch)
                }
            }
        }
    }

    override fun onSubGuidedActionClicked(action: GuidedAction): Boolean {
        // Starts from the profile's current patch. Only the field of the clicked group is changed.
        val patch = profile.getPatch()
        when (action.checkSetId) {
            ACTION_ACCOUNT_AGE_LIMIT_GROUP -> {
                // Age sub-action ids are age-level ids (see addAgeLimitAction). An id not found in
                // ageLevelList keeps the current default.
                patch.setDefaultAgeLimitId(ageLevelList.findForId(action.id.toInt())?.id ?: profile.getDefaultAgeLimitId())
                // Keeps the max limit in step with the new default while the checkbox is off.
                updateMaxAgeLimit(patch)
            }
            ACTION_EROTIC_SETTINGS_GROUP -> patch.setEroticAllowed(action.id == EROTIC_CONTENT_ENABLED_ID)
        }
        if (patch != profile.getPatch()) {
            editProfilePresenter.updateProfile(profile, patch)
        }
        super.onSubGuidedActionClicked(action)
        // In Leanback, returning true collapses the sub-action list after a choice.
        return true
    }

    override fun onBackPressed(): Boolean {
        editProfilePresenter.onBackPressed(initialProfilePatch, profile)
        // Returns false so the back press continues after the presenter has both the starting
        // snapshot and the edited profile.
        return false
    }

    /**
     * With the checkbox on and a level of age 18 present, the max limit is that level's id.
     * Otherwise it equals the patch's default. Example: with the default set to level id 12 and
     * the checkbox off, the max limit also becomes id 12.
     */
    private fun updateMaxAgeLimit(patch: ProfilePatch) {
        val max = ageLevelList.items.find { it.age == 18 }
        if (maxAgeLimitEnabled && max != null) {
            patch.setMaxAgeLimitId(max.id)
        } else {
            patch.setMaxAgeLimitId(patch.getDefaultAgeLimitId())
        }
    }

    override fun addEditNameAction(currentName: String) {
        val editNameAction = GuidedAction.Builder(activity).apply {
            id(ACCOUNT_NAME_ACTION_ID)
            title(getString(R.string.profile_setting_name))
            description(currentName)
        }.build()
        // Each add method appends to the same list and re-sets it, so the order of the presenter's
        // calls fixes the row order.
        actions.add(editNameAction)
        setActions(actions)
    }

    override fun withRouter(action: Router.() -> Unit) {
        // Lets the presenter run navigation with this fragment's Router.
        router.action()
    }

    override fun setPinRequired(isPinRequired: Boolean) {
        // Seeding the flag here makes age-limit changes keep the max limit before the checkbox is
        // ever clicked.
        maxAgeLimitEnabled = isPinRequired
        val requirePinAction = GuidedAction.Builder(activity).apply {
            id(MAXIMUM_AGE_LIMIT_ACTION_ID)
            checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
            title(getString(R.string.profile_setting_max_age_limit))
            checked(isPinRequired)
        }.build()
        actions.add(requirePinAction)
        setActions(actions)
    }

    override fun addEditPinAction() {
        val changePinAction = GuidedAction.Builder(activity).apply {
            id(ACCOUNT_EDIT_PIN_ACTION_ID)
            title(getString(R.string.profile_setting_edit_pin))
        }.build()
        actions.add(changePinAction)
        setActions(actions)
    }

    override fun addAgeLimitAction() {
        val ageLimit = ageLevelList.findForId(profile.getDefaultAgeLimitId())
        val ageLimitAction = GuidedAction.Builder(activity).apply {
            id(ACCOUNT_AGE_LIMIT_ACTION_ID)
            title(R.string.profile_setting_age_limit)
            // Falls back to an empty description when the profile's default id is not in the list.
            description(ageLimit?.name ?: "")
            subActions(ageLevelList.items.map { age ->
                val ageLimitSubAction = GuidedAction.Builder(activity).apply {
                    id(age.id.toLong())
                    title(age.name)
                    // Only the level matching the profile's default is checked.
                    checked(age.id == ageLimit?.id)
                    checkSetId(ACTION_ACCOUNT_AGE_LIMIT_GROUP)
                }.build()
                ageLimitSubAction
            })
        }.build()
        actions.add(ageLimitAction)
        setActions(actions)
    }

    override fun addEroticSettingAction(eroticAllowed: Boolean) {
        val eroticAllowedString = getString(R.string.profile_setting_erotic_allowed)
        val eroticSettingAction = GuidedAction.Builder(activity).apply {
            id(ACCOUNT_EROTIC_CONTENT_ACTION_ID)
            title(R.string.profile_setting_erotic_content)
            description(getString(if (eroticAllowed) R.string.profile_setting_erotic_allowed else R.string.profile_setting_erotic_denied))

            // Both options share one check set, and exactly one of them starts checked.
            subActions(arrayOf(
                GuidedAction.Builder(activity).apply {
                    id(EROTIC_CONTENT_ENABLED_ID)
                    title(eroticAllowedString)
                    checked(eroticAllowed)
                    checkSetId(ACTION_EROTIC_SETTINGS_GROUP)
                }.build(),
                GuidedAction.Builder(activity).apply {
                    id(EROTIC_CONTENT_DISABLED_ID)
                    title(getString(R.string.profile_setting_erotic_denied))
                    checked(!eroticAllowed)
                    checkSetId(ACTION_EROTIC_SETTINGS_GROUP)
                }.build()
            ).toList())
        }.build()
        actions.add(eroticSettingAction)
        setActions(actions)
    }

    override fun onPatchApproved(patch: ProfilePatch) {
        // The profile changes only here, after the presenter approves. The rows below are
        // refreshed from the updated profile.
        profile.applyPatch(patch)

        val eroticAllowed = profile.isEroticAllowed()
        findActionById(ACCOUNT_EROTIC_CONTENT_ACTION_ID)?.description = getString(if (eroticAllowed) R.string.profile_setting_erotic_allowed else R.string.profile_setting_erotic_denied)
        notifyActionChanged(findActionPositionById(ACCOUNT_EROTIC_CONTENT_ACTION_ID))

        // The guidance title works as a check for whether the erotic row holds focus. Only then is
        // its shown description refreshed as well.
        if (guidanceStylist.titleView.text == getString(R.string.profile_setting_erotic_content)) {
            guidanceStylist.descriptionView.text = getString(if (profile.isEroticAllowed()) R.string.profile_setting_erotic_allowed else R.string.profile_setting_erotic_denied)
        }

        val ageLimitAction = findActionById(ACCOUNT_AGE_LIMIT_ACTION_ID)
        val ageLimitId = profile.getDefaultAgeLimitId()
        ageLimitAction.description = ageLevelList.findForId(ageLimitId)?.name ?: ""
        notifyActionChanged(findActionPositionById(ACCOUNT_AGE_LIMIT_ACTION_ID))
    }

    override fun showError(message: String?) {
        // A null message falls back to a generic edit-error text.
        Toasty.error(requireContext(), message
            ?: getString(R.string.profile_edit_error)).show()
    }

    override fun showPinChangedMessage() {
        Toasty.success(requireContext(), getString(R.string.pin_has_been_successfully_changed)).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private fun getEditProfileTitle(name: String?): String {
        return getString(R.string.profile_edit_name, name)
    }

    companion object {
        /**
         * Action ids must stay distinct, because findActionById and onGuidedActionClicked dispatch
         * on them. 5 and 8 are check-set group ids, compared with checkSetId.
         */
        private const val ACCOUNT_AGE_LIMIT_ACTION_ID = 1L
        private const val ACCOUNT_EDIT_PIN_ACTION_ID = 2L
        private const val ACCOUNT_NAME_ACTION_ID = 3L
        private const val MAXIMUM_AGE_LIMIT_ACTION_ID = 4L
        private const val ACTION_ACCOUNT_AGE_LIMIT_GROUP = 5
        private const val EROTIC_CONTENT_ENABLED_ID = 6L
        private const val EROTIC_CONTENT_DISABLED_ID = 7L
        private const val ACTION_EROTIC_SETTINGS_GROUP = 8
        private const val ACCOUNT_EROTIC_CONTENT_ACTION_ID = 9L

        fun newInstance(profile: Profile, ageLevelList: AgeLevelList): EditProfileFragment {
            val fragment = EditProfileFragment()
            val args = Bundle()
            // Keys must match the ones read by the lazy profile and ageLevelList properties.
            args.putSerializable("profile_arg", profile)
            args.putSerializable("age_level_list_arg", ageLevelList)
            fragment.arguments = args
            return fragment
        }
    }
}
