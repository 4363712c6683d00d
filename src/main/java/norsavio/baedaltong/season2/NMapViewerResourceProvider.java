/*
 * Passes the context to the map library's NMapResourceProvider base, which supplies every
 * resource; nothing is added here.
 */
package norsavio.baedaltong.season2;

import android.content.Context;

import com.nhn.android.mapviewer.overlay.NMapResourceProvider;

/**
 * The location setting map's marker resources.
 */
public class NMapViewerResourceProvider extends NMapResourceProvider {

    public NMapViewerResourceProvider(Context context) {
        super(context);
    }
}
