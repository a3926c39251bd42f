/*
 * Turns a pot lid into an off-hand shield. A right-click starts a long use with the block pose.
 * onShieldBlock then takes over each block made with the lid: it rescales the blocked damage,
 * suppresses the event's own shield damage and plays a low wood-hit sound. It then calls wear,
 * which on the server charges durability itself and adds a cooldown, door sounds or break
 * particles depending on the hit. blocksWithLid is a separate query that reports whether an entity
 * is using or holding the lid.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.util.DdStacks;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * 大铁锅锅盖 —— 把"盖铁锅当盾"整出来：
 * <ul>
 *   <li>副手装备（{@link Equipable#getEquipmentSlot()} = {@code OFFHAND}），右键举起格挡。</li>
 *   <li>格挡伤害按 {@link #BLOCKED_FRACTION} 计挡下的部分，耐久 -1。</li>
 *   <li>全套东北行头齐佩（见 {@link NortheastOutfit}）时挡下全部伤害。</li>
 *   <li>破盾攻击命中：一次扣掉 60% 最大耐久，并进入冷却。</li>
 *   <li>耐久归零：播放破门声，扔出物品碎片粒子。</li>
 * </ul>
 * 默认盾 action 全收（{@link #canPerformAction}）。
 */
public class PotLidItem extends Item implements Equipable {

    /** 普通格挡时挡下的原伤害比例。 */
    public static final float BLOCKED_FRACTION = 0.3F;
    /** 耐久上限。 */
    public static final int DURABILITY = 64;

    /** 破盾攻击一次扣掉的最大耐久比例。 */
    private static final float AXE_WEAR = 0.6F;
    /** 破盾攻击后的冷却（100 tick = 5 秒）。 */
    private static final int AXE_COOLDOWN = 100;

    /** 长按上限。 */
    private static final int USE_DURATION = 72000;
    /** 格挡音调：低沉一点。 */
    private static final float BLOCK_SOUND_PITCH = 0.5F;

    public PotLidItem(Properties properties) {
        super(properties);
    }

