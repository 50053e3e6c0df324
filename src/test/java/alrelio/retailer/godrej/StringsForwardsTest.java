package alrelio.retailer.godrej;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsForwardsKt;
import kotlin.text.StringsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The string helpers of kotlin/text/StringsKt.kt (J41), compiled to kotlin.text.StringsForwardsKt: each gives what the
 * stdlib function it stands for gives, the "$default" ones for every mask (bit 0 is the first value parameter after the
 * receiver), as Kotlin's own default bridges do.
 */
public class StringsForwardsTest {

    @Test
    public void stdlibFacadeIsTheLibrarysOwn() {
        String where = StringsKt.class.getProtectionDomain().getCodeSource().getLocation().toString();
        assertTrue(where, where.contains("kotlin-stdlib"));
        assertEquals("hello", StringsKt.trim((CharSequence) "  hello ").toString());
    }

    @Test
    public void defaultBridgesGiveTheStdlibsResultForEveryMask() throws Exception {
        for (int mask = 0; mask < 32; mask++) {
            Object m = null;
            assertEquals(std("contains$default", CharSequence.class, char.class, boolean.class, "Hello", 'h', true, mask),
                    StringsForwardsKt.A("Hello", 'h', true, mask, m));
            assertEquals(std("contains$default", CharSequence.class, CharSequence.class, boolean.class, "Hello", "hEL", true, mask),
                    StringsForwardsKt.B("Hello", "hEL", true, mask, m));
            assertEquals(std("indexOf$default", CharSequence.class, char.class, int.class, boolean.class, "abcABCabc", 'A', 4, true, mask),
                    StringsForwardsKt.L("abcABCabc", 'A', 4, true, mask, m));
            assertEquals(std("indexOf$default", CharSequence.class, String.class, int.class, boolean.class, "abcABCabc", "AB", 4, true, mask),
                    StringsForwardsKt.M("abcABCabc", "AB", 4, true, mask, m));
            assertEquals(std("lastIndexOf$default", CharSequence.class, char.class, int.class, boolean.class, "abcABCabc", 'a', 4, true, mask),
                    StringsForwardsKt.Q("abcABCabc", 'a', 4, true, mask, m));
            assertEquals(std("trimMargin$default", String.class, String.class, "  #one\n  |two", "#", mask),
                    StringsForwardsKt.e("  #one\n  |two", "#", mask, m));
            assertEquals(std("split$default", CharSequence.class, char[].class, boolean.class, int.class, "aXbxcXd", new char[]{'x'}, true, 2, mask),
                    StringsForwardsKt.g0("aXbxcXd", new char[]{'x'}, true, 2, mask, m));
            assertEquals(std("endsWith$default", String.class, String.class, boolean.class, "Hello", "LLO", true, mask),
                    StringsForwardsKt.i("Hello", "LLO", true, mask, m));
            assertEquals(std("regionMatches$default", String.class, int.class, String.class, int.class, int.class, boolean.class,
                    "xHello", 1, "HELLO", 0, 5, true, mask), StringsForwardsKt.n("xHello", 1, "HELLO", 0, 5, true, mask, m));
            assertEquals(std("substringBefore$default", String.class, char.class, String.class, "key=value", ';', "none", mask),
                    StringsForwardsKt.n0("key=value", ';', "none", mask, m));
            assertEquals(std("replace$default", String.class, char.class, char.class, boolean.class, "Banana", 'a', 'o', true, mask),
                    StringsForwardsKt.r("Banana", 'a', 'o', true, mask, m));
            assertEquals(std("replace$default", String.class, String.class, String.class, boolean.class, "Banana", "AN", "-", true, mask),
                    StringsForwardsKt.s("Banana", "AN", "-", true, mask, m));
            assertEquals(std("startsWith$default", String.class, String.class, int.class, boolean.class, "xHello", "HE", 1, true, mask),
                    StringsForwardsKt.v("xHello", "HE", 1, true, mask, m));
            assertEquals(std("startsWith$default", String.class, String.class, boolean.class, "Hello", "HE", true, mask),
                    StringsForwardsKt.w("Hello", "HE", true, mask, m));
        }
    }

    @Test
    public void plainForwardsGiveTheStdlibsResult() throws Exception {
        assertEquals(StringsKt.removePrefix("prefix-body", "prefix-"), StringsForwardsKt.a0("prefix-body", "prefix-"));
        assertEquals(StringsKt.removeSuffix("body.txt", ".txt"), StringsForwardsKt.b0("body.txt", ".txt"));
        assertEquals(StringsKt.removeSurrounding("\"quoted\"", "\""), StringsForwardsKt.c0("\"quoted\"", "\""));
        for (String number : new String[]{"42", "-7", "4x", "", "99999999999"})
            assertEquals(StringsKt.toIntOrNull(number), StringsForwardsKt.f(number));
        assertEquals(StringsKt.equals("Hello", "hELLO", true), StringsForwardsKt.j("Hello", "hELLO", true));
        assertEquals(StringsKt.equals("Hello", "hELLO", false), StringsForwardsKt.j("Hello", "hELLO", false));
        assertEquals(0, StringsForwardsKt.k(StringCompanionObject.INSTANCE).compare("ABC", "abc"));
        assertEquals(StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE), StringsForwardsKt.k(StringCompanionObject.INSTANCE));
        assertEquals(StringsKt.repeat("ab", 3), StringsForwardsKt.o("ab", 3));
        assertEquals(StringsKt.trim((CharSequence) " \t pad \n").toString(), StringsForwardsKt.o0(" \t pad \n").toString());
        assertEquals(StringsKt.take("Hello", 3), StringsForwardsKt.p0("Hello", 3));
        assertEquals(StringsKt.startsWith("xHello", "he", 1, true), StringsForwardsKt.t("xHello", "he", 1, true));
        assertEquals(StringsKt.startsWith("Hello", "he", false), StringsForwardsKt.u("Hello", "he", false));

        // appendElement (internal in the stdlib, public in its bytecode): the transform when given, else the element as text
        Function1<Object, CharSequence> transform = x -> "<" + x + ">";
        for (Object element : new Object[]{"text", 'c', 12, null}) {
            StringBuilder forward = new StringBuilder(), stdlib = new StringBuilder();
            StringsForwardsKt.a(forward, element, null);
            StringsForwardsKt.a(forward, element, transform);
            StringsKt.appendElement(stdlib, element, null);
            StringsKt.appendElement(stdlib, element, transform);
            assertEquals(stdlib.toString(), forward.toString());
        }
    }

    private static Object std(String name, Object... typesThenArgs) throws Exception {
        int n = typesThenArgs.length / 2;
        Class<?>[] types = new Class<?>[n + 2];
        Object[] args = new Object[n + 2];
        for (int i = 0; i < n; i++) {
            types[i] = (Class<?>) typesThenArgs[i];
            args[i] = typesThenArgs[n + i];
        }
        types[n] = int.class;
        types[n + 1] = Object.class;
        args[n] = typesThenArgs[2 * n];
        Method bridge = StringsKt.class.getMethod(name, types);
        bridge.setAccessible(true);
        return bridge.invoke(null, args);
    }
}
