/*
 * Provides a leanback guided-step form for entering a bank card's number, expiry date and CVV,
 * with Next and Cancel buttons. Text edits reach onActionTextChanged through the
 * AddCardActionsStylist listener. That method sets a per-field filled flag, updates the card-brand
 * icon and enables Next only when all three flags are true. Clicking Next parses the fields into
 * InputCardData and hands it to the host activity. The host must implement CreateCardListener,
 * since onAttach rejects any other context. Subclasses supply the title, description, button text
 * and view-cache clearing.
 */
package com.tordaria.zabava.ui.purchase.card.view.addcard

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.guided.AddCardActionsStylist
import java.util.Calendar
import ru.rt.video.app.payment.api.data.BankCardType
import ru.rt.video.app.payment.api.data.InputCardData

/**
 * Ids 1 to 3 are the input fields and 4 and 5 the buttons; the when blocks below match on them.
 */
private const val ACTION_ID_CARD_NUMBER = 1L
private const val ACTION_ID_CARD_DATE = 2L
private const val ACTION_ID_CARD_CVV = 3L
private const val ACTION_ID_BUTTON_NEXT = 4L
private const val ACTION_ID_BUTTON_CANCEL = 5L

abstract class BaseCreateCardFragment : GuidedStepSupportFragment() {

    interface CreateCardListener {
        fun onCardAdded(cardData: InputCardData)
        fun onCancel()
    }

    /**
     * Each flag records whether its field passes its check; Next is enabled only while all three
     * are true.
     */
    private var cardNumberFilled = false
    private var dateFilled = false
    private var cvvFilled = false
    /**
     * Copied into InputCardData on Next; subclasses may toggle it.
     */
    var saveCard = true

    abstract fun getTitle(): String

    abstract fun getDescription(): String?

    @StringRes
    open fun getButtonTextRes() : Int {
        return R.string.payment_enter_card_save_card_button_next
    }

    /**
     * Set in onAttach; a Next or Cancel click before attach would throw.
     */
    private lateinit var createCardListener: CreateCardListener

    override fun onProvideTheme(): Int {
        return R.style.Theme_App_Leanback_GuidedStep_Cropped
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(getTitle(), getDescription(), "", null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val cardNumber = GuidedAction.Builder(activity)
                .id(ACTION_ID_CARD_NUMBER)
                .editDescription(R.string.payment_enter_new_number_hint)
                .editable(true)
                .build()
        val date = GuidedAction.Builder(requireContext())
                .id(ACTION_ID_CARD_DATE)
                .editDescription(R.string.payment_enter_new_valid_date_hint)
                .editable(true)
                .build()
        // Numeric keyboard with masked digits, applied both as the action's input type and as its
        // edit input type.
        val cvvInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val cvv = GuidedAction.Builder(requireContext())
                .id(ACTION_ID_CARD_CVV)
                .editDescription(R.string.payment_enter_card_cvv2_hint)
                .editable(true)
                .apply { this.inputType(cvvInputType) }
                .editInputType(cvvInputType)
                .build()
        actions.addAll(listOf(cardNumber, date, cvv))

        (guidedActionsStylist as AddCardActionsStylist).actionChangeListener = object : AddCardActionsStylist.OnActionChangeListener {
            override fun onActionTextChanged(action: GuidedAction) {
                this@BaseCreateCardFragment.onActionTextChanged(action)
            }

            override fun onActionDetailsChanged(action: GuidedAction) { }

            override fun onActionCheckedChanged(action: GuidedAction) { }
        }
    }

    override fun onCreateButtonActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Next starts disabled; onStart and onActionTextChanged enable it once all fields pass
        // their checks.
        val next = GuidedAction.Builder(activity)
                .id(ACTION_ID_BUTTON_NEXT)
                .title(getButtonTextRes())
                .id(ACTION_ID_BUTTON_NEXT)
                .enabled(false)
                .build()

        val cancel = GuidedAction.Builder(activity)
                .id(ACTION_ID_BUTTON_CANCEL)
                .title(R.string.payment_enter_card_back_back)
                .id(ACTION_ID_BUTTON_CANCEL)
                .build()

        actions.addAll(listOf(next, cancel))
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            ACTION_ID_BUTTON_NEXT -> {
                // Disabled before handing off, so repeated clicks do nothing until a field changes
                // or the fragment starts again.
                setNextButtonEnabled(false)
                // Spaces are removed, so a title like "1234 5678 9012 3456" becomes 16 digits.
                val cardNumber = findActionById(ACTION_ID_CARD_NUMBER).title.replace(" ".toRegex(), "")
                val inputValidityDate = findActionById(ACTION_ID_CARD_DATE).title.toString()
                val cvv = findActionById(ACTION_ID_CARD_CVV).title.toString()

                // Expiry date is entered as MM/YY
                val calendar = Calendar.getInstance()
                // Month is the text before the slash, or the whole text if there is no slash:
                // "07/25" gives "07", which becomes 7; non-numeric text throws
                // NumberFormatException.
                val month = inputValidityDate.substring(
                        0,
                        inputValidityDate.indexOf("/").let { if (it == -1) {inputValidityDate.length }else {it}})
                        .toInt()

                // Year is "20" plus the text after the slash, so "07/25" gives 2025; the month is
                // reduced by one because Calendar months start at 0, and the day is set to 1 while
                // the time of day stays the current time.
                calendar.set(
                        "20${inputValidityDate.substring(inputValidityDate.indexOf("/")
                                .let { if (it == -1) {0} else {it + 1} }, inputValidityDate.length)}".toInt(),
                        month - 1,
                        1)

