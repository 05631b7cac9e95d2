/*
 * Shows the card-entry step before a purchase or an account refill, driven by serialized
 * InputParams passed through the arguments. The params type picks the title, button text and
 * description. For a purchase, the description switches to the trial text while saveCard is on and
 * the option is a trial. When the params allow it, an extra checkable save-card action is added.
 * Toggling it rewrites the description view directly through a small view cache, which is cleared
 * when the view is destroyed.
 */
package com.tordaria.zabava.ui.purchase.card.view.addcard

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.GuidedAction
import com.tordaria.zabava.tv.R
import ru.rt.video.app.utils.withArguments
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible

class AddCardBeforeBuyFragment : BaseCreateCardFragment() {

    companion object {
        private const val INPUT_PARAMS = "INPUT_PARAMS"
        /**
         * Kept apart from the base form's action ids 1 to 5, so clicks on it reach only this
         * fragment's branch.
         */
        private const val ACTION_ID_SAVE_CARD = 6L

        fun newInstance(params: InputParams): AddCardBeforeBuyFragment {
            return AddCardBeforeBuyFragment().apply {
                withArguments(Pair(INPUT_PARAMS, params))
            }
        }
    }

    val params: InputParams by lazy {
        // Read lazily on first use; a fragment created without newInstance has no arguments, and
        // the !! throws.
        arguments!!.getSerializable(INPUT_PARAMS) as InputParams
    }

    override fun getTitle(): String {
        return when (params) {
            is AddCardBeforeRefillParams -> {
                getString(R.string.buy_with_card_fragment_title_refill)
            }
            else -> {
                getString(R.string.buy_with_card_fragment_title)
            }
        }
    }

    override fun getDescription(): String? {
        // The when is an expression with no else branch, so these two subtypes are all an
        // InputParams can be.
        return when (val inputParams = params) {
            is AddCardBeforeBuyParams -> {
                // Example: with saveCard on and a trial option, a missing trial description falls
                // back to the content name; turning saveCard off shows the full description
                // instead.
                if (saveCard && inputParams.purchaseOption.isTrial == true) {
                    inputParams.purchaseOption.purchaseInfo.trialFullDescription ?: inputParams.purchaseOption.contentName
                } else {
                    inputParams.purchaseOption.purchaseInfo.fullDescription
                }
            }
            is AddCardBeforeRefillParams -> ""
        }
    }

    override fun getButtonTextRes(): Int {
        return when (val inputParams = params) {
            is AddCardBeforeRefillParams -> R.string.refill_account_button
            is AddCardBeforeBuyParams -> {
                if (inputParams.purchaseOption.isServicePurchase) {
                    R.string.buy_with_card_fragment_subscribe_button
                } else {
                    R.string.buy_with_card_fragment_buy_button
                }
            }
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)
        if (params.canSaveCard) {
            actions.add(GuidedAction.Builder(activity)
                    .id(ACTION_ID_SAVE_CARD)
                    .checked(saveCard)
                    .build())
        }

    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        super.onGuidedActionClicked(action)
        when (action.id) {
            ACTION_ID_SAVE_CARD -> {
                // Derives the new state from the action's checked flag and writes it back, so
                // saveCard and the checkbox stay equal.
                saveCard = !action.isChecked
                action.isChecked = saveCard
                notifyActionChanged(findActionPositionById(ACTION_ID_SAVE_CARD))

                when(val inputParams = params) {
                    is AddCardBeforeBuyParams -> {
                        // Repeats the getDescription rule, because the guidance text is built once
                        // and must be patched in place after a toggle.
                        if (saveCard && inputParams.purchaseOption.isTrial == true) {
                            (findCachedView(R.id.guidance_description) as AppCompatTextView).text =
                                    inputParams.purchaseOption.purchaseInfo.trialFullDescription ?: inputParams.purchaseOption.contentName
                        } else {
                            (findCachedView(R.id.guidance_description) as AppCompatTextView).text =
                                    inputParams.purchaseOption.purchaseInfo.fullDescription
                        }
                    }
                    is AddCardBeforeRefillParams -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the guidance views already exist for the cached lookup.
        if (params is AddCardBeforeRefillParams) {
            (findCachedView(R.id.guidance_bottom_text) as AppCompatTextView).makeGone()
        } else {
            (findCachedView(R.id.guidance_bottom_text) as AppCompatTextView).makeVisible()
        }
    }


    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null entry, whether never looked up or not found earlier, triggers a fresh
        // findViewById.
        var view = viewCache!![id]

        if (view == null) {
            // Returns null without caching while the fragment has no view.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View?>(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Called from onDestroyView, so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

}
