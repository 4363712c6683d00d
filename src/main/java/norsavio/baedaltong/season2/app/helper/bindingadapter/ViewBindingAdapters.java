package norsavio.baedaltong.season2.app.helper.bindingadapter;

import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Binding adapters called by the binding classes. The image-resource adapters are one adapter
 * under the attribute names the layouts use: a resource id of 0 clears the image.
 */
public class ViewBindingAdapters {

    private ViewBindingAdapters() {
    }

    @BindingAdapter("imageResource")
    public static void setImageResource(ImageView view, @DrawableRes int resId) {
        if (resId == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }

    @BindingAdapter("imageRes")
    public static void setImageRes(ImageView view, @DrawableRes int resId) {
        setImageResource(view, resId);
    }

    @BindingAdapter("drawableResId")
    public static void setDrawableResId(ImageView view, @DrawableRes int resId) {
        setImageResource(view, resId);
    }

    @BindingAdapter("icon")
    public static void bindIcon(ImageView view, @DrawableRes int resId) {
        setImageResource(view, resId);
    }

    /**
     * Loads the image at url; a blank url clears the view.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String url) {
        if (url == null || url.trim().isEmpty()) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    @BindingAdapter("selected")
    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }
}
