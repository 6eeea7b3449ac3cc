/*
 * Robolectric shadows for PdfRenderer and its Page. The renderer's constructor scans the file's
 * bytes for a page count and a page box, and each page reads its size from the renderer's shadow.
 * openPage calls the real Page constructor, which the second shadow replaces.
 */
package com.cyrivio.snappdance

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Stand-in for the host's PDF renderer, which Robolectric does not have (it has no pdfium): the
 * page count and size come from the file's page tree, and pages render blank. Named in
 * robolectric.properties.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    /**
     * Robolectric fills this with the real PdfRenderer, which openPage hands to each Page.
     */
    @RealObject
    private lateinit var renderer: PdfRenderer
    private var pageCount = 0
    var pageWidth = 0
    var pageHeight = 0

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        // ISO-8859-1 maps each byte to one char, so binary content cannot fail decoding. The first
        // /Count gives the page count, and without one construction throws IOException.
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        pageCount = Regex("/Count (\\d+)").find(text)?.groupValues?.get(1)?.toInt() ?: throw java.io.IOException("not a PDF")
        // The first MediaBox starting at 0 0 gives one size for every page; a file without one
        // fails here with a NullPointerException.
        val box = Regex("/MediaBox \\[0 0 (\\d+) (\\d+)]").find(text)!!.groupValues
        pageWidth = box[1].toInt()
        pageHeight = box[2].toInt()
    }

    @Implementation
    fun getPageCount() = pageCount

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, renderer), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation
    fun close() {}
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        // Shadow.extract gives the renderer's shadow, where the page sizes were parsed.
        this.renderer = org.robolectric.shadow.api.Shadow.extract(renderer)
        this.index = index
    }

    @Implementation
    fun getIndex() = index

    @Implementation
    fun getWidth() = renderer.pageWidth

    @Implementation
    fun getHeight() = renderer.pageHeight

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // Fills the whole bitmap white; the clip, the transform and the mode are ignored.
        destination.eraseColor(android.graphics.Color.WHITE)
    }

    @Implementation
    fun close() {}
}
