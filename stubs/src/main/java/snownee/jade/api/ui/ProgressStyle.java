// Stand-in for Jade's ProgressStyle (Jade can't be had here).
package snownee.jade.api.ui;

/** How a progress bar looks; nothing is drawn here. */
public class ProgressStyle {
    public ProgressStyle textColor(int color) {
        return this;
    }
}
