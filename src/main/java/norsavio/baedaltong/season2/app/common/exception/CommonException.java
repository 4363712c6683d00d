/*
 * Unchecked IllegalStateException carrying only a caller-supplied detail message.
 */
package norsavio.baedaltong.season2.app.common.exception;

public class CommonException extends IllegalStateException {
    public CommonException(String detailMessage) {
        super(detailMessage);
    }
}
