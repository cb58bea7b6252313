package ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView

/** Shows the view's text bold and a fifth larger (the focusing page's pause countdown). */
fun TextView.applyBoldAndScale() {
    val styled = SpannableString(text)
    styled.setSpan(StyleSpan(Typeface.BOLD), 0, styled.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    styled.setSpan(RelativeSizeSpan(1.2f), 0, styled.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = styled
}
