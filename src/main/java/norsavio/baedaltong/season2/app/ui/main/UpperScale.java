/*
 * A Visibility transition that grows a view from a fraction of its scale while sliding it in from
 * above, and reverses this when the view disappears. onAppear and onDisappear both pass
 * createScaleAnimator a start and end scale factor and a start and end vertical offset. That
 * method runs the scale and translation animations together and restores the view's own scale and
 * translation when the transition ends. A negative scale passed to the constructor is clamped to
 * zero.
 */
package norsavio.baedaltong.season2.app.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(14)
public class UpperScale extends Visibility {
    private float scale = 0.0f;

    public UpperScale(float scale) {
        this.scale = scale < 0.0f ? 0.0f : scale;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        if ((transitionValues.view instanceof View)) {
            // The captured scale lets a view that is still mid-animation start from where it is,
            // rather than from the scale factor.
            transitionValues.values.put("scale:scaleX", transitionValues.view.getScaleX());
            transitionValues.values.put("scale:scaleY", transitionValues.view.getScaleY());
        }
    }

    private Animator createScaleAnimator(View parent, float sx, float dx, float sy, float dy,
                                         TransitionValues transitionValues) {
        float prevScaleX = parent.getScaleX();
        float prevScaleY = parent.getScaleY();
        float prevTranslationY = parent.getTranslationY();

        // The factors are relative to the view's current scale, and the Y axis uses the same
        // factors as X, so both axes scale equally.
        float startScaleX = prevScaleX * sx;
        float endScaleX = prevScaleX * dx;
        float startScaleY = prevScaleY * sx;
        float endScaleY = prevScaleY * dx;

        if (transitionValues != null) {
            Float savedScaleX = (Float) transitionValues.values.get("scale:scaleX");
            Float savedScaleY = (Float) transitionValues.values.get("scale:scaleY");
            // A captured scale that differs from the current one replaces the computed start
            // value.
            if (savedScaleX != null && savedScaleX != prevScaleX) {
                startScaleX = savedScaleX;
            }
            if (savedScaleY != null && savedScaleY != prevScaleY) {
                startScaleY = savedScaleY;
            }
        }

        parent.setScaleX(startScaleX);
        parent.setScaleY(startScaleY);
        parent.setTranslationY(sy);

        // Equal start and end offsets, as with a scene root of zero height, produce no animator.
        if (sy == dy) {
            return null;
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(parent, View.SCALE_X, startScaleX, endScaleX),
                    ObjectAnimator.ofFloat(parent, View.SCALE_Y, startScaleY, endScaleY),
                    ObjectAnimator.ofFloat(parent, View.TRANSLATION_Y, sy, dy));

            // The listener restores the values read before the animation and then removes itself,
            // so it runs only once.
            this.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    parent.setScaleX(prevScaleX);
                    parent.setScaleY(prevScaleY);
                    parent.setTranslationY(prevTranslationY);
                    transition.removeListener(this);
                }
            });

            return set;
        }
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Example: with scale 0.5, translationY 0 and a root height of 1000, the view goes from
        // half its scale at offset -500 to full scale at 0.
        return createScaleAnimator(view,
                scale,
                1.0f,
                (view.getTranslationY() - (float) sceneRoot.getHeight()) / 2.0f,
                view.getTranslationY() / 2.0f,
                startValues);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return createScaleAnimator(view,
                1.0f,
                scale,
                view.getTranslationY() / 2.0f,
                (view.getTranslationY() - (float) sceneRoot.getHeight()) / 2.0f,
                startValues);
    }
}
