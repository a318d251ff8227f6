/*
 * Caps a text field at 150 characters: input beyond the remaining room is truncated, and when no
 * room is left the insertion is dropped with a toast.
 */
package app.im.call

import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import app.text.AppUtils2
import app.util.AppContext

class LengthLimitFilter : InputFilter {
    val maxLength = 150
    override fun filter(source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int): CharSequence? {
        // Room left once the replaced range is gone; for example, dest length 148 with nothing
        // replaced gives 2, so pasting 5 characters keeps only the first 2.
        val charCount = maxLength - (dest.length - (dend - dstart))
        return if (charCount <= 0) {
            AppUtils2.showToastText(AppContext.context, "字数超过限制", 0, Gravity.CENTER, 0, 0)
            ""
        } else if (charCount >= end - start) {
            null
        } else {
            var replace = charCount + start
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source!![replace - 1])) {
                replace--
                if (replace == start) {
                    return ""
                }
            }
            source.subSequence(start, replace)
        }
    }
}
