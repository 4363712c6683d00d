/*
 * Exception subclass of IllegalAccessException that only forwards its message.
 */
package norsavio.baedaltong.season2.app.manager.sns

class SnsEmailException(message: String) : IllegalAccessException(message)
