// Stand-in for Jade's IBlockComponentProvider (Jade can't be had here).
package snownee.jade.api;

public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {
}
