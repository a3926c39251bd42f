/*
 * Game tests for the basin stand. One test puts a water basin on a stand, washes three times with
 * an empty hand, and checks the stand's BASIN value, the Regeneration effect and the wash_face
 * advancement. The other checks that the client's main render target has a stencil buffer.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.BasinStandBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Face washing at a placed basin stand in the started game. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class BasinStandGameTests {
    private BasinStandGameTests() {
    }

    /** A water basin put on the stand gives three washes, with Regeneration and wash_face, then a bare basin stays. */
    @GameTest(template = "empty")
    public static void waterBasinOnStandGivesThreeWashes(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.setBlock(pos, ModBlocks.BASIN_STAND.get());
        // A server player is needed here because the advancement check below reads its progress
        // through getAdvancements.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WATER_BASIN.get()));
        helper.useBlock(pos, player);
        helper.assertTrue(helper.getBlockState(pos).getValue(BasinStandBlock.BASIN) == BasinStandBlock.Basin.WATER,
                "水盆应放上盆架");
        // With an empty hand, the uses that follow wash at the stand instead of placing another
        // item.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The water must still be present before each of the three washes, and the block state is
        // checked before every use.
        for (int wash = 0; wash < 3; wash++) {
            helper.assertTrue(helper.getBlockState(pos).getValue(BasinStandBlock.BASIN) == BasinStandBlock.Basin.WATER,
                    "前三次洗脸时盆里应还有水");
            helper.useBlock(pos, player);
        }
        // After the third wash the property must drop from WATER to BASIN.
        helper.assertTrue(helper.getBlockState(pos).getValue(BasinStandBlock.BASIN) == BasinStandBlock.Basin.BASIN,
                "洗三次后水用完，盆架上只剩空盆");
        helper.assertTrue(player.hasEffect(MobEffects.REGENERATION), "洗脸应带来生命恢复");
        helper.assertTrue(player.getAdvancements().getOrStartProgress(helper.getLevel().getServer().getAdvancements()
                .get(ModAdvancements.WASH_FACE)).isDone(), "洗脸应完成 wash_face 进度");
        helper.succeed();
    }

    /** The client's setup gave the main render target the stencil buffer that the mirror reflections need. */
    @GameTest(template = "empty")
    public static void clientSetupEnablesMirrorStencil(GameTestHelper helper) {
        // This reads the client's Minecraft instance, so it needs a running client rather than a
        // dedicated server.
        helper.assertTrue(Minecraft.getInstance().getMainRenderTarget().isStencilEnabled(),
                "客户端启动后主渲染目标应有模板缓冲，镜子倒影才会绘制");
        helper.succeed();
    }
}
