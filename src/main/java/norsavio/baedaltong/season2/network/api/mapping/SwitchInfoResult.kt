/*
 * Simple XML reads a root element's children into four nullable string flags, binding each through
 * its property's getter and setter.
 */
package norsavio.baedaltong.season2.network.api.mapping

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * With strict off, unknown elements are ignored, and required = false leaves a missing flag null.
 */
@Root(name = "root", strict = false)
class SwitchInfoResult {

    @get:Element(name = "signupDisableYn", required = false)
    @set:Element(name = "signupDisableYn", required = false)
    var signupDisableYn: String? = null

    @get:Element(name = "pointDisableYn", required = false)
    @set:Element(name = "pointDisableYn", required = false)
    var pointDisableYn: String? = null

    @get:Element(name = "shutdownYn", required = false)
    @set:Element(name = "shutdownYn", required = false)
    var shutdownYn: String? = null

    /**
     * The XML name keeps the Yn suffix that this property name drops.
     */
    @get:Element(name = "consultingDisableYn", required = false)
    @set:Element(name = "consultingDisableYn", required = false)
    var consultingDisable: String? = null
}
