/*
 * Declares the view type that each adapter item reports through getViewType.
 */
package norsavio.baedaltong.season2.app.base.adapter;

public interface BaseRecyclerAdapterItem {

    int getViewType();
}
