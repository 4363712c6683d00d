package com.skt.prod.phone.sdk.protocol;

/**
 * 씨폰이랑 Activity로 통신 되는 규약을 명시한 Protocol.<br>
 */
public class TPhoneCallProtocol {

    /**
     * 씨폰 프로토콜 버전. 씨폰과 버전이 맞지 않게 될 경우, 로그 남기고 실행 중단 해야한다.
     */
    public static final int PROTOCOL_VERSION = 1;

    /**
     * 씨폰 프로토콜을 처리하기 위해 필요한 씨폰 SDK의 최소 버전
     */
    public static final int MINIMUM_SUPPORTED_TPHONE_VERSION_CODE = 200;

    /**
     * 씨폰 프로토콜 Http URL의 핵심 Prefix
     */
    public static final String DATA_SCHEME_PREFIX = "tphone";

    /**
     * 씨폰 프로토콜 URL의 HOST string
     */
    public static final String HOST = "message";

    /**
     * '원클릭 발신' 할 때 사용 되는 Action
     * <p>
     * Example Url :
     * tphone://message/call?app_uri={app_uri}&service_key={service_key}&phone_number={phone_number}&title=...<br>
     * {@link android.content.Intent#setData(Uri)} 값으로 발신할 전화번호, {@link com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol#EXTRA_SERVICE_KEY} ...<br>
     * 등이 순서에 맞게 전달된다.
     * <p>
     * {@link android.content.Intent} 로 값을 돌려줄 때 사용되는 {@code request_code} 으로는 {@link com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.REQUEST_CODE#TPHONE_CALL} 을 사용한다.<br>
     * 이 request_code로 검색했을 때 resultCode 값이 아래 인터페이스에서 정의된 값 이외일 경우는 예외 상황으로 처리하면 된다.
     *
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.REQUEST_CODE
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.RESULT_CODE
     */
    public static final String ACTION_TPHONE_CALL = "com.skt.prod.phone.action.TPHONE_CALL";

    /**
     * '원클릭 공유' 할 때 사용 되는 Action
     * <p>
     * Example Url :
     * tphone://message/call?app_uri={app_uri}&service_key={service_key}&phone_number={phone_number}&title=...<br>
     * {@link android.content.Intent#setData(Uri)} 값으로 발신할 전화번호, {@link #EXTRA_SERVICE_KEY} ...<br>
     * 등이 순서에 맞게 전달된다.
     * <p>
     * {@link android.content.Intent} 로 값을 돌려줄 때 사용되는 {@code request_code} 으로는 {@link REQUEST_CODE#TPHONE_SHARE} 을 사용한다.<br>
     * 이 request_code로 검색했을 때 resultCode 값이 아래 인터페이스에서 정의된 값 이외일 경우는 예외 상황으로 처리하면 된다.
     *
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.REQUEST_CODE
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.RESULT_CODE
     */
    public static final String ACTION_TPHONE_SHARE = "com.skt.prod.phone.action.TPHONE_SHARE";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드. 고객 정보를 담아야 하는 영역이기 때문에 필수이고, 반드시 담아야 한다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_PHONE_NUMBER = "phone_number";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * WebView등에서 '원클릭 발신'/'원클릭 공유' 작업을 호출하고 이곳으로 다시 돌아오게 하고 싶을 때 사용하면 된다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_APP_URI = "app_uri";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 적용할 서비스 키값.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_SERVICE_KEY = "service_key";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 메시지 제목. URL을 지원하기 위해서 Http URL Encoding + Base64 인코딩을 해야 한다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_TITLE = "title";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 메시지 내용. URL을 지원하기 위해서 Http URL Encoding + Base64 인코딩을 해야 한다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_BODY = "body";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 메시지에 삽입할 '휴대폰의 웹주소 리스트'. 씨폰 URL 피싱을 막기 위해 Whitelist를 두고 있음.<br>
     * 해당 키워드가 없을 경우는 모든 URL 이 보이게 된다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_WEB_URI = "web_uri";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 씨폰 프로토콜 버전을 명시해야 한다.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_PROTOCOL_VERSION = "protocol_version";

    /**
     * {@link android.content.Intent} 의 Data URI에 전달되는 키워드.<br>
     * 익명으로 통화녹음 후 등록 여부. 0은 false, 1은 true. 디폴트값 0.
     *
     * @see android.content.Intent#getData()
     */
    public static final String EXTRA_VOICE_RECORD = "voice_record";

    /**
     * {@link android.content.Intent#addCategory(String)} 으로 전달 되는 키워드<br>
     * 이 정보를 CATEGORY 로 전달하면, {@link android.content.Intent} 를 별도로 전달하지 않아도 된다.
     */
    public static final String EXTRA_PACKAGE_NAME = "package";

    /**
     * 어떤 이벤트를 받아야 하는지 적는다. 순서대로 매칭시킨다.<br>
     * {@link TPhoneCallProtocol#ACTION_TPHONE_REGISTER_EVENTS_LISTENER} 사용될 때만 필요하다.
     */
    public static final String EXTRA_LISTEN_EVENTS = "listen_events";

    /**
     * 통화 상태
     */
    public static final String EXTRA_CALL_STATE = "call_state";

