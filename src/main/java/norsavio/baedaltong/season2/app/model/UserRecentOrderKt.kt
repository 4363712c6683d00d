/*
 * Copies a User's identity into a UserRecentOrder; orderNo and exitPollType stay empty.
 */
@file:JvmName("UserRecentOrderKt")

package norsavio.baedaltong.season2.app.model

fun User.bindToUserRecentOrder() : UserRecentOrder {
    return UserRecentOrder(
            m_usrcode, m_usrid, m_name, isMember(), m_skey
    )
}
