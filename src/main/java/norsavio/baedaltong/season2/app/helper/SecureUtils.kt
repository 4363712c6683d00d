package norsavio.baedaltong.season2.app.helper

import android.content.Context
import java.io.IOException
import java.security.MessageDigest

/**
 * The code keeps some of its strings hidden behind decrypt(). The key is not part of this build,
 * so decrypt() always fails with an IOException, the failure its callers are written for.
 * encrypt() only has to turn a runtime value into a stable key string: a hex SHA-256 of it.
 */
object SecureUtils {

    enum class SecureBit {
        BIT256
    }

    /**
     * Throws the IOException undeclared, as Kotlin does, so that only callers that catch it
     * (RootUtil) handle it.
     */
    @JvmStatic
    fun decrypt(context: Context?, value: String?, bit: SecureBit): String {
        throw IOException("No key for the hidden value (${bit.name})")
    }

    @JvmStatic
    fun encrypt(context: Context?, value: String?, bit: SecureBit): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((value ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