    /**
     *  이벤트 등록을 위한 Broadcast Action
     *
     * <p>
     * 백그라운드로 동작하는 Application에서 State를 주고 받을 수 있다.<br>
     * 이 Action을 사용할 때는 <pre>{@code <uses-permission android:name="${packageName}.permission.RECEIVE_PHONE_STATE" />}</pre>
     */
    public static final String ACTION_TPHONE_REGISTER_EVENTS_LISTENER = "com.skt.prod.phone.action.TPHONE_REGISTER_EVENTS_LISTENER";

    /**
     * 통화 상태가 바뀌었을 때, state를 받기 위한 Broadcast Action
     *
     * <p>
     * 백그라운드로 동작하는 Application에서 State를 주고 받을 수 있다.<br>
     * 이 Action을 사용할 때는 <pre>{@code <uses-permission android:name="${packageName}.permission.RECEIVE_PHONE_STATE" />}</pre>
     */
    public static final String ACTION_CALL_STATE_CHANGED = "com.skt.prod.phone.action.CALL_STATE_CHANGED";

    /**
     * 전화 식별 아이디가 발급되었을 때, 이를 받기 위한 Broadcast Action
     */
    public static final String ACTION_TPHONE_CALL_SESSION_ID_ISSUED = "com.skt.prod.phone.action.TPHONE_CALL_SESSION_ID_ISSUED";

    /**
     * 확장 프로토콜을 사용하는 경우의 전화 식별 아이디
     */
    public static final String EXTRA_CALL_SESSION_ID = "call_session_id";

    /**
     * {@link android.app.Activity#startActivityForResult(android.content.Intent, int)} 에서 사용될 requestCode.<br>
     * 결과값을 받았을 때 정상적으로 처리되었는지 기본적으로 확인 하는 것이 좋다.
     *
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.RESULT_CODE
     */
    public interface REQUEST_CODE {
        /**
         * '원클릭 발신' 요청 code
         *
         * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol#ACTION_TPHONE_CALL
         */
        int TPHONE_CALL = 0x00000001;

        /**
         * '원클릭 공유' 요청 code
         *
         * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol#ACTION_TPHONE_SHARE
         */
        int TPHONE_SHARE = 0x00000002;
    }

    /**
     * {@link android.app.Activity#setResult(int, android.content.Intent)} 에서 전달하는 경우에 사용되는 resultCode.<br>
     * 에러 상황을 정의하고 있기 때문에 resultCode 값으로 {@link android.app.Activity#RESULT_OK},{@link android.app.Activity#RESULT_CANCELED} 는 사용하지 않는다.
     *
     * @see com.skt.prod.phone.sdk.protocol.TPhoneCallProtocol.REQUEST_CODE
     */
    public interface RESULT_CODE {
        /**
         * '원클릭 발신' 결과 : 정상 처리
         */
        int OK = 0;
        /**
         * '원클릭 발신' 결과 : 실패 또는 취소 - 잘못된 파라미터
         */
        int FAILED_INVALID_PARAM = 1;
        /**
         * '원클릭 발신' 결과 : 실패 - 내부 오류
         */
        int FAILED_INTERNAL = 2;
        /**
         * '원클릭 발신' 결과 : 실패 - 씨폰 음성인식 사용 중
         */
        int FAILED_INVALID_PHONE_MODE = 3;
        /**
         * '원클릭 발신' 결과 : 실패 - 잘못 된 폰 상태(비행기 모드, 단말기 전원 꺼진 모드, etc.)
         */
        int FAILED_INVALID_PHONE_STATE = 4;
        /**
         * '원클릭 발신' 결과 : 실패 - 매칭 되지 않는 service key
         */
        int FAILED_UNAUTHORIZED_REQUEST = 5;
        /**
         * '원클릭 발신' 결과 : 실패 - 단체 발신 오류
         */
        int FAILED_GROUP_CALL = 6;
        /**
         * '원클릭 발신' 결과 : 실패 또는 취소 - 사용자가 '통화 연결중' 팝업 창에서 취소한 경우를 의미.
         */
        int FAILED_CANCELLATION = 7;
        /**
         * '원클릭 발신' 결과 : 실패 - 전화번호의 맨 앞이나 중간에 '+'가 위치하는 경우
         */
        int FAILED_NUMBER_PLUS = 8;
        /**
         * '원클릭 발신' 결과 : 실패 - 로밍 중에는 씨폰 발신 불가
         */
        int FAILED_ROAMING = 9;
    }

    /**
     * 콜 리스너에게 전달할 이벤트
     */
    public interface LISTEN_EVENT {
        /**
         * The only event defined so far, matched in order against EXTRA_LISTEN_EVENTS. Its value 1
         * is the same number as CALL_STATE.ACTIVE, so a received int is only read correctly if you
         * know which extra it came from.
         */
        int CALL_STATE = 1;
    }

    /**
     * Values carried under EXTRA_CALL_STATE. They are not TelephonyManager's CALL_STATE_* codes:
     * there 1 is RINGING and 2 is OFFHOOK, while here 1 is ACTIVE and 2 is HOLDING. Map them
     * explicitly rather than comparing numbers across the two sets.
     */
    public interface CALL_STATE {
        /**
         * 0 is also the value Intent#getIntExtra returns when the caller passes 0 as the default.
         * With that default, a missing call_state cannot be told from IDLE unless hasExtra is
         * checked first.
         */
        int IDLE = 0;
        /**
         * A call that is connected and in progress.
         */
        int ACTIVE = 1;
        /**
         * A call that is connected but on hold. Consumers should not assume 2 is the highest value
         * forever, and should handle unknown states.
         */
        int HOLDING = 2;
    }
}
