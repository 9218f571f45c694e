/*
 * Single hook that implementers receive when the guide completes.
 */
package app.guide

interface GuideCallback {
    fun onComplete()
}
