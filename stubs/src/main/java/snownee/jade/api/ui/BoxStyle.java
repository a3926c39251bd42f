// Stand-in for Jade's BoxStyle (Jade can't be had here).
package snownee.jade.api.ui;

/** The box drawn around a progress bar. */
public class BoxStyle {
    private static final BoxStyle NESTED = new BoxStyle();

    public static BoxStyle getNestedBox() {
        return NESTED;
    }
}
