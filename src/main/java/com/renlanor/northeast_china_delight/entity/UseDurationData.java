package com.renlanor.northeast_china_delight.entity;

/**
 * 提供当前物品已持续使用的 tick 数。
 */
public interface UseDurationData {
	/**
	 * Counted in game ticks, so 20 means one second of continuous use.
	 */
	int ncd$getActiveUseDuration();
}
