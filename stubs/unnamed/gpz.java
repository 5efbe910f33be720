// Stand-in for the host camera app's class of the same name: the kinds of camera parameter that
// ModificationCode compares.
package unnamed;

public enum gpz {
    GOOGLE_AWB,
    ASTRO
}
