/*
 * Subclass of Glide's RequestOptions whose overrides only narrow the return type to GlideOptions,
 * so chained calls keep the subclass without casts at the call site. Each override calls the base
 * method and casts the result. The cast holds because the base returns this object or a clone of
 * it, and cloning keeps the runtime class. GlideRequests stores its request options as this type.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Glide rejects multipliers outside 0 to 1 with an IllegalArgumentException; for example, 0.5
   * loads at half the target size.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions sizeMultiplier(float val) {
    return (GlideOptions) super.sizeMultiplier(val);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions skipMemoryCache(boolean val) {
    return (GlideOptions) super.skipMemoryCache(val);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions override(int value) {
    // The single-value form sets width and height to the same size; for example, 100 gives a 100
    // by 100 target.
    return (GlideOptions) super.override(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions placeholder(int i) {
    // The int is a resource id that is drawn while the load runs.
    return (GlideOptions) super.placeholder(i);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions useAnimationPool(boolean val) {
    return (GlideOptions) super.useAnimationPool(val);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions error(int i) {
    // The int is a resource id that is shown when the load fails.
    return (GlideOptions) super.error(i);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions signature(Key signature) {
    // The signature key becomes part of the cache key, so changing it makes earlier cached results
    // miss.
    return (GlideOptions) super.signature(signature);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions clone() {
    // Object cloning keeps the runtime class, which is what lets this cast and the casts in the
    // other overrides hold.
    return (GlideOptions) super.clone();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final <T> GlideOptions set(Option<T> option, T value) {
    return (GlideOptions) super.set(option, value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions decode(Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions encodeFormat(Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions optionalCenterCrop() {
    // The optional variant skips resource types that have no matching transformation; centerCrop
    // below fails for those types instead.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions apply(RequestOptions o) {
    // Copies the values that are explicitly set on the given options onto this one; GlideRequests
    // uses this to convert plain RequestOptions.
    return (GlideOptions) super.apply(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions circleCrop() {
    // Crops to a centered circle and leaves the area outside it transparent.
    return (GlideOptions) super.circleCrop();
  }

}
