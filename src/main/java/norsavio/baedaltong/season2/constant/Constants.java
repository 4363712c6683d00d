/*
 * Groups app-wide constants in nested holders with private constructors, so none of them can be
 * instantiated. The order enums map server codes to members through fromCode, and each falls back
 * to a fixed member for unknown input. LoginType is a serializable set of fixed instances that
 * readResolve keeps unique.
 */
package norsavio.baedaltong.season2.constant;

import java.io.Serializable;

import norsavio.baedaltong.season2.R;

public class Constants {
    private Constants() {}

    public static final class Protocol {
        private Protocol() {}
    }

    public static class Result {
        private Result() {}
    }

    public static class Params {
        private Params() {}
    }

    /**
     * Order kinds, each holding a server code and a Korean display name.
     */
    public enum OrderType {
        TYPE_CALL("O00", "전화주문"),
        TYPE_MOBILE("O01", "모바일결제"),
        TYPE_TICKET("O02", "제품교환권"),
        TYPE_SALE("O03", "깜짝할인");

        String code, name;
        OrderType(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }
        public String getName() {
            return name;
        }

        /**
         * Codes that match nothing, null included, map to TYPE_SALE, because equals on a
         * constant's code returns false for them. For example, "O02" gives TYPE_TICKET and "X9"
         * gives TYPE_SALE.
         */
        public static OrderType fromCode(String code) {
            if (TYPE_MOBILE.getCode().equals(code)) {
                return TYPE_MOBILE;
            } else if (TYPE_CALL.getCode().equals(code)) {
                return TYPE_CALL;
            } else if (TYPE_TICKET.getCode().equals(code)) {
                return TYPE_TICKET;
            } else {
                return TYPE_SALE;
            }
        }
    }

    /**
     * Each state pairs a server code with a string resource id for its label.
     */
    public enum OrderState {
        STATE_REQUEST("O01", R.string.text_order_register),
        STATE_COMPLETE("O02", R.string.text_order_complete),
        STATE_CANCELED("ETC", R.string.text_order_cancel);

        String code;
        int res;
        OrderState(String code, int res) {
            this.code = code;
            this.res  = res;
        }

        public String getCode() {
            return code;
        }

        /**
         * Anything other than "O01" or "O02", including null and unknown codes, is treated as
         * STATE_CANCELED, not just the code "ETC".
         */
        public static OrderState fromCode(String code) {
            if (STATE_REQUEST.getCode().equals(code)) {
                return STATE_REQUEST;
            } else if(STATE_COMPLETE.getCode().equals(code)) {
                return STATE_COMPLETE;
            } else {
                return STATE_CANCELED;
            }
        }
    }

    /**
     * Order-cancel outcomes keyed by server code, from "00" through "E06".
     */
    public enum OrderCancel {
        STATE_SUCCESS("00"),
        STATE_SYSTEM_ERROR_1("E01"),
        STATE_NOT_ORDER("E02"),
        STATE_TIME_OVER("E03"),
        STATE_ALREADY_CANCEL("E04"),
        STATE_SYSTEM_ERROR_2("E05"),
        STATE_SYSTEM_ERROR_3("E06");

        String code;
        OrderCancel(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Codes are checked in declaration order. Any code outside "00" and "E01" to "E05", null
         * included, becomes STATE_SYSTEM_ERROR_3, the same result as "E06".
         */
        public static OrderCancel fromCode(String code) {

            if (STATE_SUCCESS.getCode().equals(code)) {
                return STATE_SUCCESS;
            } else if (STATE_SYSTEM_ERROR_1.getCode().equals(code)) {
                return STATE_SYSTEM_ERROR_1;
            } else if (STATE_NOT_ORDER.getCode().equals(code)) {
                return STATE_NOT_ORDER;
            } else if (STATE_TIME_OVER.getCode().equals(code)) {
                return STATE_TIME_OVER;
            } else if (STATE_ALREADY_CANCEL.getCode().equals(code)) {
                return STATE_ALREADY_CANCEL;
            } else if (STATE_SYSTEM_ERROR_2.getCode().equals(code)) {
                return STATE_SYSTEM_ERROR_2;
            } else {
                return STATE_SYSTEM_ERROR_3;
            }
        }
    }

    public enum OrderRequest {
        REQUEST, CANCEL
    }

    public static class Grade {
        private Grade() {
        }

        /**
         * The top grade as the string "5".
         */
        public static final String MAX_GRADE = String.valueOf(5);
    }

    public static class ProgressState {
        private ProgressState() {
        }
    }


    public static class FavoriteType {
        private FavoriteType() {
        }
    }

    public static class PushRequestType {
        private PushRequestType() {
        }
    }

    /**
     * Login providers held as fixed instances rather than an enum. Each holds a login code, a name
     * string resource and an analytics code, and the analytics code is null for BDT.
     */
    public static class LoginType implements Serializable {
        private static final long serialVersionUID = 8215528997786596003L;

        public static final LoginType GOOGLE   = new LoginType("G01", R.string.google, "google");
        public static final LoginType KAKAO    = new LoginType("K01", R.string.kakao, "kakao");
        public static final LoginType FACEBOOK = new LoginType("F01", R.string.facebook, "facebook");
        public static final LoginType NAVER   = new LoginType("N01", R.string.naver, "naver");
        public static final LoginType BDT    = new LoginType("D01", R.string.bdt, null);

        private String mLoginCode;
        private int mNameRes;
        private String trackCode;

        private LoginType(String code, int nameRes, String trackCode) {
            mLoginCode = code;
            mNameRes = nameRes;
            this.trackCode = trackCode;
        }

        /**
         * Matching ignores case, so "k01" gives KAKAO, and any other code gives BDT. code must not
         * be null, because equalsIgnoreCase is called on it.
         */
        public static LoginType fromCode(String code) {
            if (code.equalsIgnoreCase(GOOGLE.getLoginCode())) {
                return GOOGLE;
            } else if (code.equalsIgnoreCase(KAKAO.getLoginCode())) {
                return KAKAO;
            } else if (code.equalsIgnoreCase(FACEBOOK.getLoginCode())) {
                return FACEBOOK;
            } else if (code.equalsIgnoreCase(NAVER.getLoginCode())) {
                return NAVER;
            } else {
                return BDT;
            }
        }

        public int getNameRes() {
            return mNameRes;
        }

        public String getLoginCode() {
            return mLoginCode;
        }

        public String getTrackCode() {
            return trackCode;
        }

        /**
         * Java deserialization would otherwise create a new object. Returning the shared constant
         * for the same code keeps == comparisons with GOOGLE, KAKAO and the others true.
         */
        private Object readResolve() {
            return fromCode(mLoginCode);
        }
    }

    public static class Web {
        private Web() {}
    }

    public static class Market {
        private Market() {}
    }

    public static class Gateway {
        private Gateway() {}
    }

    /** the older login screens' Naver sign-in keys: placeholders, as the code's other keys */
    public static class NaverLogin {
        private NaverLogin() {}

        public static final String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
        public static final String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
        public static final String OAUTH_CLIENT_NAME = "YOUR_NAVER_CLIENT_NAME";
    }
}
