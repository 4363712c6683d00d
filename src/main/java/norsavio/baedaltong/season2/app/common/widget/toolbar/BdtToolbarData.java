/*
 * Supplies the title resource and left button kind, matching the arguments of setTitleAndButton.
 */
package norsavio.baedaltong.season2.app.common.widget.toolbar;

public interface BdtToolbarData {
    int getTitleResId();

    BdtTitleToolBar.Type getButtonType();
}
