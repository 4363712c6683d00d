/*
 * Shows a permission-information dialog during splash that cannot be cancelled, and closes it when
 * its view model emits on permissionSubject, after telling the splash view to show its initial
 * screen. The subscription is made when the dialog is attached to a window and disposed when it is
 * detached, so events only act while the dialog is on screen.
 */
package norsavio.baedaltong.season2.app.ui.splash.dialog

import android.content.Context
import android.support.v4.util.Pair
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.dialog.BdtThemeDialog
import norsavio.baedaltong.season2.app.ui.splash.contract.SplashContract
import norsavio.baedaltong.season2.app.ui.splash.controller.AppRequiredPermissionInfoViewModel
import norsavio.baedaltong.season2.databinding.DialogAppRequiredPermissionInfoBinding

class AppRequiredPermissionInfoDialog(context: Context, view: SplashContract.View) : BdtThemeDialog(context, false) {
    private val viewModel: AppRequiredPermissionInfoViewModel by lazy {
        AppRequiredPermissionInfoViewModel()
    }

    private var disposable: Disposable? = null

    private val contractView: SplashContract.View = view

    init {
        window?.attributes?.windowAnimations = R.style.BdtPopupAnimation

        // Outside touches and the back key cannot close the dialog, so only the permission event
        // ends it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // The first access to viewModel here creates it lazily, and the binding then reads from
        // that one instance.
        val binding = inflateBinding(R.layout.dialog_app_required_permission_info) as DialogAppRequiredPermissionInfoBinding
        binding.setViewModel(viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Pairs the splash view with the permission event, then hands control back to the splash screen
        disposable =
            Flowable.zip<SplashContract.View, Class<Void>, Pair<SplashContract.View, Class<Void>>>(
                Flowable.just(contractView),
                viewModel.permissionSubject.onBackpressureDrop(),
                BiFunction<SplashContract.View, Class<Void>, Pair<SplashContract.View, Class<Void>>> { t1, t2 -> Pair(t1, t2) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Pair<SplashContract.View, Class<Void>>> { pair ->
                    pair.first!!.showInitialScreen()
                    // Flowable.just supplies a single view, so the zip emits at most one pair and
                    // only the first permission event gets here. Dismissing removes the window,
                    // which leads to onDetachedFromWindow.
                    dismiss()
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The subscription is null if the dialog was never attached. One that is already disposed
        // is skipped, so a repeated detach does nothing.
        disposable?.let {
            if (it.isDisposed) {
                return@let
            }
            it.dispose()
        }
    }
}
