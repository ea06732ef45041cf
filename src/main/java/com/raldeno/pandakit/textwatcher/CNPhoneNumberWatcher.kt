/*
 * Formats a phone number in an EditText while it is typed, grouping phone characters 3-4-4 with a
 * separator and keeping the cursor beside the same phone character. On each change
 * afterTextChanged calls normalizeInput, which clears the shared inputBuffer and feeds every phone
 * character through appendDigit, which reformats the whole buffer with formatPhoneNumber. The
 * result replaces the text and the number without separators goes to the callback; focus changes
 * are only passed on.
 */
package com.raldeno.pandakit.textwatcher

import android.text.Editable
import android.text.Selection
import android.widget.EditText
import com.raldeno.appkit.ui.views.InputFieldEventListener

class CNPhoneNumberWatcher(
    private val separator: Char = DEFAULT_SEPARATOR,
    private val onFocusChange: ((EditText, hasFocus: Boolean) -> Unit)? = null,
    private val phoneNumberChangedCallback: ((String) -> Unit)? = null,
) : InputFieldEventListener {
    companion object {
        private const val DEFAULT_SEPARATOR = ' '
        /**
         * Only digits and '*', '#' and '+' are kept from the input; everything else, the separator
         * included, is dropped.
         */
        fun isPhoneChar(c: Char): Boolean = (c in '0'..'9') || c == '*' || c == '#' || c == '+'
    }

    /**
     * Shared by normalizeInput and appendDigit: it holds just the phone characters of the current
     * pass and is cleared at the start of every normalizeInput.
     */
    private val inputBuffer = StringBuilder().apply { setLength(0) }

    private var updating: Boolean = false

    @Synchronized
    override fun afterTextChanged(s: Editable?) {
        // Avoids infinite loops while the text is replaced below
        if (updating) {
            return
        }
        var cursorPosition = Selection.getSelectionEnd(s)
        val oldEndPosition = cursorPosition
        val endPosition = s?.length

        // With the cursor at the end, it goes to the end of the new text instead of being mapped.
        val endOfLine = s != null && oldEndPosition == endPosition

        // Display formatting, keeping the cursor after the same number of phone characters
        val input = normalizeInput(s ?: "")
        if (input != s.toString()) {
            if (!endOfLine) {
                // Counts phone characters before the cursor in the old text, then puts the cursor
                // where the new text has passed the same count; e.g. old "12345" with cursor 3 and
                // new "123 45" gives cursor 3, just after '3'.
                var cursorRawCount = 0
                if (s == null) {
                    cursorPosition = 0
                } else {
                    for (i in s.indices) {
                        if (i >= oldEndPosition) {
                            break
                        }
                        val c = s[i]
                        if (isPhoneChar(c)) {
                            cursorRawCount++
                        }
                    }
                    var newRawCount = 0
                    cursorPosition = 0
                    for (i in input.indices) {
                        if (newRawCount == cursorRawCount) {
                            cursorPosition = i
                            break
                        }
                        val c = input[i]
                        if (isPhoneChar(c)) {
                            newRawCount++
                        }
                    }
                }
            } else {
                cursorPosition = input.length
            }
        }

        // Steps the cursor left over separators so it rests after a phone character, never going
        // below position 1.
        if (!endOfLine) {
            var back = cursorPosition
            while (back > 1 && !isPhoneChar(input[back - 1])) {
                back--
                cursorPosition = back
            }
        }

        // The replace runs with updating set, so the afterTextChanged it triggers returns at once;
        // the callback then gets the new text with every separator removed.
        try {
            updating = true
            s?.replace(0, s.length, input, 0, input.length)
            updating = false
            Selection.setSelection(s, cursorPosition)
            val num = s.toString().replace(separator.toString(), "")
            phoneNumberChangedCallback?.invoke(num)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
        onFocusChange?.invoke(editText, hasFocus)
    }

    /**
     * Separators in the input are dropped unless at index 3 or 8, and when the output reaches
     * length 4 or 9 a separator goes before its last character; e.g. "13812345678": "1381" becomes
     * "138 1", ending as "138 1234 5678".
     */
    fun formatPhoneNumber(accruedInputNumber: String): String {
        val phoneNumber = StringBuilder()
        if (accruedInputNumber.isNotEmpty()) {
            var currentChar: Char
            for (i in accruedInputNumber.indices) {
                currentChar = accruedInputNumber[i]
                if (i == 3 || i == 8 || currentChar != separator) {
                    phoneNumber.append(currentChar)
                    if (phoneNumber.length == 4 || phoneNumber.length == 9) {
                        val lastChar = phoneNumber[phoneNumber.length - 1]
                        if (lastChar != separator) {
                            val positionCursor = phoneNumber.length - 1
                            phoneNumber.insert(positionCursor, separator)
                        }
                    }
                }
            }
        }
        return phoneNumber.toString()
    }

    fun normalizeInput(s: CharSequence): String {
        inputBuffer.setLength(0)
        var inputString: CharSequence = ""

        for (char in s) {
            if (isPhoneChar(char) && char != 0.toChar()) {
                inputString = appendDigit(char)
            }
        }

        // Trims leading and trailing characters not greater than the separator
        var trailingChars = 0
        var diff = false
        var currentPos = 0
        // Advances from the front over characters at or below the separator; once a higher one is
        // met, diff switches to counting such characters from the back. An empty string gives an
        // empty result.
        while (currentPos <= inputString.length - 1 - trailingChars) {
            val nextValue = diff
            if (inputString[if (!nextValue) currentPos else (inputString.length - 1 - trailingChars)] <= separator) {
                if (!nextValue) {
                    currentPos++
                } else {
                    trailingChars++
                }
            } else {
                if (nextValue) {
                    break
                }
                diff = true
            }
        }

        return inputString.subSequence(currentPos, inputString.length - 1 - trailingChars + 1).toString()
    }

    /**
     * Returns the whole buffer reformatted, so only the last call of a normalizeInput pass yields
     * the final text; the raw buffer is returned if formatting yields nothing.
     */
    fun appendDigit(nextChar: Char): String {
        inputBuffer.append(nextChar)
        val accumulatedInput = inputBuffer.toString()
        val formattedInput = formatPhoneNumber(accumulatedInput)

        return if (formattedInput.isNotEmpty()) {
            formattedInput
        } else {
            accumulatedInput
        }
    }

}
