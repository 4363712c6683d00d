package norsavio.baedaltong.season2.network.api.mapping;

import com.google.gson.annotations.SerializedName;

/**
 * The data part of a JSON response; each call's own data class extends it.
 */
public class BaseData {

    @SerializedName(value = "message")
    private String message;

    public String getMessage() {
        return message;
    }
}
