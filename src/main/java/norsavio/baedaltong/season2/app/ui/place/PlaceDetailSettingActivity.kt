/*
 * Hosts a place-detail fragment for one chosen place. Callers launch it through start, which packs
 * the place as a Parceler parcel together with a method string. onCreate unpacks both and passes
 * them to the fragment, while the activity itself only supplies the toolbar and a default
 * cancelled result.
 */
package norsavio.baedaltong.season2.app.ui.place

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.model.PlaceResult

class PlaceDetailSettingActivity : BaseActivityV2<BaseViewModelV2<out BaseViewModelV2.BaseView,
        out BaseViewModelV2.BaseRepo>,
        BaseViewModelV2.BaseRepo>() {

  companion object {
    fun start(activity: Activity?, placeItem: PlaceResult.PlaceItem, method: String) {
      // Does nothing when the activity is null or not alive according to ActivityChecker, so the
      // caller gets no result in that case.
      if (ActivityChecker.isAlive(activity) && activity != null) {
        val intent = Intent(activity, PlaceDetailSettingActivity::class.java)
        intent.putExtra("place_item", Parcels.wrap(placeItem))
        intent.putExtra("method", method)
        // The caller matches request code 1006 in onActivityResult to read this screen's result.
        activity?.startActivityForResult(intent, 1006)
      }
    }
  }

  override fun createViewModel(repo: BaseViewModelV2.BaseRepo?):
          BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>? =
          null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Starts out cancelled, so the back button or the toolbar back button yields RESULT_CANCELED
    // unless another result is set later.
    setResult(Activity.RESULT_CANCELED)

    setContentView(R.layout.activity_place_detail_setting)
    val toolBar = findViewById<BdtTitleToolBar>(R.id.toolbar)
    toolBar.addLeftLayout(R.layout.button_back, View.OnClickListener {
      finish()
    })
    setupToolbar(toolBar)


    intent?.let {
      val placeItem = Parcels.unwrap<PlaceResult.PlaceItem>(it.getParcelableExtra("place_item"))
      val method = it.getStringExtra("method")

      ActivityUtils.replaceFragment(supportFragmentManager,
          PlaceDetailSettingFragment.newInstance(placeItem, method),
          R.id.container)
    }
  }
}
