/*
 * These game tests check which effects dishes give. Each one looks up a dish item by registry
 * path, reads its flavor info, lists the effects DishEffects derives from it, and asserts on their
 * presence, amplifier and duration. find returns the first applied effect whose underlying
 * MobEffect matches the requested one, and gives only checks that such an effect exists. One test
 * covers Slowness on greasy dishes; the other covers Health Boost, Haste and Greasy on the feast
 * bowls.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.effect.DishEffects;
import com.renlanor.northeast_china_delight.effect.DishFlavors;
import com.renlanor.northeast_china_delight.effect.ModEffects;
import com.renlanor.northeast_china_delight.util.DdEffects;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class DishEffectGameTests {
	private DishEffectGameTests() {}

	private static boolean gives(String dish, Holder<MobEffect> effect) {
		return find(dish, effect) != null;
	}

	private static DishEffects.Applied find(String dish, Holder<MobEffect> effect) {
		// Dish names are resolved as paths under the mod's namespace.
		Item item = BuiltInRegistries.ITEM.get(DdIds.of("northeast_china_delight", dish));
		DishFlavors.Info info = DishFlavors.of(item);
		// An item with no flavor info yields null here, so gives reports false for every effect on
		// that item.
		if (info == null) return null;
		// Matching compares MobEffect values, not holder objects, so holders built in different
		// ways still match.
		return DishEffects.of(info).stream()
				.filter(applied -> applied.effect().value() == effect.value())
				.findFirst()
				.orElse(null);
	}

	@GameTest(template = "empty")
	public static void onlyGreasyDishesWithManyIngredientsSlow(GameTestHelper helper) {
		Holder<MobEffect> slowness = DdEffects.hold(MobEffects.MOVEMENT_SLOWDOWN);

		// 食材多于 3 种的油腻菜：缓慢保留
		for (String dish : List.of("smoked_meat_platter")) {
			// The list has a single dish but is looped over in the same way as the other groups.
			helper.assertTrue(gives(dish, slowness), "食材多于 3 种的油腻菜应保留缓慢：" + dish);
		}

		// 食材不多于 3 种的油腻菜：去掉缓慢，其余油腻效果照常
		for (String dish : List.of("three_fresh_veggies", "old_style_crispy_pork",
				"braised_pork_ribs", "kimchi_pancake", "snowy_bean_paste", "grilled_chicken_frame", "braised_beef_sauce")) {
			helper.assertTrue(!gives(dish, slowness), "食材不多于 3 种的油腻菜不应缓慢：" + dish);
			helper.assertTrue(gives(dish, DdEffects.hold(MobEffects.HEALTH_BOOST)) && gives(dish, DdEffects.hold(ModEffects.GREASY)),
					"去掉缓慢后其余油腻效果应照常：" + dish);
			// 不是大盆菜只给 I 级生命提升
			helper.assertTrue(find(dish, DdEffects.hold(MobEffects.HEALTH_BOOST)).amplifier() == 0,
					"不是大盆菜的生命提升只给 I：" + dish);
		}
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void feastBowlsGiveHealthBoostTwoForNinetySeconds(GameTestHelper helper) {
		Holder<MobEffect> healthBoost = DdEffects.hold(MobEffects.HEALTH_BOOST);
		Holder<MobEffect> haste = DdEffects.hold(MobEffects.DIG_SPEED);
		Holder<MobEffect> greasy = DdEffects.hold(ModEffects.GREASY);

		for (String dish : List.of("harvest_stew_bowl", "slaughter_feast_bowl",
				"ground_pot_chicken_bowl", "ground_pot_ribs_bowl",
				"pork_vermicelli_stew_bowl", "chicken_mushroom_stew_bowl",
				"sauerkraut_seafood_stew_bowl", "sauerkraut_bone_stew_bowl", "demoli_fish_stew_bowl")) {
			DishEffects.Applied boost = find(dish, healthBoost);
			// 1800 ticks is 90 seconds at 20 ticks per second, and amplifier 1 is level II.
			helper.assertTrue(boost != null && boost.amplifier() == 1 && boost.durationTicks() == 1800,
					"大盆菜应给 90 秒生命提升 II：" + dish);
			helper.assertTrue(gives(dish, haste), "大盆菜应给急迫：" + dish);
			helper.assertTrue(!gives(dish, DdEffects.hold(MobEffects.MOVEMENT_SLOWDOWN)), "大盆菜不应缓慢：" + dish);
			// 酸菜锅与得莫利炖鱼不给油腻，其余大盆菜给油腻
			boolean balanced = dish.startsWith("sauerkraut_") || dish.equals("demoli_fish_stew_bowl");
			helper.assertTrue(gives(dish, greasy) != balanced,
					"酸菜海鲜锅、酸菜炖大骨、得莫利炖鱼给滋养，其余给油腻：" + dish);
		}
		helper.succeed();
	}
}
