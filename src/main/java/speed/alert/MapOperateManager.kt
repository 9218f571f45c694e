/*
 * Draws recorded route lines and moves the camera on a GoogleMap, with subclasses deciding whether
 * lines are shown, how a position is adjusted and how paths are simplified. addPolylineList copies
 * and optionally simplifies a list of paths off the main thread. It then adds their points one at
 * a time to a builder, which becomes map polylines that are split after maxPoints points. The
 * isAdding flag is set by addPolylineList and cleared by finishCurrentLine, and it lets a running
 * draw hand its leftover paths to pendingPaths or queuedPaths for the next call. reset removes
 * every line from the map and keeps the manager usable, whereas clearOverlays cancels the
 * coroutine scope for good.
 */
package speed.alert

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.content.Context
import androidx.core.content.ContextCompat
import app.location3.MapUtils
import app.map.MapMarkerConfig
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class MapOperateManager(context: Context) {
    var polyline: Marker? = null
    var googleMap: GoogleMap? = null

    var currentLine: Polyline? = null
    /**
     * Segment that addPolylineList is currently extending; null means the next point creates a new
     * map polyline from polylineOptions.
     */
    private var drawingLine: Polyline? = null

    val activity: Context = context

    var overlayJob: Job? = null
    private var polylineJob: Job? = null
    private var recomputeJob: Job? = null

    var resumePoint: LatLng? = null

    internal var lastPosition: LatLng? = null
    /**
     * Builder that collects the points of drawingLine; its point list is cleared between segments
     * and reused for the next map polyline.
     */
    private val polylineOptions: PolylineOptions = PolylineOptions().apply {
        this.width(context.resources.getDimension(R.dimen.polyline_width))
        this.color(ContextCompat.getColor(context, R.color.colorPolyLine))
        this.geodesic(true)
    }

    val lineOptions: PolylineOptions = PolylineOptions().apply {
        this.width(context.resources.getDimension(R.dimen.polyline_width))
        this.color(ContextCompat.getColor(context, R.color.colorPolyLine))
        this.geodesic(true)
    }

    internal var lastPoint: LatLng? = null
    /**
     * Segments completed by addPolylineList, kept so applyLineStyle can toggle them and reset can
     * remove them from the map.
     */
    private val polylines: ArrayList<Polyline?> = ArrayList()
    val finishedLines: ArrayList<Polyline?> = ArrayList()

    var isAdding: Boolean = false

    /**
     * A drawn segment is closed once it holds more than this many points, so its 101st point
     * triggers a split.
     */
    internal val maxPoints: Int = 100

    /**
     * Runs on the main thread, entering at once when already on it; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Paths an interrupted draw had not reached yet; the next draw puts them before its own paths.
     */
    private val pendingPaths: ArrayList<List<LatLng>> = ArrayList()

    /**
     * Paths prepared while isAdding was false; the next call puts them before its input list.
     */
    private val queuedPaths: ArrayList<List<LatLng>> = ArrayList()

    abstract fun isPolylineEnabled(): Boolean

    abstract fun adjustLatLng(position: LatLng): LatLng

    /**
     * Builds marker options from the config, centred horizontally, and adds them to the map;
     * returns null when no map is attached or any step throws.
     */
    fun createMarker(config: MapMarkerConfig): Marker? {
        return try {
            var result: Marker? = null

            val options = MapUtils.getMarkerOptions(
                activity.applicationContext,
                config.iconRes
            )

            options.position(config.position)

            options.rotation(config.alpha)
            options.anchor(
                0.5f,
                config.anchor.value
            )

            val map = googleMap

            if (map != null) {
                result = map.addMarker(options)
            }

            result
        } catch (e: Exception) {
            null
        }
    }

    //<editor-fold desc="Polyline">

    abstract fun simplifyPath(points: ArrayList<List<LatLng>>): List<List<LatLng>>

    fun addPolylineList(
        list: List<List<LatLng>>?,
        isAnimation: Boolean,
        shouldPathSmoothChange: Boolean
    ) {
        // finishCurrentLine clears this flag, and the loop below checks it to stop and keep its
        // remaining paths.
        isAdding = true

        polylineOptions.points.clear()

        // Forgets the unfinished segment without removing it from the map, so the first point of
        // this call starts a new polyline.
        drawingLine = null

        if (!list.isNullOrEmpty()) {
            // lastPoint is updated at once, before the coroutine runs, from the final point of the
            // final path.
            val l = list[list.size - 1]

            if (l.isNotEmpty()) {
                lastPoint = l[l.size - 1]
            }
        }

        // Only one draw runs at a time; a cancelled earlier draw leaves its segments on the map
        // but stops adding points.
        polylineJob?.cancel()

        polylineJob = scope
            .launch {

                try {
                    if (list == null) {
                        return@launch
                    }

                    if (list.isEmpty()) {
                        return@launch
                    }

                    // Snapshot taken on the main thread, so the IO block works on a copy rather
                    // than the list that the main thread changes.
                    val queued = ArrayList(queuedPaths)

                    val processedPaths: ArrayList<List<LatLng>>? = withContext(Dispatchers.IO) {

                        val copy = ArrayList<List<LatLng>>()

                        for (p in list) {
                            copy.add(ArrayList(p))
                        }

                        // Paths held back while drawing was paused go first
                        if (queued.isNotEmpty()) {
                            copy.addAll(0, queued)
                        }

                        // The cast assumes simplifyPath returns an ArrayList, since processedPaths
                        // is later changed in place with addAll.
                        if (shouldPathSmoothChange) {
                            @Suppress("UNCHECKED_CAST")
                            simplifyPath(copy) as ArrayList<List<LatLng>>?
                        } else {
                            copy
                        }
                    }

                    // The queue is emptied whether or not the paths are drawn now; the branch
                    // below fills it again if drawing stopped during processing.
                    queuedPaths.clear()

                    // finishCurrentLine ran while the paths were being prepared, so they wait in
                    // queuedPaths for the next call instead of being drawn.
                    if (!isAdding) {
                        processedPaths?.let { queuedPaths.addAll(it) }
                        return@launch
                    }

                    if (!isActive) {
                        return@launch
                    }

                    if (processedPaths == null) {
                        return@launch
                    }

                    // Paths left over from an interrupted draw are drawn before this call's own
                    // paths.
                    if (pendingPaths.isNotEmpty()) {
                        processedPaths.addAll(0, pendingPaths)
                        pendingPaths.clear()
                    }

                    for (i in 0 until processedPaths.size) {

                        // Keep the not yet drawn paths for the next call
                        if (!isAdding) {
                            pendingPaths.addAll(
                                processedPaths.subList(i, processedPaths.size)
                            )
                            break
                        }

                        val path = processedPaths[i]

                        for (j in 0 until path.size) {

                            val point = path[j]

                            val shouldVisible = shouldDisplay(isAnimation)

                            polylineOptions.add(
                                LatLng(point.latitude, point.longitude)
                            )

                            val line = drawingLine

                            val pts = polylineOptions.points

                            // The first point of a segment creates the map polyline with round
                            // joints and caps; later points replace the whole point list of the
                            // existing line.
                            if (line == null) {

                                polylineOptions.visible(shouldVisible)

                                drawingLine = googleMap?.addPolyline(polylineOptions)

                                drawingLine?.jointType = JointType.ROUND

                                drawingLine?.startCap = RoundCap()

                                drawingLine?.endCap = RoundCap()

                            } else {

                                line.points = pts
                            }

                            // With no map attached no line exists, so the point stays in the
                            // builder and the loop moves on.
                            val drawn = drawingLine ?: continue

                            // Start a new segment once the current one is full,
                            // carrying over its last two points
                            if (drawn.points.size > maxPoints) {

                                polylines.add(drawn)

                                pts.clear()

                                // Carrying the last two points over makes the new segment start
                                // where the old one ended, so no gap shows; after a 101-point
                                // segment the builder restarts with its 100th and 101st points.
                                polylineOptions.add(drawn.points[drawn.points.size - 2])

                                polylineOptions.add(drawn.points[drawn.points.size - 1])

                                drawingLine = null

                                applyLineStyle(shouldVisible)

                                // Pauses briefly after each full segment so other main-thread work
                                // can run; a cancellation during the pause ends the draw.
                                delay(10)

                                if (!isActive) {
                                    return@launch
                                }

                                continue
                            }

                            // Each input path ends its own segment, so separate paths are never
                            // joined into one line.
                            if (j == path.size - 1) {

                                polylines.add(drawn)

                                pts.clear()

                                drawingLine = null
                            }
                        }
                    }

                } catch (e: Exception) {

                }
            }
    }

    /** Draws the segments of a trip (the map page's name for addPolylineList). */
    fun drawPolylines(list: List<List<LatLng>>?, isAnimation: Boolean, shouldPathSmoothChange: Boolean) =
        addPolylineList(list, isAnimation, shouldPathSmoothChange)

    /**
     * Applies visibility to every line the manager holds; the requested value is combined with
     * isPolylineEnabled, so lines are shown only when both are true.
     */
    fun applyLineStyle(isVisible: Boolean) {
        val shouldVisible: Boolean

        try {
            shouldVisible = shouldDisplay(isVisible)
        } catch (e: Exception) {
            return
        }

        try {
            var visibleStatus = false

            // Only the first segment's current visibility is read; the others are updated whenever
            // the target differs from it, so if the first already matches, nothing in this list
            // changes.
            for (i in 0 until polylines.size) {

                val item = polylines[i]

                if (i == 0) {
                    visibleStatus = item?.isVisible ?: false
                }

                if (shouldVisible != visibleStatus && item != null) {
                    item.isVisible = shouldVisible
                }
            }

        } catch (e: Exception) {
            return
        }

        try {
            var visibleStatus = false

            for (i in 0 until finishedLines.size) {

                val item = finishedLines[i]

                if (i == 0) {
                    visibleStatus = item?.isVisible ?: false
                }

                if (shouldVisible != visibleStatus && item != null) {
                    item.isVisible = shouldVisible
                }
            }

            // The live line and the unfinished segment are each compared with the target on their
            // own.
            currentLine?.let {
                if (shouldVisible != it.isVisible) {
                    it.isVisible = shouldVisible
                }
            }

            drawingLine?.let {
                if (shouldVisible != it.isVisible) {
                    it.isVisible = shouldVisible
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * True only when visibility was requested and the subclass enables polylines.
     */
    internal fun shouldDisplay(requested: Boolean): Boolean {
        return requested && isPolylineEnabled()
    }

    //</editor-fold>

    fun reset() {
        try {
            // Removes lines from the map and drops them from the lists.
            for (item in polylines) {

                item?.points?.clear()

                if (item != null) {
                    item.remove()
                }
            }

            for (item in finishedLines) {

                item?.points?.clear()

                if (item != null) {
                    item.remove()
                }
            }

        } catch (e: Exception) {
        }

        // The lists are emptied even if removing a line threw.
        polylines.clear()
        finishedLines.clear()

        if (drawingLine != null) {
            drawingLine?.remove()
        }

        drawingLine = null

        if (currentLine != null) {
            currentLine?.remove()
        }

        currentLine = null

        // Jobs are cancelled but the scope stays active, so later draws still run after reset.
        if (polylineJob != null) {
            polylineJob?.cancel()
        }

        if (overlayJob != null) {
            overlayJob?.cancel()
        }

        if (recomputeJob != null) {
            recomputeJob?.cancel()
        }

        polylineOptions.points.clear()
        lineOptions.points.clear()

        pendingPaths.clear()
        queuedPaths.clear()

        lastPoint = null
        resumePoint = null
    }

    /**
     * Moves the camera to the config's position at its zoom. When visible is true, the position is
     * first adjusted by the subclass and written back into the config. The camera then jumps if
     * the config's visible flag is set, and animates otherwise.
     */
    fun addMarker(listItem: MapMarkerConfig, visible: Boolean) {
        if (visible) {
            listItem.position = adjustLatLng(listItem.position)
        }

        if (googleMap != null) {
            val newOverlay = CameraUpdateFactory.newLatLngZoom(listItem.position, listItem.zoom)

            if (listItem.visible) {
                googleMap?.moveCamera(newOverlay)
            } else {
                googleMap?.animateCamera(newOverlay)
            }
        }
    }

    /** Adds one live route point to the current line (addPolylineCoroutine). */
    fun startPolylineCoroutine(position: LatLng, smooth: Boolean): Job =
        scope.launch { addPolylineCoroutine(this@MapOperateManager, position, smooth) }

    /** Draws the points gathered while the page was paused, joined to the last drawn point. */
    fun startPolylineCoroutineOnIo(points: ArrayList<LatLng>, shouldAnimate: Boolean, shouldRefresh: Boolean): Job =
        scope.launch(Dispatchers.IO) { OnResumeCoroutine(points, this@MapOperateManager, shouldAnimate, shouldRefresh).run() }

    /**
     * Ends the live line: with isAdding false, a running addPolylineList parks its remaining
     * paths, the current line joins finishedLines, and resumePoint remembers lastPosition so the
     * next resumed batch starts from it.
     */
    fun finishCurrentLine() {
        isAdding = false

        currentLine?.let {
            finishedLines.add(it)
        }

        currentLine = null

        lineOptions.points.clear()

        resumePoint = lastPosition

        lastPoint = null
    }

    /**
     * Cancels the whole scope, so jobs launched later through it never run; unlike reset, lines
     * are dropped from the lists but not removed from the map.
     */
    fun clearOverlays() {
        scope.cancel()

        polyline = null

        try {
            polylines.clear()
            finishedLines.clear()
        } catch (e: Exception) {
        }

        drawingLine = null
        currentLine = null

        polylineJob?.cancel()
        overlayJob?.cancel()
        recomputeJob?.cancel()

        polylineOptions.points.clear()
        lineOptions.points.clear()

        lastPoint = null
        resumePoint = null
    }
}
