package norsavio.baedaltong.season2.app.common.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

import io.reactivex.Observable;

/**
 * Scroll edges of a RecyclerView as Rx streams.
 */
public class RxRecyclerViewScrollEdge {

    private RxRecyclerViewScrollEdge() {
    }

    /**
     * Emits true when the list reaches its top edge and false when it leaves it; only changes are
     * emitted. The scroll listener is removed when the subscription is disposed.
     */
    public static Observable<Boolean> topReached(RecyclerView recyclerView) {
        return Observable.<Boolean>create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(!view.canScrollVertically(-1));
                    }
                }
            };
            recyclerView.addOnScrollListener(listener);
            emitter.setCancellable(() -> recyclerView.removeOnScrollListener(listener));
        }).distinctUntilChanged();
    }

    /**
     * Emits each time a scroll leaves a list that shows items at its bottom edge: the cue for the next page.
     */
    public static Observable<Class<Void>> bottomReached(RecyclerView recyclerView) {
        return Observable.<Class<Void>>create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (!emitter.isDisposed() && view.getAdapter() != null && view.getAdapter().getItemCount() > 0
                            && !view.canScrollVertically(1)) {
                        emitter.onNext(Void.class);
                    }
                }
            };
            recyclerView.addOnScrollListener(listener);
            emitter.setCancellable(() -> recyclerView.removeOnScrollListener(listener));
        });
    }
}
