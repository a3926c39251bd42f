// Stand-in for Jade's IPluginConfig (Jade can't be had here).
package snownee.jade.api.config;

/** The player's settings of the plugins' tooltips. */
public interface IPluginConfig {
}