    // ==================== 格挡动画（原版盾范式） ====================

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // This many ticks is far beyond any normal hold, so the block lasts until the player
        // releases use.
        return USE_DURATION;
    }

    /** 右键开挡。 */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Starting use keeps the lid raised for getUseDuration ticks, and returning consume marks
        // the click as handled without spending the stack.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    // ==================== 装备位 ====================

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.OFFHAND;
    }

    // ==================== 默认盾 action 全收 ====================

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        // Any ability in the platform's default shield set is accepted, so checks that ask whether
        // an item can block treat the lid like a shield.
        return ItemAbilities.DEFAULT_SHIELD_ACTIONS.contains(itemAbility);
    }

    // ==================== 格挡判定：平台事件接管 ====================

    /**
     * {@code LivingShieldBlockEvent} 回调：正在使用锅盖且已格挡时，改写挡下的伤害，
     * 不走原版盾耗损，改由 {@link #wear} 手动扣耐久。
     */
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        LivingEntity blocker = event.getEntity();
        ItemStack lid = blocker.getUseItem();
        // Only the stack currently in use is checked, so a lid that is merely held does not change
        // the outcome. Events for other shields, or for hits that were not blocked, are left as
        // they arrived.
        if (!event.getBlocked() || !lid.is(ModItems.BIG_POT_LID.get())) return;

        // For example, an original blocked amount of 10 becomes 10 × 0.3 = 3 without the full
        // outfit.
        event.setBlockedDamage(event.getOriginalBlockedDamage() * blockedFraction(blocker));

        // Zero shield damage keeps the event's own durability cost from adding to the cost charged
        // in wear.
        event.setShieldDamage(0F);
        playBlockSound(blocker);
        wear(blocker, lid, event.getDamageSource());
    }

    /** 全套行头（{@link NortheastOutfit#isComplete}）挡下全部，否则按 {@link #BLOCKED_FRACTION}。 */
    private static float blockedFraction(LivingEntity blocker) {
        return NortheastOutfit.isComplete(blocker) ? NortheastOutfit.LID_BLOCKED_FRACTION : BLOCKED_FRACTION;
    }

    /** 耗损：破盾攻击扣 {@link #AXE_WEAR} 比例耐久 / 普通扣 1；锅盖毁坏时出声音和粒子。 */
    private static void wear(LivingEntity blocker, ItemStack lid, DamageSource source) {
        // Durability is charged only on the server and only for players, so lids used by other
        // living entities never wear down.
        if (blocker.level().isClientSide() || !(blocker instanceof Player player)) return;
        // 非弹射物、且直接攻击者能破盾，才算破盾攻击
        boolean axe = !source.is(DamageTypeTags.IS_PROJECTILE)
                && source.getDirectEntity() instanceof LivingEntity attacker && attacker.canDisableShield();
        // 先快照，毁坏后用于渲染碎片粒子
        ItemStack before = lid.copy();
        // A disabling hit costs a rounded share of max damage. With a max damage of 64 that is
        // Math.round(38.4) = 38, so the second such hit breaks a fresh lid. Any other blocked hit
        // costs 1.
        DdStacks.hurtAndBreakSilently(lid, axe
                ? Math.round(lid.getMaxDamage() * AXE_WEAR) : 1, player);
        // An emptied stack is treated as a broken lid, so the use is ended and the copied stack is
        // what the particles show.
        if (lid.isEmpty()) {
            player.stopUsingItem();
            playDoorSound(player, SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR);
            if (player.level() instanceof ServerLevel server) {
                // Sends 8 item particles at 0.6 of the player's height, with a spread of 0.2, 0.15
                // and 0.2 and a speed of 0.05.
                server.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, before),
                        player.getX(), player.getY(0.6), player.getZ(), 8, 0.2, 0.15, 0.2, 0.05);
            }
        } else if (axe) {
            // The cooldown applies only when the lid survives a disabling hit; it lasts 100 ticks.
            player.getCooldowns().addCooldown(lid.getItem(), AXE_COOLDOWN);
            playDoorSound(player, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR);
        }
    }

    /** 格挡声：{@code wood_hit}，音调压低并略加随机。 */
    private static void playBlockSound(LivingEntity blocker) {
        if (blocker.level().isClientSide()) return;
        // The pitch is 0.5 times a factor in [0.9, 1.1), which gives roughly 0.45 to 0.55. Passing
        // a null player makes the sound reach every nearby listener.
        blocker.level().playSound(null, blocker.getX(), blocker.getY(), blocker.getZ(),
                SoundEvents.WOOD_HIT, blocker.getSoundSource(), 1.0F,
                BLOCK_SOUND_PITCH * (0.9F + blocker.getRandom().nextFloat() * 0.2F));
    }

    private static void playDoorSound(LivingEntity entity, SoundEvent sound) {
        RandomSource random = entity.getRandom();
        // The difference of two random floats scaled by 0.2 puts the pitch between about 0.8 and
        // 1.2 at volume 2. There is no client check here because the only callers are in wear,
        // past its server-side guard.
        entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound,
                entity.getSoundSource(), 2F, (random.nextFloat() - random.nextFloat()) * 0.2F + 1F);
    }

    // ==================== 锅盖持有判定 ====================

    /**
     * 正在使用物品时只看使用中的物品是否为锅盖；否则看主手或副手是否拿着锅盖。
     */
    public static boolean blocksWithLid(LivingEntity entity) {
        ItemStack using = entity.getUseItem();
        // While any item is in use, only that item decides the result, so eating with a lid in the
        // other hand returns false.
        if (!using.isEmpty()) return using.is(ModItems.BIG_POT_LID.get());
        return entity.getMainHandItem().is(ModItems.BIG_POT_LID.get())
                || entity.getOffhandItem().is(ModItems.BIG_POT_LID.get());
    }
}
