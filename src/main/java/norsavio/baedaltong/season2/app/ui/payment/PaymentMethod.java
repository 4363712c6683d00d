/*
 * Lists the payment methods, each pairing a code string with a display description, and looks a
 * method up from its code.
 */
package norsavio.baedaltong.season2.app.ui.payment;

public enum PaymentMethod {

    NONE("", ""),
    CREDIT_CARD("T00", "신용카드"),
    MOBILE("T01", "모바일"),
    VISIT_CREDIT_CARD("T02", "방문시 신용카드"),
    VISIT_CASH("T03", "방문시 현금"),
    RT_TRANSFER("T04", "실시간계좌이체"),
    T_MONEY("T05", "Tmoney"),
    CASH_BEE("T06", "캐시비"),
    PAY_NOW("T07", "PayNow"),
    HAPPY_MONEY("T08", "HappyMoney"),
    KAKAO_PAY("T09", "kakaopay"),
    HOME_CASH("T10", "배달원에게 현금"),
    HOME_CREDIT("T11", "배달원에게 신용카드");

    private String code;
    private String description;

    PaymentMethod(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans every constant with exact, case-sensitive equals. A null or unknown code returns NONE
     * instead of throwing.
     */
    public static PaymentMethod fromCode(String code) {
        for (PaymentMethod paymentMethod : values()) {
            if (paymentMethod.code.equals(code)) {
                return paymentMethod;
            }
        }
        return NONE;
    }

    public String getDescription() {
        return description;
    }
}
