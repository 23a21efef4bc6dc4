/*
 * The two positions, Top and Bottom, that AdDisplayer.show accepts for placing ads.
 */
package adsshow

enum class AdPlacement {
    Top,
    Bottom
}
