// Stand-in for Jade's Tooltip (Jade can't be had here): keeps the lines the providers add.
package snownee.jade.impl;

import snownee.jade.api.ITooltip;
import snownee.jade.api.ui.IElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Tooltip implements ITooltip {
    private final List<List<IElement>> lines = new ArrayList<>();

    @Override
    public void add(IElement element) {
        lines.add(List.of(element));
    }

    @Override
    public void add(List<IElement> elements) {
        lines.add(List.copyOf(elements));
    }

    /** The lines as a narrator reads them: one per line, the elements of a line joined by spaces. */
    public String getMessage() {
        return lines.stream().map(line -> line.stream().map(IElement::getMessage).filter(Objects::nonNull)
                .collect(Collectors.joining(" "))).collect(Collectors.joining("\n"));
    }
}
