/*
 * Contract for any object that can be told to destroy itself.
 */
package adsshow

interface Destroyable {
    fun destroy()
}
