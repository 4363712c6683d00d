package norsavio.baedaltong.season2.app.ui.main.contract;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtMainToolBar;
import norsavio.baedaltong.season2.app.model.PromotionListData;

/**
 * Contract between MainActivity and MainViewModel. The side menu and the fragments shown in
 * container_main reach the activity through these interfaces.
 */
public interface MainContract {

    interface View extends BaseViewModelV2.BaseView, BdtMainToolBar.InteractWithActivity {
        void showPlaceName(String placeName);

        void showLoading();

        void hideLoading();

        /**
         * Called once main.aspx has been applied; the fragment in container_main is told that the
         * app data is ready.
         */
        void showMainInfo();

        /**
         * Main popups and opt-in popups from promotion/list, in the order the server gave them.
         */
        void showPopups(List<PromotionListData.PopupData> list, List<PromotionListData.PopupData> pcList);

        void refreshBanners();

        void showMessage(int resId);

        void setRefreshing(boolean refreshing);

        boolean isDrawerOpen();

        void openDrawer();

        void closeDrawer();

        /**
         * True while the home screen (not a shop list) fills container_main.
         */
        boolean isBottomSheetShowing();

        void showExitGuide();

        void showEvaluateDialog();

        void exitApp();
    }

    /**
     * Implemented by the fragments of container_main that wait for the main info.
     */
    interface AppDataCallBack {
        void onAppDataReady();
    }
}
