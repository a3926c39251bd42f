/*
 * Handles how players and automation use a big pot sitting on a big stove, and drives its cooking
 * and its visual effects each tick. onUse, onEmptyHand and dropIn branch on the pot's state and
 * the offered item: they serve a finished dish, pour or scoop one bucket of water, add one portion
 * of an ingredient or seasoning, or take an ingredient back out. serverTick rebuilds a CookingPlan
 * from the pot's contents on every tick, and clientTick only spawns particles. All state lives in
 * the BigPotBlockEntity. A dish moves through these steps: lid placed with a plan, countdown,
 * cooking, finish, serve.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.crafting.BigPotRecipe;
import com.renlanor.northeast_china_delight.crafting.BigPotRecipes;
import com.renlanor.northeast_china_delight.crafting.MysteryStew;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.MysteryStewEffects;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.renlanor.northeast_china_delight.particle.ModParticles;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 大锅的交互与烹煮逻辑：加水、舀水、加料、盛菜，以及服务端与客户端的每 tick 处理。
 * <p>
 * 加入的物品按配方区分为调味（见 {@link BigPotRecipes#isSeasoning}）与配料，
 * 每次只加入一份，两类各有上限（见 {@link BigPotRecipes#maxSeasonings} 与 {@link BigPotRecipes#maxIngredients}）。
 * </p>
 */
public final class BigPotCooking {
    /** 一桶水的量（mB）。 */
    private static final int BUCKET_MB = 1000;

    private BigPotCooking() {}

