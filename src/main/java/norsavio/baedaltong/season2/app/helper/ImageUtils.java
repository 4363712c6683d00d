package norsavio.baedaltong.season2.app.helper;

import java.security.MessageDigest;

/**
 * image 관련 유틸 클래스
 */
public class ImageUtils {
    private ImageUtils() {}

    /**
     * 현재 시간 millis 를 digest 에 넣는다. 매번 다른 캐시 키가 만들어진다.
     *
     * @param diskCacheIgnoreKey 대입하고자 하는 캐시 재사용 키
     */
    static final void updateWithTimestamp(MessageDigest diskCacheIgnoreKey) {
        // Two calls in the same millisecond add identical bytes.
        byte[] digestKey;
        digestKey = String.valueOf(System.currentTimeMillis()).getBytes();
        diskCacheIgnoreKey.update(digestKey);
    }

}
