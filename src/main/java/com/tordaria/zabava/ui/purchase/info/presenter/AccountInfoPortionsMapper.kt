/*
 * Turns an AccountSummary into the rows shown on the account info screen, as an RxJava Function so
 * it can be passed to a map step. Every label and fallback text comes from the presenter's
 * resourceResolver.
 */
package com.tordaria.zabava.ui.purchase.info.presenter

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.purchase.info.view.AccountInfoPortion
import io.reactivex.functions.Function
import ru.rt.video.app.utils.kopecksToRubles
import ru.rt.video.app.payment.api.data.AccountSummary

/**
 * Keeps the presenter only to reach its resourceResolver for localized strings.
 */
class AccountInfoPortionsMapper(private val presenter: AccountInfoPresenter) : Function<AccountSummary, List<AccountInfoPortion>> {
    override fun apply(summary: AccountSummary): List<AccountInfoPortion> {
        // Rows come out in a fixed order: balance, account number, support number. Every element
        // is non-null, so filterNotNull keeps all three. A null account number shows the
        // invalid-number text instead.
        return arrayOf<AccountInfoPortion?>(
            AccountInfoPortion(
                presenter.resourceResolver.getString(R.string.account_info_frgmnt_ballance_text),
                // balance converted to a float value for display, 0 when unknown
                presenter.resourceResolver.getString(R.string.value_rubles, summary.ossBalance?.let { it.kopecksToRubles() } ?: 0f)
            ),
            AccountInfoPortion(
                presenter.resourceResolver.getString(R.string.account_info_frgmnt_number_text),
                summary.ossAccountNumber ?: presenter.resourceResolver.getString(R.string.account_info_frgmnt_invalid_number)
            ),
            AccountInfoPortion(
                presenter.resourceResolver.getString(R.string.account_info_frgmnt_support_number_text),
                presenter.resourceResolver.getString(R.string.account_info_support_number)
            )
        )
            .filterNotNull()
    }
}
