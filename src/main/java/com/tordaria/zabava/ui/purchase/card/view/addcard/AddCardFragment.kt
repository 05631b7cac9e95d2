/*
 * Provides the add-card step without a purchase. It reuses the card form with fixed title and
 * description strings. It adds no save-card action, so saveCard keeps its default of true.
 */
package com.tordaria.zabava.ui.purchase.card.view.addcard

import android.view.View
import com.tordaria.zabava.tv.R

class AddCardFragment : BaseCreateCardFragment() {

    companion object {
        fun newInstance(): AddCardFragment {
            return AddCardFragment()
        }
    }

    override fun getTitle(): String {
        return getString(R.string.add_card_fragment_title)
    }

    override fun getDescription(): String? {
        return getString(R.string.add_card_fragment_description)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
