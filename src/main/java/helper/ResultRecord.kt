/*
 * Carries a request code, a result code and a data Bundle through a Parcel: writeToParcel writes
 * them in that order and CREATOR reads them back in the same order.
 */
package helper

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** A result handed back to the fragment that asked for it, kept in the fragment arguments. */
class ResultRecord(
    @JvmField var requestCode: Int = 0,
    @JvmField var resultCode: Int = 0,
    @JvmField var data: Bundle = Bundle(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(requestCode)
        dest.writeInt(resultCode)
        dest.writeBundle(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultRecord> = object : Parcelable.Creator<ResultRecord> {
            // Reading must follow the write order exactly, or the two ints swap; a null bundle
            // becomes an empty Bundle, so data is never null.
            override fun createFromParcel(source: Parcel): ResultRecord = ResultRecord(
                source.readInt(),
                source.readInt(),
                source.readBundle(ResultRecord::class.java.classLoader) ?: Bundle()
            )

            override fun newArray(size: Int): Array<ResultRecord?> = arrayOfNulls(size)
        }
    }
}
