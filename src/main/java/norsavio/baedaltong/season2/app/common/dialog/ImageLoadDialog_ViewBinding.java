/*
 * Connects ImageLoadDialog's gallery and camera buttons to its onClick through debouncing click
 * listeners, and keeps the views so unbind can detach them.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class ImageLoadDialog_ViewBinding implements Unbinder {
  private ImageLoadDialog target;

  private View galleryButtonView;

  private View cameraButtonView;

  public ImageLoadDialog_ViewBinding(ImageLoadDialog target) {
    // Without an explicit source, views are looked up from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ImageLoadDialog_ViewBinding(final ImageLoadDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.photo_from_gallery_button, "method 'onClick'");
    galleryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_from_camera_button, "method 'onClick'");
    cameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is an error; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    galleryButtonView.setOnClickListener(null);
    galleryButtonView = null;
    cameraButtonView.setOnClickListener(null);
    cameraButtonView = null;
  }
}
