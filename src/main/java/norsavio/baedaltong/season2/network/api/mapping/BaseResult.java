package norsavio.baedaltong.season2.network.api.mapping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A JSON response: result ("1" on success) and the call's data, which carries the message.
 */
public class BaseResult<T extends BaseData> {

    @SerializedName(value = "result")
    private String result;

    @SerializedName(value = "data")
    private T data;

    public String getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public boolean isMessageEmpty() {
        return data == null || TextUtils.isEmpty(data.getMessage());
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "result='" + result + '\'' +
                ", data=" + data +
                '}';
    }
}
