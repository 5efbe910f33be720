// Stand-in for the host camera app's class of the same name: one camera parameter, made with its
// kind.
package unnamed;

public class gpx {
    private final gpz kind;

    public gpx(gpz kind) {
        this.kind = kind;
    }

    public gpz a() {
        return kind;
    }
}
