/*
 * Draws a wagon wheel over a circular image and lets the user place one shot line by touch. In the
 * stored-data mode, setDrawDataAll turns each WagonWheelDataItem into a coloured line from the
 * centre and adds up run totals per sector, and onDraw replays these with percentage or run
 * labels. In the interactive mode, onTouchEvent stores the finger position in endX and endY.
 * onDraw then turns that position into an angle clockwise from the top and a distance as a
 * percentage of half the canvas width, and clamps the drawn line by run and boundary. All drawing
 * shares one Paint and one centre point, which onDraw resets on every pass.
 */
package com.norvirex.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.model.RunWagonModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import java.math.BigDecimal
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Callers set draw, and usually run, boundary, wk or edit, before the view is redrawn; while draw
 * is false, onDraw paints only the underlying image.
 */
@Suppress("UNUSED_VARIABLE")
class WagonWheelImageView : CircleImageView {

    /**
     * Latest touch position in view pixels, written by onTouchEvent; both 0 means no shot has been
     * placed yet, and the interactive branch then draws nothing.
     */
    var endX: Float = 0.toFloat()
    var endY: Float = 0.toFloat()

    /**
     * Filled by setPoints as a copy of the given list.
     */
    private var points: FloatArray? = null
    /**
     * Selects the stored-data branch of onDraw; setDrawDataAll and setPoints set it to true and
     * nothing here sets it back to false.
     */
    private var drawAll: Boolean = false
    /**
     * When true, setDrawDataAll uses fielder-based colours and onDraw skips the sector labels.
     */
    var fieldingWagonWheel: Boolean = false

    /**
     * Output of the interactive branch: distance of the touch from the centre as a percentage of
     * centerX, overwritten with 90 or 110 when onDraw clamps the line.
     */
    var percentage = 0.0
    /**
     * Output of the interactive branch: degrees clockwise from straight up, so 90 is right, 180
     * down, 270 left and 360 straight up.
     */
    var angle = 0.0
    /**
     * Makes the interactive branch skip drawing on its first pass.
     */
    private var drawStarted = false
    /**
     * Master switch: onDraw returns right after painting the base image while this is false.
     */
    var draw = false
    /**
     * Together with run, picks the line colour and chooses how the touched line is clamped.
     */
    var boundary = false
    var run = 0
    /**
     * Sum of run plus extraRun over the last setDrawDataAll input; the denominator for percentage
     * labels.
     */
    private var totalRuns = 0.0f
    /**
     * Shows the short vertical marker above the centre; any touch event clears it.
     */
    var wk = false

    /**
     * One-shot flag: when set, the next onDraw draws the line to endX/endY through drawAngleLine
     * and then clears it.
     */
    var edit = false

    /**
     * Lines rebuilt by setDrawDataAll, one per data item, and replayed in the stored-data branch.
     */
    private val runDataList = ArrayList<RunWagonModel>()

    /**
     * Eight label anchors; index i holds the runs for wagonPart i + 1. Rebuilt by
     * initWagonSegments.
     */
    private val wagonSegments = ArrayList<RunWagonModel>()
    /**
     * Spoke angles, refilled on every setDrawParts call.
     */
    private var degrees = ArrayList<Double>()

    /**
     * Sector label mode: true shows each sector's share of totalRuns, false shows raw runs.
     */
    private var showPercentage = true

