/*
 * Holds display settings for the web screen: back-button style, zoom control, a right-item layout
 * resource, a save-right-item flag, and screen type, screen name and title strings. Instances come
 * from the Builder, from the all-fields constructor that the parcel reader uses, or from the empty
 * constructor. The empty constructor keeps the defaults ARROW, false, 0, false and empty strings.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;
import android.content.res.Resources;

import org.parceler.Parcel;

@Parcel
public class BdtWebOptions {
    public enum BackButtonStyle {
        ARROW,
        X
    }

    private BackButtonStyle backButtonStyle = BackButtonStyle.ARROW;
    private boolean useZoomControl;
    private int rightItemLayoutResId;
    private boolean useSaveRightItem;
    private String screenType = "";
    private String screenName = "";
    private String title = "";

    /**
     * Mutates the one BdtWebOptions created in its constructor. build returns that same instance,
     * so setter calls made after build still change the returned object.
     */
    public static class Builder {
        private BdtWebOptions options;
        private Resources res;

        /**
         * The Context is used only for its Resources, which setTitleResId reads later.
         */
        public Builder(Context context) {
            options = new BdtWebOptions();
            res = context.getResources();
        }

        public BdtWebOptions build() {
            return options;
        }

        public Builder setBackButtonStyle(BackButtonStyle backButtonStyle) {
            options.backButtonStyle = backButtonStyle;
            return this;
        }

        public Builder setUseZoomControl(boolean useZoomControl) {
            options.useZoomControl = useZoomControl;
            return this;
        }

        public Builder setRightItemLayoutResId(int layoutResId) {
            options.rightItemLayoutResId = layoutResId;
            return this;
        }

        public Builder setScreenType(String screenType) {
            options.screenType = screenType;
            return this;
        }

        public Builder setScreenName(String screenName) {
            options.screenName = screenName;
            return this;
        }

        /**
         * Resolves the string immediately from the resources captured at construction. An unknown
         * id makes Resources.getString throw, and a later setTitle call overwrites the result.
         */
        public Builder setTitleResId(int titleResId) {
            options.title = res.getString(titleResId);
            return this;
        }

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setUseSaveRightItem(boolean useSaveRightItem) {
            options.useSaveRightItem = useSaveRightItem;
            return this;
        }
    }

    public BdtWebOptions() {
    }

    /**
     * Takes the style, then the two booleans before the layout id, matching the order
     * BdtWebOptions$$Parcelable reads them. Null strings and a null style are kept as given,
     * replacing the defaults.
     */
    public BdtWebOptions(BackButtonStyle backButtonStyle, boolean useZoomControl, boolean useSaveRightItem, int rightItemLayoutResId, String screenType, String screenName, String title) {
        this.backButtonStyle = backButtonStyle;
        this.useZoomControl = useZoomControl;
        this.useSaveRightItem = useSaveRightItem;
        this.rightItemLayoutResId = rightItemLayoutResId;
        this.screenType = screenType;
        this.screenName = screenName;
        this.title = title;
    }

    public BackButtonStyle getBackButtonStyle() {
        return backButtonStyle;
    }

    public boolean isUseZoomControl() {
        return useZoomControl;
    }

    public int getRightItemLayoutResId() {
        return rightItemLayoutResId;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUseSaveRightItem() {
        return useSaveRightItem;
    }
}
