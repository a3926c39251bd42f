// Stand-in for Jade's IWailaPlugin (Jade can't be had here).
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