    /**
     * Shared by every draw step; each step sets its own colour and stroke width before drawing,
     * because the step before leaves them changed.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.RED
        strokeWidth = 3f
    }

    /**
     * Provisional centre; onDraw and setDrawDataAll replace it with half the canvas or view size
     * before it is used.
     */
    private var centerX: Float = (this.pivotX / 2).toInt().toFloat()
    private var centerY: Float = (this.pivotY / 2).toInt().toFloat()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     * Paints the static background and eight grey spokes. The filled rectangle is 6% of the width
     * wide and runs from 2.5% of the height above the centre to 15% below it. The outline oval
     * spans 46% of the width and 50% of the height. The small filled oval sits between 8% and 10%
     * of the height above the centre. Spokes go every 45 degrees clockwise from straight up, to a
     * radius of centerX in whole pixels, so on a 1000 px wide canvas they reach 500 px from the
     * centre.
     */
    private fun setDrawParts(canvas: Canvas) {
        val rectfLater =
            RectF(centerX - (3 * canvas.width) / 100.0f, centerY - (2.5f * canvas.height) / 100.0f, centerX + (3 * canvas.width) / 100.0f, centerY + (15 * canvas.height) / 100.0f)
        val ovalFielding =
            RectF(centerX - (23 * canvas.width) / 100.0f, centerY - (25 * canvas.height) / 100.0f,
                centerX + (23 * canvas.width) / 100.0f,
                (centerY + (25 * canvas.height) / 100.0f))
        val ovalBatting =
            RectF(centerX - (1 * canvas.width) / 100.0f, centerY - (10.0f * canvas.height) / 100.0f, centerX + (1 * canvas.width) / 100.0f, centerY - (8 * canvas.height) / 100.0f)

        val fillFieldingLine = Paint()
        fillFieldingLine.style = Paint.Style.STROKE
        fillFieldingLine.color = Color.WHITE


        val fillBatting = Paint()
        fillBatting.color = Color.parseColor("#E1C48A")

        val fillFielding = Paint()
        fillFielding.color = Color.parseColor("#ffBC00")


        canvas.drawRect(rectfLater, fillBatting)
        canvas.drawOval(ovalFielding, fillFieldingLine)
        canvas.drawOval(ovalBatting, fillFielding)

        val hits = ArrayList<Float>()
        val data = ArrayList<RunWagonModel>()

        // Thinner than the 3 px used for shot lines; onDraw sets 3 px again after this call.
        paint.strokeWidth = 2f

        degrees.clear()
        degrees.add(45.0)
        degrees.add(90.0)
        degrees.add(135.0)
        degrees.add(180.0)
        degrees.add(225.0)
        degrees.add(270.0)
        degrees.add(315.0)
        degrees.add(360.0)
        val size = degrees.size

        for (i in 0 until size) {
            val runWagonModel = RunWagonModel()
            // Works out to centerX: a 100% radius measured against half the canvas width.
            val percentage = (100.0f * centerX) / 100
            val radians =
                (degrees[i] - 90).toDouble() * Math.PI / 180
            val endBattingX = (centerX + percentage.toInt() * Math.cos(radians)).toFloat()
            val endBattingY = (centerY + percentage.toInt() * Math.sin(radians)).toFloat()

            hits.add(centerX)
            hits.add(centerY)
            hits.add(endBattingX)
            hits.add(endBattingY)

            runWagonModel.endX = endBattingX
            runWagonModel.endY = endBattingY
            runWagonModel.color = Color.LTGRAY

            data.add(runWagonModel)
            paint.color = runWagonModel.color
            canvas.drawLine(centerX, centerY, runWagonModel.endX, runWagonModel.endY, paint)
        }
    }

    /**
     * Empties the stored lines and redraws; sector totals and totalRuns stay until the next
     * setDrawDataAll.
     */
    fun clearRunData() {
        runDataList.clear()
        invalidate()
    }

    /**
     * Draws the current touch line from the centre to endX/endY without clamping. Runs of 0 and 1
     * each get their own colour, 4 and 6 get their own only when boundary is set, and every other
     * case uses a shared fallback colour.
     */
    fun drawAngleLine(canvas: Canvas) {
        paint.strokeWidth = 3f
        when (run) {
            0 -> paint.color = Color.parseColor("#ffffff")
            1 -> paint.color = Color.parseColor("#00719c")
            4 -> {
                if (boundary) {
                    paint.color = Color.parseColor("#ad56a4")
                } else {
                    paint.color = Color.parseColor("#e5b344")
                }
            }
            6 -> {
                if (boundary) {
                    paint.color = Color.parseColor("#e04b35")
                } else {
                    paint.color = Color.parseColor("#e5b344")
                }
            }
            else -> paint.color = Color.parseColor("#e5b344")
        }
        canvas.drawLine(centerX, centerY, endX, endY, paint)
    }