                createCardListener.onCardAdded(InputCardData(cardNumber,
                        calendar.time,
                        cvv,
                        saveCard))
            }
            ACTION_ID_BUTTON_CANCEL -> {
                createCardListener.onCancel()
            }
        }
    }

    /**
     * Returning ACTION_ID_CURRENT keeps focus on the edited field instead of moving to the next
     * action.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long = GuidedAction.ACTION_ID_CURRENT

    fun onActionTextChanged(action: GuidedAction) {
        when (action.id) {
            ACTION_ID_CARD_NUMBER -> {
                // A null title counts as empty, which clears the icon.
                val text = action.title ?: ""
                val drawable = if (text.isNotEmpty()) {
                    val inputNumber = text.toString().replace(" ", "")
                    val length = inputNumber.length
                    val type = if (length == 0) {
                        BankCardType.UNKNOWN
                    } else {
                        // Prefixes of two and four digits decide the brand; with fewer digits,
                        // take returns what there is, so "5" gives an mmCode of 5.
                        val mmCode = inputNumber.take(2).toInt()
                        val bin = inputNumber.take(4).toInt()

                        // Branches are tried in order: "2201" hits MIR before the Mastercard
                        // range, "5412" gives mmCode 54 and Mastercard, and "6011" gives mmCode 60
                        // and Maestro; numbers longer than a branch's limit fall through.
                        when {
                            inputNumber.startsWith("4") && length <= 16 -> {
                                BankCardType.VISA
                            }
                            bin in 2200..2204 && length <= 16 -> {
                                BankCardType.MIR
                            }
                            (mmCode in 51..55 || bin in 2221..2720) && length <= 16 -> {
                                BankCardType.MASTERCARD
                            }
                            (mmCode == 50 || mmCode in 56..69) && length <= 19 -> {
                                BankCardType.MAESTRO
                            }
                            (bin == 6759 || inputNumber.take(6).toInt().let { it == 676770 || it == 676774 }) && length <= 19 -> {
                                BankCardType.MAESTRO
                            }
                            else -> {
                                BankCardType.UNKNOWN
                            }
                        }

                    }
                    when (type) {
                        BankCardType.VISA -> {
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_visa)
                        }
                        BankCardType.MASTERCARD -> {
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_mastercard)
                        }
                        BankCardType.MAESTRO -> {
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_maestro)
                        }
                        BankCardType.MIR -> {
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_mir)
                        }
                        else -> {
                            null
                        }
                    }
                } else {
                    null
                }
                // Set even when null, which removes a previous brand icon.
                action.icon = drawable
                // Length counts the raw title with spaces, so 16 digits in four space-separated
                // groups reach exactly 19.
                cardNumberFilled = text.length >= 19
                setNextButtonEnabled(cardNumberFilled && dateFilled && cvvFilled)
                notifyActionChanged(findActionPositionById(action.id))
            }

            ACTION_ID_CARD_CVV -> {
                val text = action.title ?: ""
                // Exactly three digits are accepted; a four-digit code leaves the flag false.
                cvvFilled = TextUtils.isDigitsOnly(text) && text.length == 3
                setNextButtonEnabled(cardNumberFilled && dateFilled && cvvFilled)
                notifyActionChanged(findActionPositionById(action.id))
            }

            ACTION_ID_CARD_DATE -> {
                val text = action.title ?: ""
                // Only the length is checked, matching the MM/YY form such as "07/25"; the
                // contents are parsed only on Next.
                dateFilled = text.length == 5
                setNextButtonEnabled(cardNumberFilled && dateFilled && cvvFilled)
                notifyActionChanged(findActionPositionById(action.id))
            }

        }
    }

    /**
     * Updates the button and notifies its adapter position, so the change is redrawn.
     */
    fun setNextButtonEnabled(isEnabled: Boolean) {
        findButtonActionById(ACTION_ID_BUTTON_NEXT).isEnabled = isEnabled
        notifyButtonActionChanged(findButtonActionPositionById(ACTION_ID_BUTTON_NEXT))
    }

    /**
     * Must stay an AddCardActionsStylist, because onCreateActions casts guidedActionsStylist to
     * it.
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return AddCardActionsStylist()
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int {
                return R.layout.guidance_add_card
            }
        }
    }

    override fun onCreateButtonActionsStylist(): GuidedActionsStylist {
        return AddCardActionsStylist.ButtonActionsStylist()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement CreateCardListener; otherwise attaching fails at once
        // with ClassCastException.
        if (context !is CreateCardListener) {
            throw ClassCastException("$context must implemented CreateCardListener")
        }
        createCardListener = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    abstract fun clearViewCache()

    /**
     * Reapplies the Next state from the flags, which are fields and so outlive view recreation.
     */
    override fun onStart() {
        super.onStart()
        setNextButtonEnabled(cardNumberFilled && dateFilled && cvvFilled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides the theme background of the button column.
        view.findViewById<View>(R.id.buttons_scroller).setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.background_color_overlay_0))
    }
}
