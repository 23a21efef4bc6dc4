/*
 * A shared builder whose build call makes a new ConsentDecorator for the given version and type.
 */
package consentfactory

import consent.ConsentDecorator
import consent.ConsentType

object ConsentFactory {
    class Builder {
        fun build(version: Int, type: ConsentType): ConsentDecorator = ConsentDecorator(version, type)
    }

    @JvmField
    val builder = Builder()
}
