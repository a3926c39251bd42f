package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The large basin: a placeable block item that can be worn on the head (one
 * armor point) and scoops water sources into a water basin. Using it on a
 * water source scoops; aiming at another block passes; otherwise it is
 * equipped.
 */
public class LargeBasinItem extends ItemNameBlockItem implements Equipable {
    public LargeBasinItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Scooping is tried first, so a water source in view is never covered by the pass or equip
        // branches.
        InteractionResultHolder<ItemStack> scooped = scoopWater(level, player, hand);
        if (scooped != null) {
            return scooped;
        }

        // Aiming at a block passes instead of equipping the basin.
        if (getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE).getType() == HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }

        // Reached only when the ray hits no block, so the basin is worn only while aiming at air.
        return equipSingleBasin(level, player, hand);
    }

    /**
     * Equips a single basin from the held stack into the head slot; the item
     * previously worn goes back to the hand, the inventory or the ground.
     */
    private InteractionResultHolder<ItemStack> equipSingleBasin(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack equipped = player.getItemBySlot(slot);
        // Fails if a basin is already worn, since swapping it would change nothing. Also fails if
        // the worn item is bound by a curse. Creative players ignore the curse.
        if (equipped.is(this) || (!player.isCreative() && hasBindingCurse(equipped))) {
            return InteractionResultHolder.fail(held);
        }
        // The client only predicts success. The actual slot changes happen on the server.
        if (level.isClientSide) {
            return InteractionResultHolder.sidedSuccess(held, true);
        }

        player.awardStat(Stats.ITEM_USED.get(this));
        // Exactly one basin goes on the head, whatever the held count.
        player.setItemSlot(slot, held.copyWithCount(1));
        // In creative the held stack is kept as is. The previously worn item is not lost: it goes
        // to the inventory, or is dropped if that is full.
        if (player.getAbilities().instabuild) {
            if (!equipped.isEmpty() && !player.getInventory().add(equipped.copy())) {
                player.drop(equipped.copy(), false);
            }
            return InteractionResultHolder.sidedSuccess(held, false);
        }

        // A single basin swaps with the worn item; a larger stack keeps the rest
        // in hand and the worn item goes to the inventory or the ground.
        if (held.getCount() == 1) {
            // The hand result replaces the held basin with the old worn item. An empty head slot
            // therefore leaves the hand empty.
            return InteractionResultHolder.sidedSuccess(equipped.copy(), false);
        }
        // With more than one basin held, the rest stay in hand, so the old worn item needs another
        // place.
        held.shrink(1);
        if (!equipped.isEmpty() && !player.getInventory().add(equipped.copy())) {
            player.drop(equipped.copy(), false);
        }
        return InteractionResultHolder.sidedSuccess(held, false);
    }

    /** True when the stack carries an enchantment that prevents armor changes. */
    private static boolean hasBindingCurse(ItemStack stack) {
        return EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
    }

    /**
     * Passes when the player aims at a water source, so use() can scoop it
     * instead of placing the basin.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // The check passes so that use() can scoop. With no player, the basin is always placed.
        if (player != null && aimsAtWaterSource(context.getLevel(), player)) {
            return InteractionResult.PASS;
        }
        return super.useOn(context);
    }

    private static boolean aimsAtWaterSource(Level level, Player player) {
        // SOURCE_ONLY makes the ray stop at source fluid blocks and go through flowing water.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return false;
        }
        FluidState fluid = level.getFluidState(hit.getBlockPos());
        // Mirrors the fluid checks in scoopWater, so placement is skipped whenever a scoop could
        // be attempted.
        return fluid.is(FluidTags.WATER) && fluid.isSource();
    }

    /**
     * Scoops a water source into a water basin. Returns null when the ray
     * misses or lands on anything that isn't a water source so the item's
     * other behaviors run instead.
     */
    @Nullable
    private InteractionResultHolder<ItemStack> scoopWater(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return null;
        }

        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // The block must implement BucketPickup, since that is what removes the source. Any other
        // target returns null, and the item falls back to pass or equip.
        if (!state.getFluidState().is(FluidTags.WATER)
                || !state.getFluidState().isSource()
                || !(state.getBlock() instanceof BucketPickup pickup)) {
            return null;
        }

        Direction side = hit.getDirection();
        // Returns fail rather than null at positions the player may not change. This stops the
        // basin from being equipped instead.
        if (!level.mayInteract(player, pos) || !player.mayUseItemAt(pos.relative(side), side, stack)) {
            return InteractionResultHolder.fail(stack);
        }

        // The client skips the pickup but still returns the filled result below, so the hand
        // updates at once.
        if (!level.isClientSide) {
            ItemStack picked = pickup.pickupBlock(player, level, pos, state);
            // If nothing was picked up, the basin stays empty and no water basin is handed out.
            if (picked.isEmpty()) {
                return InteractionResultHolder.fail(stack);
            }
            pickup.getPickupSound(state).ifPresent(sound ->
                    level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F));
            level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // createFilledResult uses up one large basin, or keeps it in creative. It gives the water
        // basin in hand, or to the inventory when more basins remain.
        ItemStack filled = ItemUtils.createFilledResult(stack, player, new ItemStack(ModItems.WATER_BASIN.get()));
        return InteractionResultHolder.sidedSuccess(filled, level.isClientSide());
    }

    /** One armor point while worn on the head. */
    private static final ItemAttributeModifiers HEAD_ARMOR_MODIFIERS = ItemAttributeModifiers.builder()
            .add(Attributes.ARMOR,
                    new AttributeModifier(
                            DdIds.of("northeast_china_delight", "large_basin_armor"),
                            1.0D,
                            AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.HEAD)
            .build();

    /**
     * The modifiers apply only in the HEAD slot group, so holding the basin in hand gives no
     * armor.
     */
    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        return HEAD_ARMOR_MODIFIERS;
    }
}
