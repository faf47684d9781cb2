package ru.norrilia.app.korablikandroid.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds all four corners of the image, the corners being ellipses
 * of [xRadius] by [yRadius] pixels. A [yRadius] of 0 or less takes [xRadius], so
 * RoundedCornersTransformation(radius, 0) gives round corners of that radius.
 */
class RoundedCornersTransformation(private val xRadius: Int, private val yRadius: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // ARGB_8888 gives the output an alpha channel, so the cut corners stay transparent.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Source and output are the same size, so the shader paints each source pixel at its own
        // place and CLAMP never comes into play.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radiusY = if (yRadius > 0) yRadius else xRadius
        Canvas(output).drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            xRadius.toFloat(),
            radiusY.toFloat(),
            paint
        )
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle()
        return output
    }

    /**
     * Picasso caches the result under this key, so it must differ for different radii.
     */
    override fun key(): String = "RoundedCornersTransformation(xRadius=$xRadius, yRadius=$yRadius)"
}
