package animator

import android.os.Parcel
import android.os.Parcelable

/**
 * The four fragment transition animations (anim resource ids; 0 means the placeholder animation).
 * Parcelable so that a fragment can keep it in its saved state.
 */
open class AnimatorInfo(
    @JvmField var enter: Int = 0,
    @JvmField var exit: Int = 0,
    @JvmField var popEnter: Int = 0,
    @JvmField var popExit: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(enter)
        dest.writeInt(exit)
        dest.writeInt(popEnter)
        dest.writeInt(popExit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimatorInfo> = object : Parcelable.Creator<AnimatorInfo> {
            override fun createFromParcel(source: Parcel): AnimatorInfo =
                AnimatorInfo(source.readInt(), source.readInt(), source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<AnimatorInfo?> = arrayOfNulls(size)
        }
    }
}
