/*
 * Declares the view callbacks and repo state that ImageLoadViewModel uses: an action deferred
 * while permissions are requested, and the camera temp file name.
 */
package norsavio.baedaltong.season2.app.ui.review.write.contract;

import norsavio.baedaltong.season2.app.ui.review.write.controller.ImageLoadViewModel;

public class ImageLoadContract {

	public interface View {
		void attachViewModel(ImageLoadViewModel viewModel);

		void showTempFileError();
		void showCameraUnavailable();
	}

	public interface Repo {

		String getPendingAction();
		void setPendingAction(String action);

		String getTempFilePath();
		void setTempFilePath(String path);
	}
}
