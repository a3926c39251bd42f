// Stand-in for JEI's IJeiHelpers (Just Enough Items can't be had here).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
