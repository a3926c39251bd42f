// Stand-in for Jade's ITooltip (Jade can't be had here).
package snownee.jade.api;

import snownee.jade.api.ui.IElement;

import java.util.List;

/** The tooltip's lines: each add starts a new line. */
public interface ITooltip {
    void add(IElement element);

    void add(List<IElement> elements);
}
