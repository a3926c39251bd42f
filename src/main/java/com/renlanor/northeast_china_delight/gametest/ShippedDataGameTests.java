/*
 * Exercises the data the mod ships, namely loot tables, big pot recipes, item tags, mortar recipes
 * and placed features, by driving blocks, events and commands the way play would. Most tests place
 * a few blocks in the empty template, act through a FakePlayer or a ServerPlayer via the helpers
 * at the bottom, and then assert on inventories, block states or advancements. cookAndServe is
 * shared by both big pot tests: it builds a lit stove, loads the pot in a fixed order, and polls
 * with succeedWhen until the pot has a result before serving it. place runs the /place feature
 * command, use sets the main hand and then clicks a block, and done reads an advancement's
 * progress.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.mojang.authlib.GameProfile;
import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.HandPumpBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.crafting.MysteryStew;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** The jobs that run on the data the mod ships: block drops, big pot recipes, stew tags, pounding, wild growth. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class ShippedDataGameTests {
    private ShippedDataGameTests() {
    }

    @GameTest(template = "empty")
    public static void brokenMortarDropsItself(GameTestHelper helper) {
        // absolutePos is needed here because setBlockAndUpdate, destroyBlock and the AABB search
        // work in world coordinates, while helper.setBlock elsewhere takes positions relative to
        // the template.
        BlockPos mortar = helper.absolutePos(new BlockPos(1, 1, 1));
        helper.getLevel().setBlockAndUpdate(mortar, ModBlocks.WOODEN_MORTAR.get().defaultBlockState());
        // Breaking the block through a fake player's game mode takes the normal drop path, so the
        // shipped loot table decides what appears; the search then looks for item entities within
        // one block of the mortar.
        FakePlayerFactory.getMinecraft(helper.getLevel()).gameMode.destroyBlock(mortar);
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(mortar).inflate(1.0)).stream()
                .anyMatch(item -> item.getItem().is(ModItems.WOODEN_MORTAR.get())), "打掉的木臼应掉出木臼");
        helper.succeed();
    }

    /** Water, the harvest stew's four ingredients and three seasonings, lid on a lit stove: the feast is served in a basin. */
    @GameTest(template = "empty", timeoutTicks = 300)
    public static void bigPotCooksFeastFromItsRecipe(GameTestHelper helper) {
        // The follow-up consumer does nothing, because this test only checks the served item.
        cookAndServe(helper, List.of(Items.POTATO, ModItems.CORN.get(), ModItems.NAPA_CABBAGE.get(), Items.PORKCHOP,
                ModItems.SALT.get(), ModItems.SOY_SAUCE.get(), ModItems.COOKING_OIL.get()), ModItems.HARVEST_STEW.get(),
                player -> { });
    }

    /** Three ingredient kinds and three seasoning kinds put in by hand cook a challenge stew that awards mystery_stew_feast. */
    @GameTest(template = "empty", timeoutTicks = 500)
    public static void challengeStewPutInByHandAwardsFeast(GameTestHelper helper) {
        // The challenge stew gets 500 ticks against the feast's 300, and succeedWhen keeps polling
        // until the pot reports a result or that timeout ends.
        cookAndServe(helper, List.of(Items.BEEF, Items.CARROT, Items.APPLE, ModItems.SALT.get(), ModItems.SOY_SAUCE.get(),
                ModItems.VINEGAR.get()), ModItems.MYSTERY_STEW.get(), player -> helper.assertTrue(
                done(player, ModAdvancements.MYSTERY_STEW_FEAST), "盛出挑战炖菜应完成进度"));
    }

    @GameTest(template = "empty")
    public static void everyStewKindAndRarityTagHasItsItems(GameTestHelper helper) {
        // For each stew kind, only the first item of its tag is passed to MysteryStew.effects with
        // 0 as the second argument, and it must yield an entry with the kind's effect; an empty
        // tag fails the assertion instead of being skipped.
        for (MysteryStew.Kind kind : MysteryStew.Kind.values()) {
            List<Holder<Item>> items = BuiltInRegistries.ITEM.getTagOrEmpty(kind.tag());
            helper.assertTrue(!items.isEmpty() && MysteryStew.effects(List.of(new ItemStack(items.getFirst())), 0)
                    .stream().anyMatch(entry -> entry.effect().is(kind.effect())), kind + " 标签里的物品应煮出 " + kind.effect());
        }
        // Each rarity tag must hold at least one item whose MysteryStew.rarity equals the mapped
        // weight: laborious 2, scarce 3 and rare 5. Map.of keeps no order, so these three checks
        // may run in any order.
        Map.of("laborious", 2, "scarce", 3, "rare", 5).forEach((rarity, weight) -> helper.assertTrue(
                BuiltInRegistries.ITEM.getTagOrEmpty(TagKey.create(Registries.ITEM, DdIds.of("northeast_china_delight",
                        "mystery_stew/rarity/" + rarity))).stream().anyMatch(item ->
                        MysteryStew.rarity(new ItemStack(item)) == weight), rarity + " 标签应有物品"));
        helper.succeed();
    }

    /** Soybeans and a water bucket in the mortar, two charged mace strikes, a bowl: soy milk and mace_pound. */
    @GameTest(template = "empty")
    public static void macePoundsSoybeansAndWaterIntoSoyMilk(GameTestHelper helper) {
        // mortar stays relative for helper.setBlock and use; the posted LeftClickBlock event alone
        // needs the absolute position.
        BlockPos mortar = new BlockPos(1, 1, 1);
        helper.setBlock(mortar, ModBlocks.WOODEN_MORTAR.get());
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        use(helper, player, mortar, new ItemStack(ModItems.SOYBEAN.get()));
        use(helper, player, mortar, new ItemStack(Items.WATER_BUCKET));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MACE));
        // Before each strike the player is ticked five times, so the attack strength ticker grows
        // before the left click is posted; resetAttackStrengthTicker then starts the next strike
        // from zero.
        for (int strike = 0; strike < 2; strike++) {
            for (int tick = 0; tick < 5; tick++) {
                player.tick();
            }
            // The strike is posted straight to the event bus as a START left click on the top
            // face, so it reaches the event listeners without any block breaking.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, helper.absolutePos(mortar),
                    Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
            player.resetAttackStrengthTicker();
        }
        // The bowl comes only after both strikes, to take out what the pounding made.
        use(helper, player, mortar, new ItemStack(Items.BOWL));
        helper.assertTrue(player.getInventory().countItem(ModItems.SOY_MILK.get()) == 1, "捣好后用碗应盛出豆浆");
        helper.assertTrue(done(player, ModAdvancements.MACE_POUND), "用重锤捣应完成进度");
        helper.succeed();
    }

    /** An empty hand on a pump over an empty mortar pumps in the water; soybeans then fill the mortar for soy milk. */
    @GameTest(template = "empty")
    public static void pumpFillsEmptyMortarForWaterRecipe(GameTestHelper helper) {
        BlockPos pump = new BlockPos(1, 2, 2);
        helper.setBlock(pump, ModBlocks.HAND_PUMP.get());
        helper.setBlock(pump.above(), ModBlocks.HAND_PUMP.get().defaultBlockState().setValue(HandPumpBlock.HALF, DoubleBlockHalf.UPPER));
        // The mortar goes one block along the pump's FACING and one block lower. FACING is read
        // from the placed state, so the position follows whatever facing the default state has.
        BlockPos mortar = pump.relative(helper.getBlockState(pump).getValue(HandPumpBlock.FACING)).below();
        helper.setBlock(mortar, ModBlocks.WOODEN_MORTAR.get());
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The click with an empty hand is on the lower half, at pump; only after that do the
        // soybeans go into the mortar.
        use(helper, player, pump, ItemStack.EMPTY);
        use(helper, player, mortar, new ItemStack(ModItems.SOYBEAN.get()));
        helper.assertTrue(helper.getBlockState(mortar).getValue(WoodenMortarBlock.STATE) == 1, "抽进水再放黄豆，木臼应装满");
        helper.succeed();
    }

    /** /place feature grows a bellflower on grass in a flower forest and a wood ear on an oak under its leaves. */
    @GameTest(template = "empty")
    public static void placeFeatureGrowsWildBellflowerAndWoodEar(GameTestHelper helper) {
        BlockPos flower = helper.absolutePos(new BlockPos(1, 2, 1));
        // Grass under the flower spot and a flower forest biome 8 blocks around it make up the
        // ground the bellflower scatter is placed on.
        helper.getLevel().setBlockAndUpdate(flower.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        FillBiomeCommand.fill(helper.getLevel(), flower.offset(-8, -4, -8), flower.offset(8, 4, 8), helper.getLevel()
                .registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.FLOWER_FOREST));
        // A three-log oak trunk with leaves on top; the wood ear feature is placed at the leaves,
        // and woodEar checks only the four horizontal sides of the bottom log.
        BlockPos log = new BlockPos(4, 1, 4);
        for (int y = 0; y < 3; y++) {
            helper.setBlock(log.above(y), Blocks.OAK_LOG);
        }
        helper.setBlock(log.above(3), Blocks.OAK_LEAVES);
        BlockPos leaves = helper.absolutePos(log.above(3));
        // Each try rolls the feature's own chance, so it is tried until it grows.
        for (int i = 0; i < 400 && !(helper.getLevel().getBlockState(flower).is(ModBlocks.BELLFLOWER_CROP.get())
                && woodEar(helper, log)); i++) {
            // Both features are placed on every pass, even after one has grown, until both are
            // found or 400 passes run out; the two assertions then show which one failed.
            place(helper, "bellflower_scatter", flower);
            place(helper, "wild_wood_ear", leaves);
        }
        helper.assertTrue(helper.getLevel().getBlockState(flower).is(ModBlocks.BELLFLOWER_CROP.get()), "应长出野生桔梗");
        helper.assertTrue(woodEar(helper, log), "橡木上应长出野生木耳");
        helper.succeed();
    }

    /** Puts water and the items in a lit pot one at a time, lids it, and serves the result into a large basin. */
    private static void cookAndServe(GameTestHelper helper, List<Item> items, Item result, Consumer<ServerPlayer> then) {
        // Every BigStoveBlock.Part is set lit and holding a pot, laid out by ordinal two wide:
        // ordinal % 2 gives x and ordinal / 2 gives z, so ordinal 3, for example, goes to x 1, z
        // 1.
        for (BigStoveBlock.Part part : BigStoveBlock.Part.values()) {
            helper.setBlock(new BlockPos(part.ordinal() % 2, 1, part.ordinal() / 2), ModBlocks.BIG_STOVE.get()
                    .defaultBlockState().setValue(BigStoveBlock.PART, part).setValue(BigStoveBlock.LIT, true)
                    .setValue(BigStoveBlock.POT, BigStoveBlock.Pot.POT));
        }
        // The pot is clicked at (0, 1, 0), the cell given to the part with ordinal 0.
        BlockPos pot = new BlockPos(0, 1, 0);
        // A fresh ServerPlayer with a random profile is built but never added to the level; each
        // cookAndServe call gets its own inventory and advancement progress.
        ServerPlayer player = new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "cook"), ClientInformation.createDefault());
        // Water goes in first, the items follow one per click in list order, and the lid goes on
        // last.
        use(helper, player, pot, new ItemStack(Items.WATER_BUCKET));
        items.forEach(item -> use(helper, player, pot, new ItemStack(item)));
        use(helper, player, pot, new ItemStack(ModItems.BIG_POT_LID.get()));
        BigPotBlockEntity cooking = helper.getBlockEntity(pot);
        // succeedWhen reruns this block each tick. The first assertion throws until the pot has a
        // result, so the lid removal and the serving run only after cooking ends, and the test
        // then passes only if exactly one result item was served.
        helper.succeedWhen(() -> {
            helper.assertTrue(cooking.hasResult(), "锅还没煮好");
            use(helper, player, pot, ItemStack.EMPTY); // 揭盖
            use(helper, player, pot, new ItemStack(ModItems.LARGE_BASIN.get()));
            helper.assertTrue(player.getInventory().countItem(result) == 1, "大锅应煮好并用大盆盛出 " + result);
            then.accept(player);
        });
    }

    private static boolean woodEar(GameTestHelper helper, BlockPos log) {
        // True if any of the four horizontal neighbours of the log, in template-relative
        // coordinates, holds a wild wood ear.
        return Direction.Plane.HORIZONTAL.stream().anyMatch(side -> helper.getBlockState(log.relative(side))
                .is(ModBlocks.WILD_WOOD_EAR.get()));
    }

    private static void place(GameTestHelper helper, String feature, BlockPos pos) {
        // The command runs from the server's command source with the test level set and output
        // suppressed, so the feature grows in this test's level at the given absolute coordinates
        // under the mod's namespace.
        helper.getLevel().getServer().getCommands().performPrefixedCommand(helper.getLevel().getServer()
                .createCommandSourceStack().withLevel(helper.getLevel()).withSuppressedOutput(), "place feature "
                + "northeast_china_delight:" + feature + " " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    private static boolean done(ServerPlayer player, ResourceLocation advancement) {
        // getOrStartProgress starts an empty progress entry if none exists, so an advancement
        // never earned reads as not done.
        return player.getAdvancements().getOrStartProgress(player.getServer().getAdvancements().get(advancement)).isDone();
    }

    private static void use(GameTestHelper helper, Player player, BlockPos pos, ItemStack held) {
        // The held stack replaces whatever the main hand had after the last click, and useBlock
        // takes a position relative to the template.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        helper.useBlock(pos, player);
    }
}
