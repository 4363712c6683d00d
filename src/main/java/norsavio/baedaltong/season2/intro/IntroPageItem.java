/*
 * Holds one intro page's description as parsed from the tutorial XML: its type, its content URL,
 * and the image URL and size of its bottom button. Type defaults to "web" and the button size
 * defaults to WRAP_CONTENT when the document omits them.
 */
package norsavio.baedaltong.season2.intro;

import android.text.TextUtils;
import android.view.ViewGroup;

import norsavio.baedaltong.season2.log.BLog;

public class IntroPageItem {
    protected static final String TAG = "IntroPageItem";

    /**
     * Default used when a page has no type element. IntroLayout treats only "web" entries as
     * needing no download.
     */
    private String mType = "web";

    private String mUrl = null;
    private String mBottomButtonImageUrl = null;
    private int mBottomButtonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mBottomButtonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int getBottomButtonHeight() {
        return mBottomButtonHeight;
    }

    /**
     * Takes the size as text. Empty or null input keeps the current value, "120" stores 120, and
     * text that is not an integer, such as "120px", is logged and leaves the value unchanged.
     */
    public void setBottomButtonHeight(String mBottomButtonHeight) {
        if (!TextUtils.isEmpty(mBottomButtonHeight)) {
            try {
                this.mBottomButtonHeight = Integer.valueOf(mBottomButtonHeight);
            } catch (NumberFormatException ex) {
                BLog.printStackTrace(TAG, ex);
            }
        }
    }

    public String getBottomButtonImageUrl() {
        return mBottomButtonImageUrl;
    }

    public void setBottomButtonImageUrl(String mBottomButtonImageUrl) {
        this.mBottomButtonImageUrl = mBottomButtonImageUrl;
    }

    public int getBottomButtonWidth() {
        return mBottomButtonWidth;
    }

    /**
     * Parses its input the same way as setBottomButtonHeight, keeping the current width on empty
     * or non-integer text.
     */
    public void setBottomButtonWidth(String mBottomButtonWidth) {
        if (!TextUtils.isEmpty(mBottomButtonWidth)) {
            try {
                this.mBottomButtonWidth = Integer.valueOf(mBottomButtonWidth);
            } catch (NumberFormatException ex) {
                BLog.printStackTrace(TAG, ex);
            }
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public String toString() {
        return "IntroPageItem{" +
                "mBottomButtonHeight=" + mBottomButtonHeight +
                ", mType='" + mType + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mBottomButtonImageUrl='" + mBottomButtonImageUrl + '\'' +
                ", mBottomButtonWidth=" + mBottomButtonWidth +
                '}';
    }
}
