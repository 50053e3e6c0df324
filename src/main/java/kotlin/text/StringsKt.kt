@file:JvmName("StringsKt")

package kotlin.text

import java.io.IOException
import java.util.Comparator
import kotlin.jvm.internal.StringCompanionObject

// Static entry points that forward to the separate string helper parts.

fun CharSequence.A(char: Char, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsKt.A(this, char, flag, mask, marker)

/**
 * Each function passes its receiver to the matching helper as the first argument, then the rest of
 * its parameters in the order declared. None of them adds logic of its own.
 */
fun CharSequence.B(other: CharSequence, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsKt.B(this, other, flag, mask, marker)

fun CharSequence.L(char: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    StringsKt__StringsKt.L(this, char, index, flag, mask, marker)

fun CharSequence.M(string: String, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    StringsKt__StringsKt.M(this, string, index, flag, mask, marker)

fun CharSequence.Q(char: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int =
    StringsKt__StringsKt.Q(this, char, index, flag, mask, marker)

@Throws(IOException::class)
fun <T> Appendable.a(value: T, function: ((T) -> CharSequence)?) {
    StringsKt__AppendableKt.a(this, value, function)
}

fun String.a0(other: CharSequence): String = StringsKt__StringsKt.a0(this, other)

fun String.b0(other: CharSequence): String = StringsKt__StringsKt.b0(this, other)

fun String.c0(other: CharSequence): String = StringsKt__StringsKt.c0(this, other)

fun String.e(other: String, mask: Int, marker: Any?): String = StringsKt__IndentKt.e(this, other, mask, marker)

/**
 * The result is nullable, so callers must handle a null result.
 */
fun String.f(): Int? = StringsKt__StringNumberConversionsKt.f(this)

fun CharSequence.g0(chars: CharArray, flag: Boolean, count: Int, mask: Int, marker: Any?): List<*> =
    StringsKt__StringsKt.g0(this, chars, flag, count, mask, marker)

fun String.i(other: String, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsJVMKt.i(this, other, flag, mask, marker)

fun String.j(other: String, flag: Boolean): Boolean = StringsKt__StringsJVMKt.j(this, other, flag)

/**
 * Because this extends StringCompanionObject, Kotlin code can call it as String.k().
 */
fun StringCompanionObject.k(): Comparator<String> = StringsKt__StringsJVMKt.k(this)

fun String.n(index: Int, other: String, otherIndex: Int, count: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsJVMKt.n(this, index, other, otherIndex, count, flag, mask, marker)

fun String.n0(char: Char, other: String, mask: Int, marker: Any?): String =
    StringsKt__StringsKt.n0(this, char, other, mask, marker)

fun CharSequence.o(count: Int): String = StringsKt__StringsJVMKt.o(this, count)

fun CharSequence.o0(): CharSequence = StringsKt__StringsKt.o0(this)

fun String.p0(count: Int): String = StringsKt___StringsKt.p0(this, count)

fun String.r(char: Char, otherChar: Char, flag: Boolean, mask: Int, marker: Any?): String =
    StringsKt__StringsJVMKt.r(this, char, otherChar, flag, mask, marker)

fun String.s(other: String, another: String, flag: Boolean, mask: Int, marker: Any?): String =
    StringsKt__StringsJVMKt.s(this, other, another, flag, mask, marker)

fun String.t(other: String, index: Int, flag: Boolean): Boolean = StringsKt__StringsJVMKt.t(this, other, index, flag)

fun String.u(other: String, flag: Boolean): Boolean = StringsKt__StringsJVMKt.u(this, other, flag)

fun String.v(other: String, index: Int, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsJVMKt.v(this, other, index, flag, mask, marker)

fun String.w(other: String, flag: Boolean, mask: Int, marker: Any?): Boolean =
    StringsKt__StringsJVMKt.w(this, other, flag, mask, marker)
