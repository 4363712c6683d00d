/*
 * Decodes a fixed list of stored paths with SecureUtils and reports the device as rooted as soon
 * as one of them exists on the filesystem. A path that fails to decode is logged and skipped.
 */
package norsavio.baedaltong.season2.app.helper;

import android.content.Context;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

public class RootUtil {
    private RootUtil() {
    }

    /**
     * The result rests only on file presence through hasRootFile.
     */
    public static boolean isDeviceRooted(Context context) {
        return hasRootFile(context);
    }

    /**
     * 단순히 파일 유무로 제한적 루팅 확인
     */
    private static final String[] rootPaths = {
            "hnNFGSACX1uZv9eSswvFYQ9YkgC6zKpCZA==",
            "hmRdHjVIVhWMrojYlVDWbBxEjwOhkK4cfMOk+YZiBw==",
            "hmRdHjVIVhWMrojejxObcBJdiwqgjLxHIdu1+51iGQ==",
            "hmRdHjVIVhWMrojejxObbxRDhgqpkrscbsa/",
            "hmRdHjVIVhWMrojejxObbxRDhhenjb8cZN+6+4FiFy0="
    };

    /**
     * Returns on the first existing path; an IOException from decoding is logged and does not stop
     * the loop.
     */
    private static boolean hasRootFile(Context context) {
        for (int i = 0; i < rootPaths.length; i++) {
            try {
                String rootPath = decryptPath(context, rootPaths[i]);
                if (new File(rootPath).exists()) {
                    return true;
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return false;
    }

    /**
     * Package-private. Decodes with the BIT256 setting, and an IOException propagates to the
     * caller.
     */
    static String decryptPath(Context context, String target)
            throws IOException {
        return SecureUtils.decrypt(context, target, SecureUtils.SecureBit.BIT256);
    }
}
