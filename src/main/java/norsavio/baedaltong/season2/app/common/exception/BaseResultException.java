/*
 * Unchecked exception that carries a BaseResult: the result's data message becomes the exception
 * message, and toString prints the wrapped result instead of that message.
 */
package norsavio.baedaltong.season2.app.common.exception;

import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;

public class BaseResultException extends IllegalStateException {

    private final BaseResult result;

    public BaseResultException(BaseResult<? extends BaseData> result) {
        super(result.getData().getMessage());
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseResultException{" +
                "result=" + result +
                '}';
    }
}
