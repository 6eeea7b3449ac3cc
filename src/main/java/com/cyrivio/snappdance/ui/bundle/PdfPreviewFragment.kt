/*
 * Shows a cached PDF document one page at a time as a bitmap, with previous and next buttons.
 * onViewCreated reads the "assetId" argument, looks up the cached file, and showPdf opens a
 * read-only descriptor and a PdfRenderer over it before rendering page 0. Each showPage renders on
 * the IO dispatcher while holding a lock on the fragment, then switches to the main thread to set
 * the image and button states. onDestroy cancels the coroutine scope and, under the same lock,
 * closes the page and renderer before the descriptor.
 */
package com.cyrivio.snappdance.ui.bundle

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.databinding.FragmentPdfPreviewBinding
import com.cyrivio.snappdance.utils.FileUtils
import com.cyrivio.snappdance.utils.extensions.hideBottomControls
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPreviewFragment: BasePostLoginFragment(), CoroutineScope by MainScope() {
    lateinit var binding: FragmentPdfPreviewBinding
    private lateinit var pdfFile: File
    private var fileDescriptor: ParcelFileDescriptor? = null
    var pdfRenderer: PdfRenderer? = null
    /**
     * The single page currently open in the renderer; each render replaces it, and its index is
     * what the previous and next buttons step from.
     */
    var currentPage: PdfRenderer.Page? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pdf_preview, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBottomControls()
        setFragmentBelowStatusBar(true)
        showToolbarBackground()

        setToolbar(binding.toolbar.navToolbar)
        binding.toolbar.toolbarTitle.text = getString(R.string.preview).capitalize()

        // showPage ignores indexes outside the document, so stepping past either end does nothing.
        binding.btnNext.setOnClickListener {
            showPage(currentPage!!.index + 1)
        }

        binding.btnPrev.setOnClickListener {
            showPage(currentPage!!.index - 1)
        }

        val assetId = requireArguments().getString("assetId", "") ?: return navigateBack()
        // If no cached document exists for the asset, the fragment leaves instead of rendering.
        pdfFile = FileUtils.getCachedDocument(requireContext(), assetId) ?: return navigateBack()
        showPdf()
    }

    /**
     * An IOException while opening the renderer sends the user back; otherwise the preview starts
     * at the first page.
     */
    private fun showPdf() {
        try {
            openPdfRenderer()
        } catch (e: IOException) {
            e.printStackTrace()
            return navigateBack()
        }
        showPage(0)
    }

    @Throws(IOException::class)
    private fun openPdfRenderer() {
        pdfFile.also {
            // Kept in a field so that onDestroy can close it once the renderer built on it is
            // closed.
            fileDescriptor = ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY)
            fileDescriptor?.let { pdfRenderer = PdfRenderer(it) }
        }
    }

    private fun showPage(index: Int) {
        if (pdfRenderer == null) return
        val pageCount = pdfRenderer!!.pageCount
        // With 3 pages, only indexes 0 to 2 go on; -1 or 3 return without rendering.
        if (index < 0 || index >= pageCount) return

        launch(Dispatchers.IO) {
            // PdfRenderer allows only one open page at a time, so the previous page must be closed
            // before opening the next. Renders run one at a time under the fragment's lock, which
            // onDestroy takes to close the renderer; once it is closed, nothing is rendered.
            val bitmap = synchronized(this@PdfPreviewFragment) {
                val renderer = pdfRenderer ?: return@launch
                currentPage?.close()
                currentPage = renderer.openPage(index)
                Bitmap.createBitmap(currentPage!!.width, currentPage!!.height, Bitmap.Config.ARGB_8888).also {
                    currentPage!!.render(it, null, null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
            // The bitmap is built off the main thread, but views may only be touched on it.
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                binding.ivPdfPreview.setImageBitmap(bitmap)
                // With 3 pages, showing index 2 enables previous and disables next, since 2 + 1 <
                // 3 is false.
                binding.btnPrev.isEnabled = index > 0
                binding.btnNext.isEnabled = index + 1 < pageCount
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope first means a render that finishes after this point does not go on
        // to update the views.
        cancel()
        // Page, renderer and descriptor close in that order, each after the one that depends on
        // it, and after a render still running has finished.
        synchronized(this) {
            currentPage?.close()
            pdfRenderer?.close()
            currentPage = null
            pdfRenderer = null
        }
        // The descriptor is closed outside the lock, and a failure to close it is only logged.
        try {
            fileDescriptor?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
