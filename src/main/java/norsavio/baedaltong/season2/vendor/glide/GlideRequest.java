/*
 * Typed request builder that narrows the return type of selected RequestBuilder methods to
 * GlideRequest, so chains stay on this class. Instances come from GlideRequests.as, which calls
 * the package-private constructor. The other overrides forward to the base method and cast the
 * result, relying on the base returning this builder or a clone of it.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

  /**
   * Package-private, so only code in this package, such as GlideRequests, can create requests.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> apply(RequestOptions o) {
    return (GlideRequest<TranscodeType>) super.apply(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> o) {
    return (GlideRequest<TranscodeType>) super.transition(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> listener(
      RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Loads the same model again at the given fraction of the target size and shows it until the
    // full load finishes; Glide requires a value from 0 to 1.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Object o) {
    // The overloads differ only in model type: a String URL or path, a Uri, or an Integer resource
    // id, while Object accepts any model Glide has a loader for.
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Integer integer) {
    return (GlideRequest<TranscodeType>) super.load(integer);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

}
