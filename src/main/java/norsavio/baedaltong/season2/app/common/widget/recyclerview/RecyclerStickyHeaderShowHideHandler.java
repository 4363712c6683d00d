package norsavio.baedaltong.season2.app.common.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slides a header that sits over a list out of sight while the list scrolls down and back in while
 * it scrolls up. show() brings it back at once from code.
 */
public class RecyclerStickyHeaderShowHideHandler extends RecyclerView.OnScrollListener {
    private static final long DURATION = 200L;

    private final View header;
    private boolean shown = true;

    public RecyclerStickyHeaderShowHideHandler(View header) {
        this.header = header;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) {
            hide();
        } else if (dy < 0) {
            show();
        }
    }

    public void show() {
        if (header == null || shown) {
            return;
        }
        shown = true;
        header.animate().cancel();
        header.animate().translationY(0).setDuration(DURATION).start();
    }

    public void hide() {
        if (header == null || !shown) {
            return;
        }
        shown = false;
        header.animate().cancel();
        header.animate().translationY(-header.getHeight()).setDuration(DURATION).start();
    }
}