    /**
     * The checks run in a fixed order: a waiting dish, then pouring water, then scooping water,
     * then adding an item. Because of this, nothing can be added or poured while a dish is in the
     * pot. Refusals still return sidedSuccess so the held item's own use does not fire; only an
     * item the pot cannot take returns PASS.
     */
    public static InteractionResult onUse(BigPotBlockEntity pot, ItemStack held, BlockState state,
                                          Level level, BlockPos pos, Player player, InteractionHand hand) {
        // 已有成品：只能用对应的容器盛出
        if (pot.hasResult()) {
            // An empty required container means the dish is served bare-handed through
            // onEmptyHand, so holding an item here does nothing.
            ItemStack container = pot.container();
            if (container.isEmpty()) {
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            // Only the item type is compared, so any stack of the required container item can
            // serve.
            if (!held.is(container.getItem())) {
                tell(player, Component.translatable(
                        "message.northeast_china_delight.big_pot.serve_with", container.getHoverName()));
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            // Only the server changes state. On the client, sidedSuccess still reports success so
            // the hand swing plays.
            if (!level.isClientSide) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                serve(pot, level, pos, state, player);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // 水桶/水盆 → 加水 1 桶
        if (isWater(held)) {
            // Pouring is refused silently while a plan is counting down or cooking.
            if (pot.cooking() != null) {
                return InteractionResult.sidedSuccess(level.isClientSide); // 烹煮中不能加水
            }
            if (!canPour(pot)) {
                tell(player, Component.translatable("message.northeast_china_delight.big_pot.full"));
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            if (!level.isClientSide) {
                // The empty container is worked out before the held stack is shrunk or replaced,
                // while it still shows which water container was used.
                ItemStack emptyContainer = emptied(held);
                // A fake player's hand is not replaced. Instead one water container is removed and
                // the empty one is routed through output; in creative mode neither happens.
                if (BigStoveBlock.isFakePlayer(player)) {
                    // 假人：空容器送入附近仓储，放不下则弹出
                    if (!player.getAbilities().instabuild) {
                        held.shrink(1);
                        output(level, pos, state, emptyContainer);
                    }
                } else {
                    // createFilledResult deals with creative mode and with stacks larger than one,
                    // putting the empty container in the hand or in the inventory.
                    player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, emptyContainer));
                }
                pour(pot, level, pos, state, player);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // 空桶/空盆 → 舀走 1 桶清水
        boolean bucket = held.is(Items.BUCKET);
        // Scooping takes only water and needs at least one full bucket, so a pot holding 500 mB of
        // water cannot be scooped.
        if ((bucket || held.is(ModItems.LARGE_BASIN.get()))
                && pot.liquid().isSame(Fluids.WATER) && pot.liquidMb() >= BUCKET_MB) {
            if (pot.cooking() != null) {
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            if (!level.isClientSide) {
                // Unlike pouring, scooping has no fake-player branch and always writes the filled
                // container back to the hand.
                pot.removeLiquid(BUCKET_MB);
                player.setItemInHand(hand, ItemUtils.createFilledResult(held, player,
                        new ItemStack(bucket ? Items.WATER_BUCKET : ModItems.WATER_BASIN.get())));
                level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
                level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        RecipeManager recipes = level.getRecipeManager();
        // PASS lets the held item run its own use, for example being eaten or placed.
        if (!usable(recipes, held)) {
            return InteractionResult.PASS; // 不能加入：交由手持物自身处理
        }
        if (pot.cooking() != null) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // Items can only go into liquid, so an empty pot asks for water first.
        if (pot.liquidMb() <= 0) {
            tell(player, Component.translatable("message.northeast_china_delight.big_pot.need_water"));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // 调味瓶已无余量则不能加入
        boolean seasoning = isSeasoning(recipes, held);
        if (seasoning && !seasoningReady(held)) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // 对应位置已满则拒绝：不加入、不消耗
        if (full(pot, recipes, seasoning)) {
            tell(player, Component.translatable("message.northeast_china_delight.big_pot.full"));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (!level.isClientSide) {
            // 每次只加入 1 份
            ItemStack one = held.copyWithCount(1);
            addOne(pot, one, seasoning, level, pos, state);
            // For a seasoning bottle, the remainder is that bottle with one portion used, and it
            // replaces the bottle that held.shrink removes.
            ItemStack remainder = remainderOf(one); // 加入后留下的容器等，详见 remainderOf
            // In creative mode nothing is consumed and no remainder is handed out.
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
                // 剩余物：手上空了就放回手中，否则放入背包，背包满则掉落
                if (!remainder.isEmpty()) {
                    if (BigStoveBlock.isFakePlayer(player)) {
                        // 假人：送入附近仓储，放不下则弹出
                        output(level, pos, state, remainder);
                    } else if (held.isEmpty()) {
                        player.setItemInHand(hand, remainder);
                    } else if (!player.getInventory().add(remainder)) {
                        player.drop(remainder, false);
                    }
                }
            }
            tell(player, Component.translatable(
                    "message.northeast_china_delight.big_pot.added", one.getHoverName()));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * The vanilla water bucket and the basin of water each count as exactly one bucket of water.
     */
    private static boolean isWater(ItemStack stack) {
        return stack.is(Items.WATER_BUCKET) || stack.is(ModItems.WATER_BASIN.get());
    }

    /**
     * Any input that is not a vanilla water bucket yields a large basin, so this must be called
     * only on stacks that pass isWater.
     */
    private static ItemStack emptied(ItemStack water) {
        return new ItemStack(water.is(Items.WATER_BUCKET) ? Items.BUCKET : ModItems.LARGE_BASIN.get());
    }

    /** 锅中无液体或已是清水，且再加一桶后不超过 4000 mB 时才能倒水。 */
    private static boolean canPour(BigPotBlockEntity pot) {
        // A pot holding another liquid takes water only once it is empty. For example, at 3500 mB
        // of water with a capacity of 4000, 3500 + 1000 is more than the capacity and the pour is
        // refused.
        return (pot.liquidMb() <= 0 || pot.liquid().isSame(Fluids.WATER))
                && pot.liquidMb() + BUCKET_MB <= BigPotBlockEntity.LIQUID_CAPACITY;
    }

    /** 倒入一桶水（调用前已确认可倒）；{@code by} 仅作为 game event 的来源。 */
    private static void pour(BigPotBlockEntity pot, Level level, BlockPos pos, BlockState state,
                             @Nullable Entity by) {
        // Liquid is added before splash runs, because splash reads the new level for its height
        // and skips an empty pot.
        pot.addLiquid(Fluids.WATER, BUCKET_MB);
        level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        splash(level, pos, state, pot, 20);
        level.gameEvent(by, GameEvent.FLUID_PLACE, pos);
    }

    /**
     * 加入一份后留下的物品：调味瓶消耗一份后的结果 → 合成剩余物 → 豆酱留下的碗 → 无。
     */
    private static ItemStack remainderOf(ItemStack held) {
        // Bottles are checked first, so the crafting-remainder and soy paste rules never apply to
        // them.
        if (SeasoningBottleItem.isBottle(held)) {
            return SeasoningBottleItem.consumePortion(held);
        }
        if (held.hasCraftingRemainingItem()) {
            return held.getCraftingRemainingItem();
        }
        return held.is(ModItems.SOY_PASTE.get()) ? new ItemStack(Items.BOWL) : ItemStack.EMPTY;
    }

    /** 调味瓶须仍有余量；其余物品总是可以加入。 */
    private static boolean seasoningReady(ItemStack stack) {
        return !SeasoningBottleItem.isBottle(stack) || SeasoningBottleItem.hasPortion(stack);
    }

    /** 可加入的物品：任一大锅配方用得到，或神秘杂烩接受。 */
    private static boolean usable(RecipeManager recipes, ItemStack stack) {
        return BigPotRecipes.usable(recipes, stack) || MysteryStew.accepts(stack);
    }

    /** 算作调味的物品：配方中作为调味，或神秘杂烩视为调味。 */
    private static boolean isSeasoning(RecipeManager recipes, ItemStack stack) {
        return BigPotRecipes.isSeasoning(recipes, stack) || MysteryStew.isSeasoning(stack);
    }

    /** 对应位置（调味或配料）是否已达配方允许的上限。 */
    private static boolean full(BigPotBlockEntity pot, RecipeManager recipes, boolean seasoning) {
        // Each call reads the caps from the recipe manager. For example, with maxSeasonings at 3
        // and three seasonings already in the pot, a fourth is refused while ingredients can still
        // be added.
        return seasoning
                ? pot.seasoningCount() >= BigPotRecipes.maxSeasonings(recipes)
                : pot.ingredientCount() >= BigPotRecipes.maxIngredients(recipes);
    }

    /** 加入一份：放入锅中、播放水声、溅起水花。 */
    private static void addOne(BigPotBlockEntity pot, ItemStack one, boolean seasoning, Level level,
                               BlockPos pos, BlockState state) {
        // The item is pushed before the splash, but the splash depends only on the liquid level,
        // not on the contents.
        pot.push(one, seasoning);
        level.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.5F, 1.0F);
        splash(level, pos, state, pot, 12);
    }

    // ===== 自动化投料 / 输出 =====

    /**
     * 以自动化方式投入一件物品：水桶/水盆倒入一桶水并返回空容器；可用的料加入一份并返回剩余物（见 {@link #remainderOf}）。
     * 锅上没有开口的锅、已有成品、正在烹煮或无法加入时返回 {@code null}。
     * <p>
     * {@code simulate=true} 时只做判断，不改动锅中内容。</p>
     */
    @Nullable
    public static ItemStack dropIn(BigPotBlockEntity pot, BlockState state, Level level, BlockPos pos,
                                   ItemStack stack, @Nullable Entity by, boolean simulate) {
        // Only a bare, uncovered pot accepts automated input, so a lidded pot or a stove without a
        // pot returns null at once.
        if (stack.isEmpty() || state.getValue(BigStoveBlock.POT) != BigStoveBlock.Pot.POT || pot.hasResult()) {
            return null;
        }
        if (isWater(stack)) {
            if (pot.cooking() != null || !canPour(pot)) {
                return null;
            }
            if (!simulate) {
                pour(pot, level, pos, state, by);
            }
            // The empty container is returned even when simulating, so the caller can check in
            // advance that it has room for it.
            return emptied(stack); // 返回空容器
        }
        RecipeManager recipes = level.getRecipeManager();
        boolean seasoning = isSeasoning(recipes, stack);
        // 带合成剩余物的非调味料不接受；调味瓶须仍有余量
        if (!usable(recipes, stack) || !seasoningReady(stack) || (!seasoning && stack.hasCraftingRemainingItem())) {
            return null;
        }
        // Every refusal here is silent and returns null; players get the messages from onUse
        // instead.
        if (pot.cooking() != null || pot.liquidMb() <= 0 || full(pot, recipes, seasoning)) {
            return null;
        }
        if (!simulate) {
            // dropIn does not shrink the input stack itself; removing the item from its source is
            // left to the caller.
            addOne(pot, stack.copyWithCount(1), seasoning, level, pos, state);
        }
        return remainderOf(stack); // 返回剩余物
    }

    /** 在指定位置生成掉落物（默认拾取延迟）。 */
    public static void popOut(Level level, double x, double y, double z, ItemStack stack) {
        // An empty stack spawns nothing.
        if (stack.isEmpty()) {
            return;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    /** 输出物品：先放入灶台周围的物品仓储，放不下的再弹出到灶台正前方。仅在服务端执行。 */
    public static void output(Level level, BlockPos pos, BlockState state, ItemStack stack) {
        // On the client this does nothing, so callers on both sides can call it and only the
        // server places items.
        if (stack.isEmpty() || level.isClientSide) {
            return;
        }
        ItemStack left = insertIntoNearby(level, pos, state, stack);
        if (!left.isEmpty()) {
            popOutSafe(level, pos, state, left);
        }
    }

    /** 灶台各格向外寻找仓储的方向：四个水平方向与下方。 */
    private static final Direction[] OUTPUT_SIDES = {Direction.NORTH, Direction.EAST,
            Direction.SOUTH, Direction.WEST, Direction.DOWN};

    /** 烹煮进度达到此比例后开始冒泡。 */
    private static final float BUBBLE_FROM = 0.6F;
    /** 每 tick 冒泡的概率。 */
    private static final float BUBBLE_CHANCE = 0.5F;
    /** 出锅后气泡逐渐消失所用的 tick 数。 */
    private static final int BUBBLE_FADE_TICKS = 1200;
    /** 神秘杂烩成品每 tick 冒出效果粒子的概率。 */
    private static final float STEW_EFFECT_CHANCE = 0.35F;

    /**
     * Collects every cell of this stove, then offers the stack to each item handler next to those
     * cells. It returns whatever did not fit.
     */
    private static ItemStack insertIntoNearby(Level level, BlockPos pos, BlockState state, ItemStack stack) {
        BlockPos origin = BigStoveBlock.origin(pos, state);
        Direction facing = state.getValue(BigStoveBlock.FACING);
        // 灶台结构占据的所有格子
        Set<BlockPos> stove = new HashSet<>();
        for (BigStoveBlock.Part part : BigStoveBlock.Part.values()) {
            // Each part gives an x/z offset pair, and all stove cells are taken at the origin's
            // height.
            int[] offset = part.offset(facing);
            stove.add(origin.offset(offset[0], 0, offset[1]));
        }
        // Neighbouring cells can share an outside block; the checked set makes sure each block is
        // offered items only once. Because a HashSet is iterated, which container fills first is
        // not fixed.
        Set<BlockPos> checked = new HashSet<>();
        for (BlockPos cell : stove) {
            for (Direction side : OUTPUT_SIDES) {
                BlockPos target = cell.relative(side);
                if (stove.contains(target) || !checked.add(target)) {
                    continue;
                }
                // Neighbours belonging to this stove were skipped above; this also skips any other
                // stove structure next to it.
                if (level.getBlockState(target).getBlock() instanceof BigStoveBlock) {
                    continue; // 不把物品送进别的灶台
                }
                // 从朝向灶台的那一面插入
                IItemHandler handler = itemHandlerAt(level, target, side.getOpposite());
                if (handler != null) {
                    // These are real inserts, not simulated. Each returns the part that did not
                    // fit, and the loop stops once nothing is left.
                    for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
                        stack = handler.insertItem(slot, stack, false);
                    }
                    if (stack.isEmpty()) {
                        return ItemStack.EMPTY;
                    }
                }
            }
        }
        // Partly inserted stacks come back reduced; only this leftover gets popped out.
        return stack; // 放不下的部分
    }

    /** 取指定位置、指定面上的物品处理能力；没有则为 null。 */
    @Nullable
    private static IItemHandler itemHandlerAt(Level level, BlockPos pos, Direction side) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    /** 仓储放不下时，弹出到灶台正前方。 */
    private static void popOutSafe(Level level, BlockPos pos, BlockState state, ItemStack stack) {
        // The leftover lands 1.35 blocks in front of the pot center along the facing. For example,
        // facing NORTH gives z − 1.35, and the drop sits 0.2 above the center's height.
        Vec3 center = center(pos, state);
        Direction facing = state.getValue(BigStoveBlock.FACING);
        popOut(level, center.x + facing.getStepX() * 1.35, center.y + 0.2, center.z + facing.getStepZ() * 1.35, stack);
    }

    // ===== 盛出 / 取料 =====

    /**
     * 空手交互：
     * <ul>
     *   <li>已有成品：不需要容器时直接盛出，否则提示所需容器。</li>
     *   <li>潜行且锅中有料：未在烹煮时取出一份配料。</li>
     * </ul>
     * 其余情况返回 {@code PASS}。
     */
    public static InteractionResult onEmptyHand(BigPotBlockEntity pot, BlockState state, Level level,
                                                BlockPos pos, Player player) {
        // A dish that needs no container is served bare-handed. Otherwise the player is told which
        // container to use.
        if (pot.hasResult()) {
            if (pot.container().isEmpty()) {
                if (!level.isClientSide) {
                    serve(pot, level, pos, state, player);
                }
            } else if (!level.isClientSide) {
                tell(player, Component.translatable(
                        "message.northeast_china_delight.big_pot.serve_with", pot.container().getHoverName()));
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // Taking an item out needs sneaking and a pot that is not empty.
        if (player.isSecondaryUseActive() && !pot.hasResult() && !pot.contents().isEmpty()) {
            if (!level.isClientSide) {
                if (pot.cooking() != null) {
                    // While cooking, the server refuses to take an item out but still reports
                    // SUCCESS.
                    return InteractionResult.SUCCESS; // 烹煮中不能取料
                }
                ItemStack taken = pot.popIngredient();
                // popIngredient may hand back an empty stack, and then no item is given and no
                // sound plays.
                if (!taken.isEmpty()) {
                    give(player, taken);
                    level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, 1.0F);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        return InteractionResult.PASS;
    }

    // ===== 每 tick =====

    /** 盖上锅盖后、正式开始烹煮前的倒计时 tick 数。 */
    private static final int START_DELAY_TICKS = 60;

    /**
     * 服务端每 tick：盖上锅盖且有可做的菜时先倒计时，随后推进烹煮进度；盖着锅盖时按配方的加盖时间加速。
     * 完成后写入成品并播放音效与粒子。
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BigPotBlockEntity pot) {
        // Nothing advances while a finished dish waits to be served.
        if (pot.hasResult()) {
            return;
        }
        boolean lid = state.getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.LID;
        // The plan is rebuilt from the current contents every tick, so adding or removing items
        // takes effect on the next tick.
        CookingPlan plan = plan(pot, level);
        if (plan == null) {
            // With no dish to make, any countdown or cooking in progress is cleared.
            pot.setCooking(null);
            return; // 没有可做的菜
        }
        if (pot.cooking() == null) {
            if (!lid) {
                return; // 要盖上锅盖才开始
            }
            // The countdown starts at 60 ticks, which is three seconds at the normal 20 ticks per
            // second.
            pot.beginCooking(plan.id(), plan.total(), START_DELAY_TICKS, plan.result());
            announceStartCountdown(level, pos, pot);
            return;
        }
        if (pot.startDelay() > 0) {
            if (!lid) {
                pot.setCooking(null); // 倒计时中揭盖则取消
                return;
            }
            // Seconds are compared before and after the tick, so a message goes out only when the
            // whole-second display changes. The message for reaching zero announces that cooking
            // has begun.
            int seconds = pot.startDelaySeconds();
            pot.tickStartDelay();
            int remaining = pot.startDelaySeconds();
            if (remaining != seconds) { // 秒数变化时才提示
                if (remaining > 0) {
                    announceStartCountdown(level, pos, pot);
                } else {
                    announceCookingStarted(level, pos, pot);
                }
            }
            return;
        }
        pot.rememberDish(plan.result());
        // 锅中内容变了、对应的菜也变了：从头开始烹煮
        if (!plan.id().equals(pot.cooking())) {
            pot.beginCooking(plan.id(), plan.total(), 0, plan.result());
            return;
        }
        // Progress is kept, but the total is refreshed in case the recipe's time changed.
        pot.setCookTotal(plan.total());
        // 盖着锅盖时按 total / lidTotal 的倍率推进
        pot.tickCooking(lid ? (float) plan.total() / plan.lidTotal() : 1.0F);
        // Float steps such as 400/300 add up with rounding error, so a 0.001 margin lets a total
        // reached by summing count as finished.
        if (pot.cookProgress() < plan.total() - 0.001F) {
            return;
        }
        // 完成：液面高度至少按一桶水计算
        float surface = BigPotBlockEntity.liquidSurfaceY(Math.max(pot.liquidMb(), BUCKET_MB));
        // A mystery stew made from at least three kinds of seasoning whose result carries at least
        // three effects is flagged at finish time. serve later reads this flag to award the
        // advancement.
        boolean challengeMysteryStew = plan.id().equals(MysteryStew.ID)
                && plan.result().is(ModItems.MYSTERY_STEW.get())
                && pot.seasoningKinds() >= 3
                && MysteryStewEffects.read(plan.result()).size() >= 3;
        pot.finish(plan.result(), plan.container(), plan.experience(), challengeMysteryStew);
        level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.0F, 0.8F);
        if (level instanceof ServerLevel server) {
            Vec3 center = center(pos, state);
            // The surface value is in sixteenths of a block, so dividing by 16 turns it into world
            // height above the stove origin.
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.x,
                    originY(pos, state) + surface / 16.0 + 0.2,
                    center.z, 24, 0.45, 0.2, 0.45, 0.0);
        }
    }

    /** 烹煮所需：配方 id、烹煮时间、加盖烹煮时间、成品、盛菜容器、经验 */
    private record CookingPlan(ResourceLocation id, int total, int lidTotal,
                               ItemStack result, ItemStack container, float experience) {}

    @Nullable
    private static CookingPlan plan(BigPotBlockEntity pot, Level level) {
        BigPotRecipe recipe = BigPotRecipes.match(level.getRecipeManager(),
                pot.liquid(), pot.liquidMb(), pot.contents());
        if (recipe != null) {
            return new CookingPlan(recipe.id(), recipe.cookingTime(), recipe.lidCookingTime(),
                    recipe.result(), recipe.container(), recipe.experience());
        }
        // 没有匹配的配方时，尝试做神秘杂烩
        if (MysteryStew.canCook(pot)) {
            return new CookingPlan(MysteryStew.ID, MysteryStew.COOKING_TIME, MysteryStew.LID_COOKING_TIME,
                    MysteryStew.cook(pot), new ItemStack(ModItems.LARGE_BASIN.get()), 0.0F);
        }
        return null;
    }

    // ===== 锅盖 =====

    /** 盖上锅盖：灶已点火、尚无成品且未在烹煮时，若有可做的菜则开始倒计时。 */
    public static void lidPlaced(BigPotBlockEntity pot, Level level, BlockPos pos, BlockState state) {
        // The countdown starts only on the server, on a lit stove, with no dish waiting and
        // nothing already cooking, and only when the contents make some dish.
        if (level.isClientSide || !state.getValue(BigStoveBlock.LIT) || pot.hasResult() || pot.cooking() != null) {
            return;
        }
        CookingPlan plan = plan(pot, level);
        if (plan == null) {
            return;
        }
        pot.beginCooking(plan.id(), plan.total(), START_DELAY_TICKS, plan.result());
        announceStartCountdown(level, pos, pot);
    }

    /** 揭开锅盖：倒计时中则取消烹煮，并冒出蒸汽。 */
    public static void lidRemoved(BigPotBlockEntity pot, Level level, BlockPos pos, BlockState state) {
        // Lifting the lid cancels only during the countdown. Once cooking has begun, it goes on at
        // the uncovered rate of 1.0 per tick.
        if (pot.cooking() != null && pot.startDelay() > 0) {
            pot.setCooking(null);
        }
        lidLifted(level, pos, state, pot);
    }

    // ===== 客户端粒子 =====

    public static void clientTick(Level level, BlockPos pos, BlockState state, BigPotBlockEntity pot) {
        // A finished dish under a lid shows no particles.
        boolean lid = state.getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.LID;
        if (pot.hasResult()) {
            if (lid) {
                return;
            }
            // After finishing, the effects use the surface of one bucket no matter how much liquid
            // is actually in the pot.
            double surface = originY(pos, state) + BigPotBlockEntity.liquidSurfaceY(BUCKET_MB) / 16.0;
            // A negative finishedAt means no finish time is known, and then the leftover-heat
            // bubbles are skipped.
            long since = pot.finishedAt() < 0 ? -1 : level.getGameTime() - pot.finishedAt();
            // 出锅后余热冒泡，随时间逐渐减少
            if (since >= 0 && since < BUBBLE_FADE_TICKS
                    && level.getRandom().nextFloat()
                    < BUBBLE_CHANCE * (1.0F - since / (float) BUBBLE_FADE_TICKS)) {
                bubble(level, level.getRandom(), center(pos, state), surface);
            }
            // 神秘杂烩成品在汤面上冒出效果粒子
            if (pot.result().is(ModItems.MYSTERY_STEW.get())
                    && level.getRandom().nextFloat() < STEW_EFFECT_CHANCE) {
                double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
                // Taking the square root of the random value spreads points evenly over the disk
                // of radius 0.55 instead of bunching them at the center.
                double distance = Math.sqrt(level.getRandom().nextDouble()) * 0.55;
                MysteryStewPotBlock.effectParticle(level, level.getRandom(),
                        center(pos, state).x + Math.cos(angle) * distance,
                        surface + 0.05,
                        center(pos, state).z + Math.sin(angle) * distance,
                        false);
            }
            return;
        }
        // Cooking effects need both an active cook and a lit stove.
        if (pot.cooking() == null || !state.getValue(BigStoveBlock.LIT)) {
            return;
        }
        Vec3 center = center(pos, state);
        double base = originY(pos, state);
        if (lid) {
            // 盖着锅盖：蒸汽从锅盖边缘冒出
            if (level.getRandom().nextFloat() < 0.08F) {
                double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
                level.addParticle(ParticleTypes.CLOUD, center.x + Math.cos(angle) * 0.82, base + 1.1,
                        center.z + Math.sin(angle) * 0.82, 0.0, 0.03, 0.0);
            }
            return;
        }
        // 烹煮进度过六成后液面冒泡
        if (pot.liquidMb() > 0 && pot.cookTotal() > 0
                && pot.cookProgress() >= pot.cookTotal() * BUBBLE_FROM
                && level.getRandom().nextFloat() < BUBBLE_CHANCE) {
            bubble(level, level.getRandom(), center, base + BigPotBlockEntity.liquidSurfaceY(pot.liquidMb()) / 16.0);
        }
        // 沸腾令液面散白气
        if (level.getRandom().nextFloat() < 0.15F) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            double distance = level.getRandom().nextDouble() * 0.5;
            // With no liquid, the steam starts from a height of 11 sixteenths above the origin.
            double surface = base + (pot.liquidMb() > 0 ? BigPotBlockEntity.liquidSurfaceY(pot.liquidMb()) : 11.0F) / 16.0;
            level.addParticle(ParticleTypes.CLOUD, center.x + Math.cos(angle) * distance, surface + 0.1,
                    center.z + Math.sin(angle) * distance, 0.0, 0.03 + level.getRandom().nextDouble() * 0.02, 0.0);
        }
    }

    /**
     * Puts one bubble particle at an evenly spread random point on a disk of radius 0.55 at the
     * liquid surface.
     */
    private static void bubble(Level level, RandomSource random, Vec3 center, double surface) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        double distance = Math.sqrt(random.nextDouble()) * 0.55;
        level.addParticle(ModParticles.POT_BUBBLE.get(), center.x + Math.cos(angle) * distance,
                surface + 0.01, center.z + Math.sin(angle) * distance, 0.0, 0.0, 0.0);
    }

    // 揭盖时若正在烹煮或已有成品，冒出一团蒸汽并播放嘶声
    public static void lidLifted(Level level, BlockPos pos, BlockState state, BigPotBlockEntity pot) {
        // Runs only on the server, where sendParticles reaches every nearby client.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        if (pot.cooking() == null && !pot.hasResult()) {
            return;
        }
        Vec3 center = center(pos, state);
        double y = originY(pos, state) + 1.1;
        RandomSource random = level.getRandom();
        for (int i = 0; i < 28; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double distance = random.nextDouble() * 0.55;
            // A count of 0 makes the three offset arguments act as this particle's velocity,
            // scaled by the final 1.0, so each puff drifts upward.
            server.sendParticles(ParticleTypes.CLOUD, center.x + Math.cos(angle) * distance,
                    y + random.nextDouble() * 0.2, center.z + Math.sin(angle) * distance,
                    0, (random.nextDouble() - 0.5) * 0.04, 0.12 + random.nextDouble() * 0.1,
                    (random.nextDouble() - 0.5) * 0.04, 1.0);
        }
        level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.4F, 1.6F);
    }

    private static void splash(Level level, BlockPos pos, BlockState state, BigPotBlockEntity pot, int count) {
        // Splashes only appear where there is liquid to splash.
        if (!(level instanceof ServerLevel server) || pot.liquidMb() <= 0) {
            return;
        }
        Vec3 center = center(pos, state);
        server.sendParticles(ParticleTypes.SPLASH, center.x,
                originY(pos, state) + BigPotBlockEntity.liquidSurfaceY(pot.liquidMb()) / 16.0 + 0.02,
                center.z, count, 0.3, 0.02, 0.3, 0.1);
    }

    private static double originY(BlockPos pos, BlockState state) {
        // The stove origin's Y is the base for every height used in this class.
        return BigStoveBlock.origin(pos, state).getY();
    }

    // ===== 取锅 / 破坏 / 盛出 =====

    /** 锅内为空时才能取下锅。 */
    public static boolean canTakePot(BigPotBlockEntity pot) {
        return pot.isEmpty();
    }

    /** 锅被破坏时掉落其中的东西。 */
    public static void onBroken(Level level, BlockPos pos, BigPotBlockEntity pot) {
        pot.dropContents(level, pos);
    }

    /**
     * The challenge flag and the experience are read first, and only then does pot.serve() hand
     * out the dish.
     */
    private static void serve(BigPotBlockEntity pot, Level level, BlockPos pos, BlockState state, Player player) {
        boolean challengeMysteryStew = pot.takeChallengeMysteryStew();
        float experience = pot.experience();
        ItemStack dish = pot.serve();
        if (dish.isEmpty()) {
            return;
        }
        // The advancement needs both the flag stored at finish and a served dish that is really
        // mystery stew.
        boolean challengeMysteryStewServed = challengeMysteryStew && dish.is(ModItems.MYSTERY_STEW.get());
        give(player, dish);
        if (challengeMysteryStewServed && player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.MYSTERY_STEW_FEAST, "cook");
        }
        level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.8F, 1.2F);
        if (experience > 0.0F && level instanceof ServerLevel server) {
            // 经验取整数部分，小数部分按概率补 1 点
            int xp = Mth.floor(experience);
            if (level.getRandom().nextFloat() < experience - xp) {
                xp++;
            }
            if (xp > 0) {
                ExperienceOrb.award(server, center(pos, state), xp);
            }
        }
    }

    /** 大锅中心点：以灶台原点为基准偏移 (1, 1.05, 1)。 */
    static Vec3 center(BlockPos pos, BlockState state) {
        // Every particle position, the dropped leftovers and the experience orbs are placed
        // relative to this point.
        BlockPos origin = BigStoveBlock.origin(pos, state);
        return new Vec3(origin.getX() + 1.0, origin.getY() + 1.05, origin.getZ() + 1.0);
    }

    /**
     * Whatever does not fit in the inventory is dropped at the player.
     */
    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private static void tell(@Nullable Player player, Component message) {
        // Only the server sends the action-bar message, so this can be called from shared code on
        // both sides.
        if (player != null && !player.level().isClientSide) {
            player.displayClientMessage(message, true);
        }
    }

    /**
     * The countdown message shows the remaining whole seconds and the name of the dish being
     * prepared.
     */
    private static void announceStartCountdown(Level level, BlockPos pos, BigPotBlockEntity pot) {
        tellNearby(level, pos, Component.translatable(
                "message.northeast_china_delight.big_pot.starting",
                pot.startDelaySeconds(),
                pot.displayDish().getHoverName()));
    }

    private static void announceCookingStarted(Level level, BlockPos pos, BigPotBlockEntity pot) {
        tellNearby(level, pos, Component.translatable(
                "message.northeast_china_delight.big_pot.cooking",
                pot.displayDish().getHoverName()));
    }

    /**
     * Reaches every player in the level within 16 blocks (256 is 16 squared) of the clicked
     * block's center, not of the pot center.
     */
    private static void tellNearby(Level level, BlockPos pos, Component message) {
        if (level instanceof ServerLevel server) {
            Vec3 center = Vec3.atCenterOf(pos);
            for (ServerPlayer player : server.players()) {
                if (player.distanceToSqr(center) <= 256.0) {
                    player.displayClientMessage(message, true);
                }
            }
        }
    }
}
