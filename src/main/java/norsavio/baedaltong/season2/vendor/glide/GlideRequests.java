/*
 * RequestManager subclass that hands out GlideRequest builders instead of plain RequestBuilders.
 * The base asBitmap, asDrawable and load methods create their builders through as, so overriding
 * as here is what lets their results be cast to GlideRequest. Request options are kept as
 * GlideOptions.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
  public GlideRequests(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    // Every typed builder is created here, and each one gets this manager and its context.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>)super.asBitmap();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>)super.asDrawable();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(String string) {
    // The base load(String) builds its request through asDrawable, which is why the result is
    // typed as Drawable.
    return (GlideRequest<Drawable>)super.load(string);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>)super.load(uri);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(Integer integer) {
    return (GlideRequest<Drawable>)super.load(integer);
  }

  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    // Options that are not already GlideOptions are copied onto a fresh GlideOptions through
    // apply, so the manager always stores this subclass; a GlideOptions argument is stored as
    // given.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
