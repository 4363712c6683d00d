/*
 * Base view holder that binds annotated views with ButterKnife, then calls init for subclass
 * setup, and passes row clicks to a listener along with the adapter position.
 */
package norsavio.baedaltong.season2.app.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import norsavio.baedaltong.season2.app.base.adapter.BaseRecyclerAdapterItem;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.OnViewHolderItemClickListener;

public class BaseViewHolder<T extends BaseRecyclerAdapterItem>
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    private OnViewHolderItemClickListener clickListener;
    private T item;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // init runs inside this constructor, so subclass fields with initialisers are still unset
        // when it is called.
        init();
    }

    protected void init() {

    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public void setOnItemClickListener(OnViewHolderItemClickListener clickListener) {
        this.clickListener = clickListener;
        // Clicks reach onClick only after this call, because it registers the holder on the row
        // view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            int pos = getAdapterPosition();
            // NO_POSITION means the row was removed or its position is waiting for a layout
            // update, so the click is dropped.
            if (pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, pos);
            }
        }
    }
}
