package norsavio.baedaltong.season2.app.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even gaps between the cells of a grid: the given space in dp between columns and between rows,
 * none at the outer edges. The span count is read from the GridLayoutManager on every pass, so a
 * span change (grid/list toggle) needs no new decoration. Other layout managers count as one span.
 */
public class GridSeparateDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSeparateDecoration(Context context, int spaceDp) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        int column = position % spanCount;
        // Each cell gives up the same width: the left part of the gap before it, the right part of
        // the gap after it.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
