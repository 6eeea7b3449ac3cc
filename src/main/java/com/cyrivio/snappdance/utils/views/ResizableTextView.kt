/*
 * Shows text collapsed to a line limit with a trailing show-more label, and switches between the
 * collapsed and expanded forms on click. setText(text, showAllText) stores the full text and
 * builds either form once a layout exists, because both forms split the text by the view width and
 * the layout's paint. Each builder also installs or clears the click listener, so the label and
 * its listener change together. The expanded form ends with a show-less label.
 */
package com.cyrivio.snappdance.utils.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.StyleSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.utils.TextMeasurementUtils

class ResizableTextView: AppCompatTextView {

    /**
     * Line limit for the collapsed form, set through setMaxLines.
     */
    private var totalLines = 0
    private var showMoreText: String? = null
    private var showLessText: String? = null
    private var fullText: String = ""
    private var showMoreStyle: StyleSpan? = null
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // Both labels are styled with this span, with or without XML attributes.
        showMoreStyle = object: StyleSpan(Typeface.BOLD) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
                ds.color = resources.getColor(android.R.color.white)
            }
        }

        val styledAttrs =
            this.context.obtainStyledAttributes(attrs, R.styleable.ResizableTextView)

        // The labels come from the given string resources, or from the catalogue defaults, and are
        // uppercased with the default locale.
        showMoreText = context.getString(
            styledAttrs.getResourceId(
                R.styleable.ResizableTextView_showMoreText,
                R.string.catalogue_show_more
            )
        ).toUpperCase()
        showLessText = context.getString(
            styledAttrs.getResourceId(
                R.styleable.ResizableTextView_showLessText,
                R.string.catalogue_show_less
            )
        ).toUpperCase()
        styledAttrs.recycle()
    }

    /**
     * This override stores the limit and does not call super, so TextView's own line limit is not
     * set through it.
     */
    override fun setMaxLines(maxLines: Int) {
        totalLines = maxLines
    }

    private fun showMore(){
        super.setText(getFullText())
    }

    private fun showLess(){
        super.setText(getShortenedText())
    }

    private fun getShortenedText(): CharSequence{
        val lines = TextMeasurementUtils.splitWordsIntoStringsThatFit(fullText, width, layout.paint)
        var newText = fullText

        // Text that already fits needs no label or click handling, so the listener is removed.
        if (lines.size <= totalLines){
            setOnClickListener(null)
            return newText
        }

        val shortenedText = StringBuilder()
        for (i in 0 until totalLines){
            shortenedText.append(lines[i])
            shortenedText.append("\n")
        }
        // The last three characters, including the final newline, become an ellipsis. Example: the
        // lines abc def and ghi jkl with a limit of 2 give abc def, a newline, then ghi j...,
        // followed by a newline and the label.
        shortenedText.replace(maxOf(shortenedText.length - 3, 0), shortenedText.length, "...")
        shortenedText.append("\n")
        shortenedText.append(showMoreText)

        newText = shortenedText.toString()

        val spannableString = SpannableString(newText)

        // The span covers exactly the label at the end of the string.
        spannableString.setSpan(showMoreStyle, spannableString.length - showMoreText!!.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setOnClickListener {
            showMore()
        }

        return  spannableString
    }

    private fun getFullText(): CharSequence {
        // Equal lengths are taken to mean the full text is already shown without a label.
        if (text.length == fullText.length){
            setOnClickListener(null)
            return fullText
        }

        val lines = TextMeasurementUtils.splitWordsIntoStringsThatFit(fullText, width, layout.paint)
        val expandedText = StringBuilder()

        lines.forEach {
            expandedText.append(it)
            expandedText.append("\n")
        }
        expandedText.append(showLessText)

        val newText = SpannableString(expandedText.toString())

        newText.setSpan(showMoreStyle, newText.length - showLessText!!.length, newText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setOnClickListener {
            showLess()
        }

        return newText
    }

    fun setText(text: String?, showAllText: Boolean){
        fullText = text ?: ""
        val textChange = Runnable {
                if(showAllText) setText(getFullText())
                else  setText(getShortenedText())

        }
        // layout stays null until the view has been laid out, and both builders read width and
        // layout.paint.
        if(layout == null) {
            //If layout is not ready, post the text change
            post(textChange)
        } else {
            //If ready, apply the text now
            textChange.run()
        }
    }
}
