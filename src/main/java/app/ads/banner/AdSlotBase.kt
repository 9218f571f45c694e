/*
 * Gives ad slots a shared abstract base that adds no members to NativeAdLoader.
 */
package app.ads.banner

import ads.NativeAdLoader

abstract class AdSlotBase : NativeAdLoader()
