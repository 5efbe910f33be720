// Stand-in for the host camera app's class of the same name: only the switches that
// ModificationCode sets.
package unnamed;

public class goo {
    /** The astro switch, 1 on and 0 off. */
    public static int a;
    /** The GOOGLE_AWB switch, 1 on and 0 off. */
    public static int b;
}