    /**
     * Uses the same run/boundary colour rule as drawAngleLine and draws a vertical line from the
     * centre upward, 9% of the canvas height long.
     */
    fun drawTopMarker(canvas: Canvas) {
        paint.strokeWidth = 3f
        when (run) {
            0 -> paint.color = Color.parseColor("#ffffff")
            1 -> paint.color = Color.parseColor("#00719c")
            4 -> {
                if (boundary) {
                    paint.color = Color.parseColor("#ad56a4")
                } else {
                    paint.color = Color.parseColor("#e5b344")
                }
            }
            6 -> {
                if (boundary) {
                    paint.color = Color.parseColor("#e04b35")
                } else {
                    paint.color = Color.parseColor("#e5b344")
                }
            }
            else -> paint.color = Color.parseColor("#e5b344")
        }
        canvas.drawLine(centerX, centerY, centerX, centerY - (9f * canvas.height) / 100, paint)
    }

    // Angle in degrees opposite side c, by the law of cosines
    fun computeAngle(a: Double, b: Double, c: Double): Double {

        val aa = a.pow(2.0)
        val bb = b.pow(2.0)
        val cc = c.pow(2.0)

        // Cosine of the angle between sides a and b. A zero a or b divides by zero, and acos
        // returns NaN for values outside -1..1. onDraw calls this only when both legs and the
        // distance are non-zero.
        val value = (aa + bb - cc) / (2 * a * b)
        // Converts radians to degrees; computeAngle(5, 4, 3) gives acos(0.8), about 36.87.
        return (acos(value) * 180) / Math.PI
    }

    /**
     * Turns an angle/percentage pair back into a screen coordinate. percentage is taken of centerX
     * and truncated to whole pixels, and angle is clockwise from up. Example: with centerX 500,
     * percentage 80 and angle 23, the radius is 400 and x is about 500 + 400 × cos(-67°), roughly
     * 656; with isX false, y is about centerY − 368.
     */
    fun computeEndCoordinate(percentage: Float, angle: Double, isX: Boolean): Float {
        val percentageValue = (percentage * centerX) / 100
        return if (isX) (centerX + percentageValue.toInt() * cos((angle - 90) * Math.PI / 180)).toFloat()
        else (centerY + percentageValue.toInt() * sin((angle - 90) * Math.PI / 180)).toFloat()
    }

