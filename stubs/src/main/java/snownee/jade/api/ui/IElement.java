// Stand-in for Jade's IElement (Jade can't be had here).
package snownee.jade.api.ui;

import org.jetbrains.annotations.Nullable;

/** One piece of a tooltip line. */
public interface IElement {
    /** What a narrator reads for it. */
    @Nullable
    String getMessage();
}
