// Stand-in for JEI's IFocusGroup (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

/** The ingredients a player looks up; the stand-in lays recipes out with none. */
public interface IFocusGroup {
    boolean isEmpty();
}
