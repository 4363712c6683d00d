/*
 * Holds a temporary file path and a pending action as plain strings for image loading. It is
 * marked for Parceler, so ImageLoadRepo$$Parcelable can save and restore both values through these
 * accessors.
 */
package norsavio.baedaltong.season2.app.ui.review.write.repo;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.ui.review.write.contract.ImageLoadContract;

@Parcel
public class ImageLoadRepo implements ImageLoadContract.Repo {

    private String tempFilePath;
    private String pendingAction;

    @Override
    public String getTempFilePath() {
        return tempFilePath;
    }

    @Override
    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    @Override
    public String getPendingAction() {
        return pendingAction;
    }

    @Override
    public void setPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
    }
}