    /**
     * Paints the image first. When draw is set, it then adds the background, the optional marker
     * and the one-shot edit line, followed by either the stored data (drawAll) or the live touch
     * line. Order matters because later strokes cover earlier ones and each step changes the
     * shared paint.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!draw) {
            return
        }

        // set points for wagon circle
        centerX = (canvas.width / 2).toFloat()
        // Recomputed on every pass, so the drawing follows the canvas size.
        centerY = (canvas.height / 2).toFloat()

        // Draw pitch, circle and sector lines
        setDrawParts(canvas)
        // setDrawParts leaves the stroke at 2 px.
        paint.strokeWidth = 3f

        // Draw wicket keeper point
        if (wk) {
            drawTopMarker(canvas)
        }

        // Draw run line
        if (edit) {
            drawAngleLine(canvas)
            // Cleared after one draw, so a later redraw skips this line unless edit is set again.
            edit = false
        }

        if (drawAll) {
            for (j in 0 until runDataList.size) {
                val runWagonModel = runDataList[j]
                // Each item's colour was fixed in setDrawDataAll.
                paint.color = runWagonModel.color
                canvas.drawLine(centerX, centerY, runWagonModel.endX, runWagonModel.endY, paint)
            }

            // Draw runs count for wagon wheel
            if (!fieldingWagonWheel) {
                for (j in 0 until wagonSegments.size) {
                    // Sorted in place before each lookup, using RunWagonModel's own ordering,
                    // which decides which two entries get the larger label. Each entry carries its
                    // own endX/endY, so a label stays at its sector's anchor after sorting.
                    wagonSegments.sortDescending()
                    val paint2 =
                            if (j < 2) {
                                // The first two entries use a fixed colour resource at size 18;
                                // the rest use their own colour resource at size 16.
                                createTextPaint(com.norvirex.android.R.color.orange_light, AppUtils.toPixelSize(context, 18), context.getString(R.string.font_sourcesans_pro_semibold))
                            } else {
                                createTextPaint(wagonSegments[j].color, AppUtils.toPixelSize(context, 16), context.getString(R.string.font_sourcesans_pro_semibold))
                            }
                    val runWagonModel = wagonSegments[j]
                    // Sectors with no runs get no label.
                    if (runWagonModel.runs > 0) {
                        if (showPercentage) {
                            // Share of all runs, rounded half up. Example: 12 of 40 runs gives
                            // 30%, and 5 of 40 gives 12.5, shown as 13%.
                            val value = roundFloat((wagonSegments[j].runs / totalRuns) * 100)
                            canvas.drawText(value.toInt().toString() + "%", wagonSegments[j].endX, wagonSegments[j].endY, paint2)
                        } else {
                            canvas.drawText(wagonSegments[j].runs.toString(), wagonSegments[j].endX, wagonSegments[j].endY, paint2)
                        }
                    }
                }
            }
        } else {
            // The first interactive pass only arms this branch; nothing is drawn until the next
            // pass.
            if (!drawStarted) {
                drawStarted = true
            } else {
                // (0,0) is the untouched default, so no line is drawn until a touch arrives.
                if (endX == 0f && endY == 0f) {
                    return
                } else {
                    when (run) {
                        0 -> paint.color = Color.parseColor("#ffffff")
                        1 -> paint.color = Color.parseColor("#00719c")
                        4 -> {
                            if (boundary) {
                                paint.color = Color.parseColor("#ad56a4")
                            } else {
                                paint.color = Color.parseColor("#e5b344")
                            }
                        }
                        6 -> {
                            if (boundary) {
                                paint.color = Color.parseColor("#e04b35")
                            } else {
                                paint.color = Color.parseColor("#e5b344")
                            }
                        }
                        else -> paint.color = Color.parseColor("#e5b344")
                    }

                    println("startX " + centerX + "  startY " + centerY)
                    println("endX " + endX + "  endY " + endY)

                    // Angle (clockwise from the top) and distance of the end point from the centre
                    when {
                        endX > centerX && endY < centerY -> {
                            println("1")
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (centerY - endY) * (centerY - endY)).toDouble())
                            val verticalLeg = (centerY - endY).toDouble()
                            val horizontalLeg = (endX - centerX).toDouble()
                            // For the top-right quadrant, horizontalLeg is the side opposite the
                            // wanted angle. Example: end 100 px right and 100 px up gives
                            // distance ≈ 141.4, so angle = 45.
                            angle = computeAngle(distance, verticalLeg, horizontalLeg)
                            // The distance is relative to centerX (half the canvas width), so 100
                            // means the rim of the full-width circle. Example: centerX 500 and
                            // distance 250 gives 50.
                            percentage = (distance * 100) / centerX

                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Bottom-right quadrant: the angle between the line and the horizontal,
                        // added to 90. Example: 100 px right and 100 px down gives 90 + 45 = 135.
                        endX > centerX && endY > centerY -> {
                            println("2")
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                            val verticalLeg = (endY - centerY).toDouble()
                            val horizontalLeg = (endX - centerX).toDouble()

                            angle =
                                90 + computeAngle(distance, horizontalLeg, verticalLeg)
                            percentage = (distance * 100) / centerX

                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // On an axis one leg is zero, so a fixed angle is used instead of
                        // computeAngle; straight right is 90.
                        endX > centerX && endY == centerY -> {
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())

                            angle = 90.0
                            percentage = (distance * 100) / centerX

                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Straight down is 180.
                        endX == centerX && endY > centerY -> {
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())

                            angle = 180.0
                            percentage = (distance * 100) / centerX

                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Bottom-left quadrant: the angle between the line and the downward
                        // vertical, added to 180. Example: 100 px left and 100 px down gives 225.
                        endX < centerX && endY > centerY -> {
                            println("3")
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                            val verticalLeg = (endY - centerY).toDouble()
                            val horizontalLeg = (centerX - endX).toDouble()

                            angle = 180 + (computeAngle(distance, verticalLeg, horizontalLeg))
                            percentage = (distance * 100) / centerX
                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Top-left quadrant: the angle between the line and the horizontal, added
                        // to 270. Example: 100 px left and 100 px up gives 315.
                        endX < centerX && endY < centerY -> {
                            println("4")
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                            val verticalLeg = (centerY - endY).toDouble()
                            val horizontalLeg = (centerX - endX).toDouble()

                            angle = 270 + (computeAngle(distance, horizontalLeg, verticalLeg))
                            percentage = (distance * 100) / centerX
                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Straight up is reported as 360, not 0, matching the last spoke.
                        endX == centerX && endY < centerY -> {
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())

                            angle = 360.0
                            percentage = (distance * 100) / centerX
                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                        // Straight left is 270.
                        endX < centerX && endY == centerY -> {
                            val distance =
                                Math.sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())

                            angle = 270.0
                            percentage = (distance * 100) / centerX
                            println("angle = $angle")
                            println("percentage = $percentage")
                        }
                    }

                    // A touch exactly on the centre matches no branch above, so angle and
                    // percentage keep their earlier values. Runs below 4 that end past 99% are
                    // pulled in to 90% of the radius along the same angle, and percentage keeps
                    // the clamped value. Example: with centerX 500, a touch 520 px out with run 2
                    // gives 104% and is redrawn at 450 px.
                    if (percentage > 99 && run < 4) {
                        percentage = 90.0
                        val percentageValue = (percentage * centerX) / 100
                        val radians = (angle - 90) * Math.PI / 180
                        val endBattingX =
                            (centerX + percentageValue.toInt() * cos(radians)).toFloat()
                        val endBattingY =
                            (centerY + percentageValue.toInt() * sin(radians)).toFloat()
                        println("endX -2 " + endBattingX + "  endY -2 " + endBattingY)
                        println("percentage = -2 $percentage")
                        canvas.drawLine(centerX, centerY, endBattingX, endBattingY, paint)
                    } else if (percentage < 100 && run >= 4 && boundary) {
                        percentage = 110.0
                        val percentageValue = (percentage * centerX) / 100
                        val radians = (angle - 90) * Math.PI / 180
                        val endBattingX =
                            (centerX + percentageValue.toInt() * cos(radians)).toFloat()
                        val endBattingY =
                            (centerY + percentageValue.toInt() * sin(radians)).toFloat()
                        canvas.drawLine(centerX, centerY, endBattingX, endBattingY, paint)
                        println("endX -2  " + endBattingX + "  endY -2 " + endBattingY)
                        println("percentage = -2 " + percentage)
                    } else if (percentage > 99 && run >= 4 && !boundary) {
                        percentage = 90.0
                        val percentageValue = (percentage * centerX) / 100
                        val radians = (angle - 90) * Math.PI / 180
                        val endBattingX =
                            (centerX + percentageValue.toInt() * cos(radians)).toFloat()
                        val endBattingY =
                            (centerY + percentageValue.toInt() * sin(radians)).toFloat()
                        canvas.drawLine(centerX, centerY, endBattingX, endBattingY, paint)
                        println("endX -2 " + endBattingX + "  endY -2 " + endBattingY)
                        println("percentage = -2 " + percentage)
                    } else {
                        // Every other case, such as a boundary 4 or 6 already at 100% or more,
                        // draws to the raw touch point and keeps percentage as measured.
                        canvas.drawLine(centerX, centerY, endX, endY, paint)
                    }
                }
            }
        }
    }

    /**
     * Tracks the finger for the interactive line. Move and lift events store the position and ask
     * for a redraw; other actions only clear wk. Every event returns true, so the view keeps
     * receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_MOVE -> {
                endX = event.x
                endY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                endX = event.x
                endY = event.y
                invalidate()

            }
        }

        // Runs for every event, so the marker is gone from the next draw once any touch arrives.
        wk = false
        return true
    }

    /**
     * color must be a colour resource id, resolved through ContextCompat. typefaceName is an asset
     * path, loaded again on every call. Text is centred on the x passed to drawText and has a
     * black drop shadow.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(context!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        paint.setShadowLayer(4F, 2F, 2F, Color.BLACK)
        return paint
    }

    /**
     * Rounds to a whole number with halves away from zero: 12.5 gives 13 and 12.49 gives 12.
     */
    fun roundFloat(value: Float): Float {
        val bigDecimal = BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP)
        return bigDecimal.toFloat()
    }

    /**
     * Resets the eight sector label anchors to 80% of the radius at 23 degrees plus multiples of
     * 45, about the middle of each 45-degree sector between spokes. Each starts with runs at 0 and
     * a translucent colour resource. It reads centerX and centerY, so the centre must be set
     * first, as setDrawDataAll does.
     */
    fun initWagonSegments() {
        wagonSegments.clear()
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 23.0, true),
                computeEndCoordinate(80f, 23.0, false),
                0,
                R.color.white_60_opacity
            )
        )
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 68.0, true),
                computeEndCoordinate(80f, 68.0, false),
                0,
                R.color.white_60_opacity
            )
        )
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 113.0, true),
                computeEndCoordinate(80f, 113.0, false),
                0,
                R.color.white_60_opacity
            )
        )

        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 158.0, true),
                computeEndCoordinate(80f, 158.0, false),
                0,
                R.color.white_60_opacity
            )
        )
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 203.0, true),
                computeEndCoordinate(80f, 203.0, false),
                0,
                R.color.white_60_opacity
            )
        )

        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 248.0, true),
                computeEndCoordinate(80f, 248.0, false),
                0,
                R.color.white_60_opacity
            )
        )
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 293.0, true),
                computeEndCoordinate(80f, 293.0, false),
                0,
                R.color.white_60_opacity
            )
        )
        wagonSegments.add(
            RunWagonModel(
                computeEndCoordinate(80f, 338.0, true),
                computeEndCoordinate(80f, 338.0, false),
                0,
                R.color.white_60_opacity
            )
        )

    }

    /**
     * set draw data
     */
    fun setDrawDataAll(dataItemList: List<WagonWheelDataItem>) {
        // The centre comes from the view's current size, so the view should be laid out before
        // this call. Stored end points are not recomputed when onDraw later moves the centre.
        totalRuns = 0f
        runDataList.clear()
        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()
        initWagonSegments()
        // invalidate only schedules a redraw, so on the UI thread the flags set next and the lists
        // filled below are in place when onDraw runs.
        invalidate()
        draw = true
        drawAll = true


        val hits = ArrayList<Float>()

        dataItemList.forEach { wagonWheelDataItem ->
            totalRuns += wagonWheelDataItem.run!! + wagonWheelDataItem.extraRun!!
            if (!AppUtils.isEmptyString(wagonWheelDataItem.wagonPart)) {
                // wagonPart is 1-based text: "3" goes to index 2, 8 or more to 7, and 0 or
                // negatives to 0. Text that is not an integer throws NumberFormatException.
                val wagonSegmentsIndex: Int = if (wagonWheelDataItem.wagonPart!!.toInt() >= 8) {
                    7
                } else {
                    wagonWheelDataItem.wagonPart!!.toInt() - 1
                }
                wagonSegments[if (wagonSegmentsIndex < 0) 0 else wagonSegmentsIndex].runs += wagonWheelDataItem.run!! + wagonWheelDataItem.extraRun!!
            }

            val runWagonModel = RunWagonModel()
            // wagonPercentage is a percentage of centerX, truncated to whole pixels; when
            // AppUtils.isEmptyString reports it empty, the end stays at the centre.
            val percentageValue = if (!AppUtils.isEmptyString(wagonWheelDataItem.wagonPercentage)) {
                ((wagonWheelDataItem.wagonPercentage!!.toDouble() * centerX) / 100).toInt()
            } else {
                0
            }
            // Degrees clockwise from up, as in the interactive branch; when empty, radians 0
            // points straight right. Example: with centerX 500, "50" and "180" put the end 250 px
            // straight below the centre.
            val radians = if (!AppUtils.isEmptyString(wagonWheelDataItem.wagonDegrees)) {
                (wagonWheelDataItem.wagonDegrees!!.toDouble() - 90) * Math.PI / 180
            } else {
                0.0
            }

            val endBattingX = (centerX + percentageValue * cos(radians)).toFloat()
            val endBattingY = (centerY + percentageValue * sin(radians)).toFloat()

            hits.add(centerX)
            hits.add(centerY)
            hits.add(endBattingX)
            hits.add(endBattingY)

            runWagonModel.endX = endBattingX
            runWagonModel.endY = endBattingY

            // Fielding colours follow the first fielder id above 0, checked in the order dc, rm,
            // rs. A brilliant catch and all remaining cases share the fallback colour.
            if (fieldingWagonWheel) {
                if ((wagonWheelDataItem.dcPlayerId ?: 0) > 0) {
                    runWagonModel.color = Color.parseColor("#00719c")
                } else if ((wagonWheelDataItem.rmPlayerId ?: 0) > 0) {
                    runWagonModel.color = Color.parseColor("#ad56a4")
                } else if ((wagonWheelDataItem.rsPlayerId ?: 0) > 0) {
                    runWagonModel.color = Color.parseColor("#e04b35")
                } else if (wagonWheelDataItem.isBrilliantCatch == 1) {
                    runWagonModel.color = Color.parseColor("#e5b344")
                } else {
                    runWagonModel.color = Color.parseColor("#e5b344")
                }
                runDataList.add(runWagonModel)
            } else {
                // First match wins: an out comes before everything, then a boundary 6, a boundary
                // 4, a single, an extra of 1, a dot ball with no extras, and boundary extras of 4
                // and 6. Example: run 4 with isBoundary 0, no out and extraRun 0 falls through to
                // the fallback colour.
                when {
                    wagonWheelDataItem.isOut == 1 -> runWagonModel.color = Color.parseColor("#f37338")

                    wagonWheelDataItem.run != null && wagonWheelDataItem.run == 6 && wagonWheelDataItem.isBoundary == 1 -> runWagonModel.color = Color.parseColor("#e04b35")

                    wagonWheelDataItem.run != null && wagonWheelDataItem.run == 4 && wagonWheelDataItem.isBoundary == 1 -> runWagonModel.color = Color.parseColor("#ad56a4")

                    wagonWheelDataItem.run != null && wagonWheelDataItem.run == 1 -> runWagonModel.color = Color.parseColor("#00719c")

                    wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 1 -> runWagonModel.color = Color.parseColor("#00719c")

                    wagonWheelDataItem.run != null && wagonWheelDataItem.run == 0 && wagonWheelDataItem.isBoundary == 0 && wagonWheelDataItem.extraRun == 0 -> runWagonModel.color = Color.parseColor("#ffffff")

                    wagonWheelDataItem.isBoundary == 1 && wagonWheelDataItem.extraRun == 4 -> runWagonModel.color = Color.parseColor("#ad56a4")

                    wagonWheelDataItem.isBoundary == 1 && wagonWheelDataItem.extraRun == 6 -> runWagonModel.color = Color.parseColor("#e04b35")

                    else -> runWagonModel.color = Color.parseColor("#e5b344")
                }
                runDataList.add(runWagonModel)
            }
        }

        // Second redraw request, made after the lists are filled.
        drawAll = true
        invalidate()
    }

    /**
     * Does not redraw; the new mode shows on the next invalidate.
     */
    fun setIsShowPercentage(showPercentage: Boolean) {
        this.showPercentage = showPercentage
    }

    /**
     * Copies the list into points, switches onDraw to the stored-data branch and redraws.
     */
    fun setPoints(points: ArrayList<Float>) {
        this.points = FloatArray(points.size)
        val size = points.size

        for (j in 0 until size) {
            this.points!![j] = points[j]
        }

        drawAll = true
        invalidate()
    }

    /**
     * Like setIsShowPercentage, this takes effect only on the next draw.
     */
    fun setWK(wk: Boolean) {
        this.wk = wk
    }
}
