/*
 * Renders every page of a local PDF with PdfRenderer into a bitmap as wide as the screen, and
 * stacks the bitmaps as ImageViews in a vertical layout inside a ScrollView. Callers open the
 * activity through getIntent, which puts the file path in the extra that onCreate reads.
 */
package com.ixnerex.whitelabel.commons.pdf

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/** Shows the PDF file at the path it is given, one image per page, scrolling down. */
class PdfViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })
        // Without the path extra, onCreate returns after setting the empty scroll view, so the
        // screen stays blank.
        val file = File(intent.getStringExtra(EXTRA_PATH) ?: return)
        // use closes the renderer once all pages are drawn, and PdfRenderer closes the file
        // descriptor it was given when it closes.
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            val width = resources.displayMetrics.widthPixels
            for (index in 0 until renderer.pageCount) {
                // Each page is closed before the next one opens. The bitmap height keeps the
                // page's aspect ratio with integer division: a 612×792 page on a 1080 px wide
                // screen gives 1080×1397.
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // The bitmap is filled white before rendering, so page areas the PDF leaves
                    // unpainted show as white rather than transparent.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(this).apply {
                        adjustViewBounds = true
                        setImageBitmap(bitmap)
                    })
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PATH = "path"

        fun getIntent(context: Context, path: String): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra(EXTRA_PATH, path)
    }
}
