package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.ModSounds;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** 剪窗花、织布机染门帘、唱片放的歌：在启动的游戏里。 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class DecorAndDiscGameTests {
    private DecorAndDiscGameTests() {
    }

    @GameTest(template = "empty")
    public static void redPaperWithShearsGivesPaperCut(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.RED_PAPER.get(), 2));
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHEARS));
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getMainHandItem().getCount() == 1
                && player.getInventory().countItem(ModItems.PAPER_CUT.get()) == 1, "一张红纸应剪出一张窗花");
        helper.assertTrue(player.getOffhandItem().getDamageValue() == 1, "剪刀应掉 1 点耐久");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void loomDyesPlainCurtain(GameTestHelper helper) {
        LoomMenu loom = new LoomMenu(0, helper.makeMockPlayer(GameType.SURVIVAL).getInventory());
        loom.getBannerSlot().set(new ItemStack(ModItems.PLAIN_DOOR_CURTAIN.get()));
        Map.of(Items.BLUE_DYE, ModItems.COTTON_DOOR_CURTAIN, Items.RED_DYE, ModItems.FLORAL_DOOR_CURTAIN,
                Items.GREEN_DYE, ModItems.ARMY_GREEN_DOOR_CURTAIN).forEach((dye, curtain) -> {
                    loom.getDyeSlot().set(new ItemStack(dye));
                    helper.assertTrue(loom.getResultSlot().getItem().is(curtain.get()), "素门帘加染料应得 " + curtain.getId());
                });
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void musicDiscPlaysTheNortheastSong(GameTestHelper helper) {
        Optional<Holder<JukeboxSong>> song = JukeboxSong.fromStack(helper.getLevel().registryAccess(),
                new ItemStack(ModItems.MUSIC_DISC_NORTHEAST.get()));
        helper.assertTrue(song.isPresent() && song.get().value().soundEvent().value() == ModSounds.MUSIC_DISC_NORTHEAST.get(),
                "唱片应放 music_disc.northeast");
        helper.succeed();
    }
}
