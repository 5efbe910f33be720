// Stand-in for the host camera app's class of the same name: the parameter values that
// ModificationCode compares.
package unnamed;

public enum gqa {
    GOOGLE_AWB_AUTO,
    GOOGLE_AWB_ON,
    ASTROAT,
    ASTRO_ON
}
