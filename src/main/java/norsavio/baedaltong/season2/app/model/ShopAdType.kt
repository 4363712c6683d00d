/*
 * Lists shop ad tiers, each paired with its own label text in adText.
 */
package norsavio.baedaltong.season2.app.model

enum class ShopAdType(
        val adText : String
) {
    NONE(""),
    FREE("무료"),
    YGY("제휴음식점"),
    LISTING("리스팅"),
    PREMIUM("프리미엄"),
    PREMIUM_OCB("프리미엄캐쉬백"),
    PREMIUM_PLUS("프리미엄플러스")
}
