@file:JvmName("StringsForwardsKt")

package kotlin.text

import java.io.IOException
import java.util.Comparator

// Static entry points that forward to the separate string helper parts.

fun CharSequence.A(char: Char, flag: Boolean, mask: Int, marker: Any?): Boolean =
    contains(char, if (mask and 2 != 0) false else flag)

/**
 * Each function passes its receiver to the matching helper as the first argument, then the rest of
 * its parameters in the order declared. None of them adds logic of its own.
 */
fun CharSequence.B(other: CharSequence, flag: Boolean, mask: Int, marker: Any?): Boolean =
    contains(other, if (mask and 2 != 0) false else flag)

fun CharSequence.L(char: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    indexOf(char, if (mask and 2 != 0) 0 else index, if (mask and 4 != 0) false else flag)

fun CharSequence.M(string: String, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    indexOf(string, if (mask and 2 != 0) 0 else index, if (mask and 4 != 0) false else flag)

fun CharSequence.Q(char: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    lastIndexOf(char, if (mask and 2 != 0) lastIndex else index, if (mask and 4 != 0) false else flag)

@Throws(IOException::class)
fun <T> Appendable.a(value: T, function: ((T) -> CharSequence)?) {
    when {
        function != null -> append(function(value))
        value is CharSequence? -> append(value)
        value is Char -> append(value)
        else -> append(value.toString())
    }
}

fun String.a0(other: CharSequence): String = removePrefix(other)

fun String.b0(other: CharSequence): String = removeSuffix(other)

fun String.c0(other: CharSequence): String = removeSurrounding(other)

fun String.e(other: String, mask: Int, marker: Any?): String = trimMargin(if (mask and 1 != 0) "|" else other)

/**
 * The result is nullable, so callers must handle a null result.
 */
fun String.f(): Int? = toIntOrNull()

fun CharSequence.g0(chars: CharArray, flag: Boolean, count: Int, mask: Int, marker: Any?): List<*> =
    split(*chars, ignoreCase = if (mask and 2 != 0) false else flag, limit = if (mask and 4 != 0) 0 else count)

fun String.i(other: String, flag: Boolean, mask: Int, marker: Any?): Boolean =
    endsWith(other, if (mask and 2 != 0) false else flag)

fun String.j(other: String, flag: Boolean): Boolean = equals(other, flag)

/**
 * Because this extends StringCompanionObject, Kotlin code can call it as String.k().
 */
fun String.Companion.k(): Comparator<String> = String.CASE_INSENSITIVE_ORDER

fun String.n(index: Int, other: String, otherIndex: Int, count: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
    regionMatches(index, other, otherIndex, count, if (mask and 16 != 0) false else flag)

fun String.n0(char: Char, other: String, mask: Int, marker: Any?): String =
    substringBefore(char, if (mask and 2 != 0) this else other)

fun CharSequence.o(count: Int): String = repeat(count)

fun CharSequence.o0(): CharSequence = trim()

fun String.p0(count: Int): String = take(count)

fun String.r(char: Char, otherChar: Char, flag: Boolean, mask: Int, marker: Any?): String =
    replace(char, otherChar, if (mask and 4 != 0) false else flag)

fun String.s(other: String, another: String, flag: Boolean, mask: Int, marker: Any?): String =
    replace(other, another, if (mask and 4 != 0) false else flag)

fun String.t(other: String, index: Int, flag: Boolean): Boolean = startsWith(other, index, flag)

fun String.u(other: String, flag: Boolean): Boolean = startsWith(other, flag)

fun String.v(other: String, index: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
    startsWith(other, index, if (mask and 4 != 0) false else flag)

fun String.w(other: String, flag: Boolean, mask: Int, marker: Any?): Boolean =
    startsWith(other, if (mask and 2 != 0) false else flag)
