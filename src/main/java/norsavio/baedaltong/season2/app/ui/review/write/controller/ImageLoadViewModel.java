/*
 * Starts gallery picking or camera capture for a review image and turns the activity result back
 * into a Uri. Each start method checks runtime permissions first. If they are missing, it requests
 * them, stores the intended intent action in the repo as the pending action, and returns without
 * launching anything. The camera path stores a fresh temp file name in the repo before launching,
 * and handleActivityResult rebuilds the same file from that stored name, so the repo must keep it
 * across the round trip. Request code 1017 links the gallery launch to its result, and 1018 does
 * the same for the camera.
 */
package norsavio.baedaltong.season2.app.ui.review.write.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.helper.activity.PermissionUtilActivity;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ImageLoadContract;
import norsavio.baedaltong.season2.util.ArrayUtils;

public class ImageLoadViewModel {

	private static final String TAG = "ImageLoadViewModel";

	private ImageLoadContract.View view;
	private ImageLoadContract.Repo repo;

	public ImageLoadViewModel(ImageLoadContract.View view, ImageLoadContract.Repo repo) {
		this.view = view;
		// The view gets this instance during construction, before repo is assigned.
		this.view.attachViewModel(this);
		this.repo = repo;
	}

	public void requestGalleryImage(Activity activity) {
		if (activity == null) {
			return;
		}

		boolean hasPermission = PermissionUtilActivity.checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		if (!hasPermission) {
			PermissionUtilActivity.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
			repo.setPendingAction(Intent.ACTION_PICK);
			return;
		}

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
		photoPickerIntent.setType("image/*");
		activity.startActivityForResult(photoPickerIntent, 1017);
	}

	public void requestCameraImage(Activity activity) {
		if (activity == null) {
			return;
		}

		// A new name such as "1018_<millis>.jpg" is stored on every call, even one that ends up
		// waiting for permissions.
		repo.setTempFilePath(createTempFileName());

		boolean hasPermission = PermissionUtilActivity.checkPermissions(
				activity,
				new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

		if (!hasPermission) {
			PermissionUtilActivity.requestPermissions(
					activity,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
			repo.setPendingAction(MediaStore.ACTION_IMAGE_CAPTURE);
			return;
		}

		boolean isSuccess = hasCameraApp(activity);
		if (isSuccess) {
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The file sits in the app's own external DCIM directory. A leftover file with the
			// same name is deleted first, and a failed delete is only logged.
			File photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), repo.getTempFilePath());
			if (photoFile.exists() && !photoFile.delete()) {
				Timber.w("The temp file cannot be deleted.");
			}

			try {
				// createNewFile returns false when the file already exists, which here happens if
				// the delete above failed, and then the temp file error is shown.
				boolean result = photoFile.createNewFile(); // 0, -.-;; 왜 false?
				if (!result) {
					view.showTempFileError();
					return;
				}

				// The authority string must match the FileProvider declared for the app, otherwise
				// getUriForFile throws.
				Uri outputUri = FileProvider.getUriForFile(activity, "norsavio.baedaltong.season2.fileprovider", photoFile);
				List<String> cameraPackages = findCameraPackages(activity, captureIntent);
				// Read and write access is granted to every package that resolves the capture
				// intent, so whichever camera app runs can write to the content Uri.
				grantUriPermissions(activity, cameraPackages, outputUri);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				activity.startActivityForResult(captureIntent, 1018);

			} catch (IOException e) {
				Timber.d(e);
				view.showTempFileError();
			}

		} else {
			view.showCameraUnavailable();
		}
	}

	public Uri handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Returns null for request code 1002, for any result other than RESULT_OK, and for request
		// codes other than 1017 or 1018.
		if (requestCode != 1002 && resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			if (requestCode == 1017) {
				uri = data.getData();

			} else if (requestCode == 1018) {
				// This rebuilds the path from the name stored in requestCameraImage, and it yields
				// no Uri if the camera app left no file behind.
				File photoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), repo.getTempFilePath());
				if (photoFile.exists()) {
					uri = Uri.fromFile(photoFile);
				}
			}
			return uri;
		}
		return null;
	}

	private String createTempFileName() {
		return 1018 + "_" + System.currentTimeMillis() + ".jpg";
	}

	public boolean hasCameraApp(Context context) {
		// The check is true when at least one activity handles ACTION_IMAGE_CAPTURE under
		// MATCH_DEFAULT_ONLY.
		return !ArrayUtils.isEmpty(
				context.getPackageManager().queryIntentActivities(new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY));
	}

	private List<String> findCameraPackages(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();

		List<String> resultList = new ArrayList<>();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : list) {
			resultList.add(resolveInfo.activityInfo.packageName);
		}
		return resultList;
	}

	private void grantUriPermissions(Context context, List<String> packages, Uri uri) {
		for (String packageName : packages) {
			context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}

	public ImageLoadContract.Repo getRepo() {
		return repo;
	}
}
