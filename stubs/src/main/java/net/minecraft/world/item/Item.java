// Stand-in for Minecraft's Item (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbility;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** A kind of item, with the default components its stacks start with. */
public class Item implements ItemLike {
    private final Map<DataComponentType<?>, Object> components;
    @Nullable
    private final Item craftingRemainingItem;
    protected final boolean canRepair;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.canRepair = properties.canRepair;
    }

    /** NeoForge: whether the crafting grid's repair recipe may combine two of these. */
    public boolean isRepairable(ItemStack stack) {
        return canRepair && stack.isDamageableItem();
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T defaultComponent(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public int getDefaultMaxStackSize() {
        Integer size = defaultComponent(DataComponents.MAX_STACK_SIZE);
        return size == null ? 64 : size;
    }

    public int getMaxStackSize(ItemStack stack) {
        Integer size = stack.get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    @Nullable
    public Item getCraftingRemainingItem() {
        return craftingRemainingItem;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem != null;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
    }

    /** Food starts being eaten when the player can eat it; other items do nothing here. */
    public InteractionResultHolder<ItemStack> use(Level level,
            Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return net.minecraft.world.InteractionResultHolder.pass(stack);
        }
        if (!player.canEat(food.canAlwaysEat())) {
            return net.minecraft.world.InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return net.minecraft.world.InteractionResultHolder.consume(stack);
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return stack.has(DataComponents.FOOD) ? UseAnim.EAT : UseAnim.NONE;
    }

    /** Ticks it takes to use the item: a food's eating time, else 0. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null ? 0 : food.eatDurationTicks();
    }

    /** What is left in hand once the use is done: food is eaten. */
    public ItemStack finishUsingItem(ItemStack stack, Level level,
            LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null ? stack : entity.eat(level, stack, food);
    }

    /** NeoForge: whether the item can do this ability, e.g. block as a shield. */
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        return false;
    }

    /** A right click with this item on a block. */
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** The attribute modifiers the item gives where it is worn or held; none by default. */
    public net.minecraft.world.item.component.ItemAttributeModifiers getDefaultAttributeModifiers() {
        return net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY;
    }

    /** What the player looks at within reach, stopping at fluids as asked. */
    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(Level level, Player player,
            net.minecraft.world.level.ClipContext.Fluid fluidMode) {
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        net.minecraft.world.phys.Vec3 to = eye.add(player.calculateViewVector(player.getXRot(), player.getYRot())
                .scale(player.blockInteractionRange()));
        return level.clip(new net.minecraft.world.level.ClipContext(eye, to,
                net.minecraft.world.level.ClipContext.Block.OUTLINE, fluidMode, player));
    }

    public String getDescriptionId() {
        return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item");
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
        @Nullable
        private Item craftingRemainingItem;
        private boolean canRepair = true;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        /** Makes the item a music disc playing that song (a data pack entry) in a jukebox. */
        public Properties jukeboxPlayable(net.minecraft.resources.ResourceKey<JukeboxSong> song) {
            return component(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(song));
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        /** NeoForge: the item is never repaired by combining two in the crafting grid. */
        public Properties setNoRepair() {
            this.canRepair = false;
            return this;
        }
    }
}
