// Stand-in for JEI's IRecipeLookup (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    /** The recipes shown (hidden ones left out). */
    Stream<R> get();
}
