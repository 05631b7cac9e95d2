/*
 * Hosts the purchase screens in one FrameLayout with id R.id.guided_content, and places
 * PurchaseHistoryFragment there as the root guided step on a fresh start. As the card form's
 * listener, it sends an entered card to the server with addBankCard. On success it pops the top
 * fragment; a failed call opens the error screen instead.
 */
package com.tordaria.zabava.ui.purchase.history

import android.os.Bundle
import android.widget.FrameLayout
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.TvApp
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.purchase.card.view.addcard.BaseCreateCardFragment
import com.tordaria.zabava.utils.Router
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.payment.api.data.InputCardData
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/** Payment methods and purchases; hosts the add-card step. */
class PurchaseHistoryActivity : BaseActivity(), BaseCreateCardFragment.CreateCardListener {
    @Inject lateinit var remoteApi: IRemoteApi
    @Inject lateinit var router: Router
    @Inject lateinit var rx: RxSchedulersAbs

    override fun inject() = (application as TvApp).appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.guided_content })
        // Skipped when state is restored, because the fragment manager re-creates the root step
        // itself; adding it again would stack a second copy.
        if (savedInstanceState == null) GuidedStepSupportFragment.addAsRoot(this, PurchaseHistoryFragment(), R.id.guided_content)
    }

    override fun onCardAdded(cardData: InputCardData) {
        remoteApi.addBankCard(cardData).ioToMain(rx).subscribe({ onCancel() }, { router.openErrorScreen() })
    }

    /**
     * Pops the top back-stack entry; onCardAdded uses this same path after a successful add.
     */
    override fun onCancel() = supportFragmentManager.popBackStack()
}
