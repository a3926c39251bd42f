/*
 * Runs one full night on a pillow in the started game and checks what the mod's sleep handling
 * does through real ticks and events. The single test builds a snowy area with a pillow on wool, a
 * folded quilt and a radiator, then forces midnight and puts one mock player to sleep. After
 * SleepComfort.MINIMUM_SLEEP_TICKS it wakes the player and checks the regeneration effect, the
 * cozy_sleep advancement, that the quilt can be broken again, and that the clone event carries a
 * cooldown over. The level's day time is saved first and restored on waking, so the level's clock
 * returns to its earlier value.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.event.SleepComfort;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** A whole pillow night in the started game, through its ticks and events. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class PillowComfortGameTests {
    private PillowComfortGameTests() {
    }

    /**
     * Snowy biome, radiator 3 blocks away: the sleeper lies at pillow height, another player cannot
     * break the held quilt, and waking after 5 s gives regeneration, cozy_sleep and a cooldown a
     * respawned copy keeps.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void pillowNightNearRadiatorGivesComfort(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 2, 4));
        BlockPos quiltPos = pos.east(3);
        // The biome fill covers offsets -8..8 on x and z and -4..4 on y, a 17 by 9 by 17 box, so
        // the pillow, the quilt three blocks east and the radiator three blocks west all lie in
        // snowy plains.
        FillBiomeCommand.fill(level, pos.offset(-8, -4, -8), pos.offset(8, 4, 8),
                level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.SNOWY_PLAINS));
        level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos, ModBlocks.PILLOW.get().defaultBlockState());
        level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        level.setBlockAndUpdate(pos.west(3), ModBlocks.RADIATOR.get().defaultBlockState());
        long oldTime = level.getDayTime();
        // 18000 is midnight in the day cycle; updateSkyBrightness refreshes the sky darkening
        // right after the jump, and the same pair of calls restores the saved time later.
        level.setDayTime(18000L);
        level.updateSkyBrightness();

        ServerPlayer sleeper = helper.makeMockServerPlayerInLevel();
        ServerPlayer other = helper.makeMockServerPlayerInLevel();
        sleeper.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
        helper.useBlock(new BlockPos(4, 2, 4), sleeper);
        // The height is compared with a 1.0E-6 tolerance because player Y is a double and may not
        // equal pos.getY() + 0.40625 exactly.
        helper.assertTrue(sleeper.isSleeping() && Math.abs(sleeper.getY() - pos.getY() - 0.40625D) < 1.0E-6D,
                "有被子的枕头应让玩家按枕头高度入睡");
        helper.assertFalse(other.gameMode.destroyBlock(quiltPos), "别的玩家不能拆被人盖着的被子");

        // The check runs exactly at the minimum sleep length, so the sleep counts only if the
        // threshold is inclusive; the 200-tick timeout must stay above this delay.
        helper.runAfterDelay(SleepComfort.MINIMUM_SLEEP_TICKS, () -> {
            helper.assertTrue(sleeper.isSleeping(), "布局完整时应一直睡着");
            sleeper.stopSleepInBed(false, true);
            // The old day time goes back before the assertions run, so a failed assertion still
            // leaves the level's clock restored.
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
            helper.assertTrue(sleeper.hasEffect(MobEffects.REGENERATION), "暖气旁睡醒应得到生命恢复");
            helper.assertTrue(sleeper.getAdvancements().getOrStartProgress(
                    sleeper.getServer().getAdvancements().get(ModAdvancements.COZY_SLEEP)).isDone(), "应得到暖被窝进度");
            helper.assertTrue(other.gameMode.destroyBlock(quiltPos), "醒来后被子可以被拆");

            // A new ServerPlayer with the same game profile plays the respawned player; posting
            // PlayerEvent.Clone with true for death is the path the cooldown has to survive.
            ServerPlayer respawned = new ServerPlayer(level.getServer(), level, sleeper.getGameProfile(),
                    ClientInformation.createDefault());
            NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, sleeper, true));
            helper.assertTrue(SleepComfort.isCooldownActive(respawned), "重生后冷却应保留");
            helper.succeed();
        });
    }
}
