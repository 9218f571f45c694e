package app.history

import android.os.Parcel
import android.os.Parcelable
import app.location2.RouteRecord
import com.google.android.gms.maps.model.LatLng
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * One stored trip as the history screens show it, built from a locationdata row by
 * LocationSessionManager.toMapRecord. Speeds are m/s, distance metres, duration seconds, times
 * epoch milliseconds. It travels to the details screen as the "history_data" extra; the
 * thumbnail (mapRect) is rebuilt there and is not parcelled.
 */
class HistoryRecord() : Parcelable {
    var id: Int = 0
    var distance: Float = 0f
    var avgSpeed: Float = 0f
    var maxSpeed: Float = 0f
    var duration: Long = 0L
    var startTime: Long = 0L
    var endTime: Long = 0L
    var startAddress: String? = null
    var endAddress: String? = null
    /** Route segments; a pause starts a new segment. */
    var segments: ArrayList<ArrayList<LatLng>> = ArrayList()
    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null
    /** Heading stored with the trip; null or 0 means not known. */
    var bearing: Float? = null
    var showMapTrack: Boolean = false
    var snapshotPath: String? = null
    /** MoveModeEnum.mode of the trip. */
    var moveMode: String = MoveModeEnum.Driving.mode
    /** Start and end clock time ("HH:mm") and the start date, formatted when the row is read. */
    var clockStartTime: String? = null
    var clockEndTime: String? = null
    var dateLabel: String? = null

    /** List state: ticked in edit mode, and whether the row is still active. */
    var selected: Boolean = false
    var enabled: Boolean = true

    /** The route thumbnail drawn by the list; null when the trip has no points. */
    var mapRect: RouteRecord? = null

    /** Start of the trip, used to group the list by day. */
    val time: Long
        get() = startTime

    /** The place part of an address: its first comma-separated part. */
    val startName: String?
        get() = placeName(startAddress)
    val endName: String?
        get() = placeName(endAddress)

    /** All points of all segments in order. */
    val route: List<LatLng>
        get() = segments.flatten()

    /** Other names callers use for the same fields. */
    var routes: ArrayList<ArrayList<LatLng>>
        get() = segments
        set(value) {
            segments = value
        }
    var w: ArrayList<ArrayList<LatLng>>
        get() = segments
        set(value) {
            segments = value
        }
    var startLocation: LatLng?
        get() = startLatLng
        set(value) {
            startLatLng = value
        }
    var endLocation: LatLng?
        get() = endLatLng
        set(value) {
            endLatLng = value
        }
    var E: LatLng?
        get() = startLatLng
        set(value) {
            startLatLng = value
        }
    var F: LatLng?
        get() = endLatLng
        set(value) {
            endLatLng = value
        }
    var I: RouteRecord?
        get() = mapRect
        set(value) {
            mapRect = value
        }

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        distance = parcel.readFloat()
        avgSpeed = parcel.readFloat()
        maxSpeed = parcel.readFloat()
        duration = parcel.readLong()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        startAddress = parcel.readString()
        endAddress = parcel.readString()
        val segmentCount = parcel.readInt()
        val read = ArrayList<ArrayList<LatLng>>(segmentCount)
        for (i in 0 until segmentCount) {
            val points = ArrayList<LatLng>()
            parcel.readTypedList(points, LatLng.CREATOR)
            read.add(points)
        }
        segments = read
        startLatLng = parcel.readTypedObject(LatLng.CREATOR)
        endLatLng = parcel.readTypedObject(LatLng.CREATOR)
        bearing = if (parcel.readInt() != 0) parcel.readFloat() else null
        showMapTrack = parcel.readInt() != 0
        snapshotPath = parcel.readString()
        moveMode = parcel.readString() ?: MoveModeEnum.Driving.mode
        clockStartTime = parcel.readString()
        clockEndTime = parcel.readString()
        dateLabel = parcel.readString()
        selected = parcel.readInt() != 0
        enabled = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeFloat(distance)
        dest.writeFloat(avgSpeed)
        dest.writeFloat(maxSpeed)
        dest.writeLong(duration)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(startAddress)
        dest.writeString(endAddress)
        dest.writeInt(segments.size)
        for (points in segments) {
            dest.writeTypedList(points)
        }
        dest.writeTypedObject(startLatLng, flags)
        dest.writeTypedObject(endLatLng, flags)
        val heading = bearing
        if (heading == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(heading)
        }
        dest.writeInt(if (showMapTrack) 1 else 0)
        dest.writeString(snapshotPath)
        dest.writeString(moveMode)
        dest.writeString(clockStartTime)
        dest.writeString(clockEndTime)
        dest.writeString(dateLabel)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryRecord> = object : Parcelable.Creator<HistoryRecord> {
            override fun createFromParcel(source: Parcel): HistoryRecord = HistoryRecord(source)

            override fun newArray(size: Int): Array<HistoryRecord?> = arrayOfNulls(size)
        }

        private fun placeName(address: String?): String? {
            if (address.isNullOrBlank()) return address
            return address.substringBefore(", ").trim()
        }
    }
}
