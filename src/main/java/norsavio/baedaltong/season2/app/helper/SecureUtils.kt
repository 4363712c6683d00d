package norsavio.baedaltong.season2.app.helper

import android.content.Context
import java.security.MessageDigest

/**
 * The code keeps some of its strings hidden behind decrypt(). The key is not part of this build,
 * so decrypt() hands the hidden value on as it stands, still hidden: RootUtil finds no such path,
 * and the place API key goes out as the hidden text. Nothing is decoded.
 * encrypt() only has to turn a runtime value into a stable key string: a hex SHA-256 of it.
 */
object SecureUtils {

    enum class SecureBit {
        BIT256
    }

    @JvmStatic
    fun decrypt(context: Context?, value: String?, bit: SecureBit): String {
        return value ?: ""
    }

    @JvmStatic
    fun encrypt(context: Context?, value: String?, bit: SecureBit): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((value ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
