/*
 * Themed dialog with a dismiss button that offers gallery and camera as image sources. It hands
 * each choice to an attached ImageLoadViewModel along with the owner activity, then closes itself.
 * It hides the camera choice when no camera app is available, and shows toast errors when asked
 * through the view contract.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ImageLoadContract;
import norsavio.baedaltong.season2.app.ui.review.write.controller.ImageLoadViewModel;

public class ImageLoadDialog extends BdtThemeDialog implements ImageLoadContract.View {

    private ImageLoadViewModel viewModel;

    public ImageLoadDialog(Activity activity) {
        super(activity, true);
        setContentView(R.layout.dialog_image_load);
        // The owner activity is what the view model receives on each request.
        setOwnerActivity(activity);
    }

    @Override
    public void attachViewModel(ImageLoadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without a view model nothing is checked and the camera button stays visible.
        if (viewModel == null) {
            return;
        }

        // 카메라 사용이 불가능한 환경인 경우에는 카메라 버튼을 보여주지 않는다.
        if (!viewModel.hasCameraApp(getContext())) {
            findView(R.id.photo_from_camera_button).setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClick(View v) {
        if (viewModel == null) {
            return;
        }

        // The view binding wires both buttons here; any clicked id still ends in dismiss.
        switch (v.getId()) {
            case R.id.photo_from_gallery_button:
                viewModel.requestGalleryImage(getOwnerActivity());
                break;
            case R.id.photo_from_camera_button:
                viewModel.requestCameraImage(getOwnerActivity());
                break;
        }
        dismiss();
    }

    @Override
    public void showTempFileError() {
        ToastManager
                .showShort(getContext(), R.string.msg_cannot_create_file);
    }

    @Override
    public void showCameraUnavailable() {
        ToastManager
                .showShort(getContext(), R.string.msg_cannot_use_camera);
    }
}
