/*
 * Holds the feedback screen's chosen photos and selected option, which default to no photos and
 * -1, and writes them into a Parcel by hand.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.viewmodel

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

@Keep
data class FeedbackState(
    val photos: List<FeedbackActivity.ImageItem> = emptyList(),
    val option: Int = -1
) : Parcelable {

    /**
     * Writes the photo count, then each photo, then option. createFromParcel reads in exactly this
     * order, so both must change together. For example, two photos give: 2, photo one, photo two,
     * option.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(photos.size)
        photos.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(option)
    }

    override fun describeContents() = 0

    class FeedbackStateCreator : Parcelable.Creator<FeedbackState> {

        override fun createFromParcel(p: Parcel): FeedbackState {
            val n = p.readInt()
            val photos = ArrayList<FeedbackActivity.ImageItem>(n)
            repeat(n) { photos += FeedbackActivity.ImageItem.CREATOR.createFromParcel(p) }
            val option = p.readInt()
            return FeedbackState(photos, option)
        }

        override fun newArray(size: Int): Array<FeedbackState?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackState> = FeedbackStateCreator()
    }
}
