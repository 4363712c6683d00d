package norsavio.baedaltong.season2.app.common.widget.toolbar;

/**
 * Marker type implemented by BdtTitleToolBar.
 */
public interface BdtToolbarView {
    // 현재 별도의 메소드를 가지지 않는 Interface
}
