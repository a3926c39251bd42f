package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.crafting.VatBrewing;
import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 大缸的内容：投进去的料、盖布和压缸石、清水、输入液（如酸引水）和酿好的成品液，
 * 以及绑定的配方。它本身就是 3000 mB 的单罐流体能力，另有一个单格物品能力给漏斗和机械臂用。
 */
public class VatBlockEntity extends BlockEntity implements IFluidHandler {
    public static final int CAPACITY_MB = 3000;

    private final List<ItemStack> contents = new ArrayList<>();
    private ItemStack cover = ItemStack.EMPTY;
    private ItemStack press = ItemStack.EMPTY;
    private int waterMb;
    @Nullable
    private Fluid inputFluid;
    private int inputMb;
    @Nullable
    private Fluid productFluid;
    private int productMb;
    private VatRecipes.Kind kind = VatRecipes.Kind.NONE;
    @Nullable
    private String recipeId;
    private final IItemHandler itemHandler = new VatItemHandler();

    public VatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VAT.get(), pos, state);
    }

    /** The vat is a fluid tank on every side, and takes and gives items at its top and bottom. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.VAT.get(), (vat, side) -> vat);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.VAT.get(),
                (vat, side) -> side == null || side.getAxis() == Direction.Axis.Y ? vat.itemHandler : null);
    }

    // ---- items ----

    /** Adds an item as it is, without any recipe check. */
    public void addContent(ItemStack stack) {
        contents.add(stack.copy());
        changed();
    }

    /** The items in the vat, oldest first; the brewing code changes this list in place. */
    public List<ItemStack> contents() {
        return contents;
    }

    public int countOf(Item item) {
        return contents.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    public int rawFishCount() {
        return contents.stream().filter(VatRecipes::isRawFish).mapToInt(ItemStack::getCount).sum();
    }

    public int residueCount() {
        return countOf(ModItems.SOY_RESIDUE.get());
    }

    /** The items as text, for messages and logs. */
    public Object contentSnapshot() {
        return contents.toString();
    }

    /** Empties the items and every liquid; cover, press and recipe stay. */
    public void clearContents() {
        contents.clear();
        waterMb = 0;
        setInputFluid(null, 0);
        productFluid = null;
        productMb = 0;
        changed();
    }

    // ---- cover and press ----

    public ItemStack cover() {
        return cover;
    }

    public boolean isCovered() {
        return !cover.isEmpty();
    }

    public void setCover(ItemStack stack) {
        cover = stack.copy();
        changed();
    }

    public ItemStack takeCover() {
        ItemStack taken = cover;
        cover = ItemStack.EMPTY;
        changed();
        return taken;
    }

    public ItemStack press() {
        return press;
    }

    public boolean isPressed() {
        return !press.isEmpty();
    }

    public void setPress(ItemStack stack) {
        press = stack.copy();
        changed();
    }

    public ItemStack takePress() {
        ItemStack taken = press;
        press = ItemStack.EMPTY;
        changed();
        return taken;
    }

    // ---- recipe ----

    /** Binds the recipe (and its kind): the vat is now brewing it, or has brewed it. */
    public void setRecipe(VatRecipe recipe) {
        recipeId = recipe.id();
        kind = recipe.kind();
        changed();
    }

    @Nullable
    public String recipeId() {
        return recipeId;
    }

    public VatRecipes.Kind kind() {
        return kind;
    }

    /** Sets what the vat is being loaded for; a binding to a recipe that no longer exists is dropped. */
    public void setKind(VatRecipes.Kind kind) {
        this.kind = kind;
        if (hasMissingUnfinishedRecipe()) recipeId = null;
        changed();
    }

    /** Lets go of the bound recipe, keeping the contents. */
    public void releaseRecipe() {
        recipeId = null;
        changed();
    }

    /** Bound to a recipe the recipe manager no longer has (a data pack removed it) and not finished. */
    public boolean hasMissingUnfinishedRecipe() {
        return recipeId != null && !isFermented() && level != null && VatRecipes.byId(level, recipeId) == null;
    }

    public boolean isFermented() {
        return getBlockState().getValue(Vat.FERMENTED);
    }

    // ---- liquids ----

    public int waterMb() {
        return waterMb;
    }

    public void setWaterMb(int mb) {
        waterMb = mb;
        changed();
    }

    public void addWater(int mb) {
        setWaterMb(waterMb + mb);
    }

    public int waterLayers() {
        return waterMb / 1000;
    }

    /** Sour water in the vat, raw (an input) or brewed (a product). */
    public int sourWaterMb() {
        Fluid sourWater = ModFluids.sourWaterSource();
        return (inputFluid != null && inputFluid.isSame(sourWater) ? inputMb : 0) + productMb(sourWater);
    }

    public void setSourWaterMb(int mb) {
        if (productFluid != null && productFluid.isSame(ModFluids.sourWaterSource())) {
            setProductMb(productFluid, mb);
        } else {
            setInputFluid(ModFluids.sourWaterSource(), mb);
        }
    }

    public void setInputFluid(@Nullable Fluid fluid, int mb) {
        inputFluid = mb > 0 ? fluid : null;
        inputMb = inputFluid == null ? 0 : mb;
        changed();
    }

    /** The input fluid (sour water, or a recipe's own), or null. */
    @Nullable
    public Fluid nonWaterInputFluid() {
        return inputFluid;
    }

    public int inputMb() {
        return inputMb;
    }

    /** A finished product becomes the next recipe's input, and the vat is loading again. */
    public void beginChainedFollowUp(Fluid fluid, int mb) {
        productFluid = null;
        productMb = 0;
        setInputFluid(fluid, mb);
        startLoading();
    }

    @Nullable
    public Fluid productFluid() {
        return productFluid;
    }

    /** Product of this fluid; 0 when the vat holds another or none. */
    public int productMb(Fluid fluid) {
        return productFluid != null && productFluid.isSame(fluid) ? productMb : 0;
    }

    public void setProductMb(Fluid fluid, int mb) {
        productFluid = mb > 0 ? fluid : null;
        productMb = Math.max(0, mb);
        changed();
    }

    public void addProduct(Fluid fluid, int mb) {
        setProductMb(fluid, productMb(fluid) + mb);
    }

    public int soySauceMb() {
        return productMb(ModFluids.soySauceSource());
    }

    /** The brewed fluid waiting in the vat. */
    public int brewedMb() {
        return productMb;
    }

    /** The brewed fluid is one a player can bottle. */
    public boolean hasBottledProduct() {
        return productFluid != null && VatRecipes.servingOf(productFluid) != null;
    }

    public boolean hasProductLiquid() {
        return productMb > 0;
    }

    public boolean hasFinishedProductLiquid() {
        return isFermented() && hasProductLiquid();
    }

    private int totalMb() {
        return waterMb + inputMb + productMb;
    }

    // ---- working the vat (shared by players, pipes and item automation) ----

    /**
     * Takes up to mb of a fluid, as much as the recipes and the tank allow. Liquid put into a
     * finished vat's remains (residue) starts loading the next batch.
     */
    public int acceptLiquid(Fluid fluid, int mb, boolean simulate) {
        boolean water = fluid.isSame(Fluids.WATER);
        int room = Math.min(VatBrewing.liquidRoom(this, fluid, water), CAPACITY_MB - totalMb());
        int accepted = Math.max(0, Math.min(mb, room));
        if (accepted > 0 && !simulate) {
            if (isFermented()) startLoading();
            if (water) {
                waterMb += accepted;
            } else {
                setInputFluid(fluid, inputMb + accepted);
            }
            changed();
            tryStart();
        }
        return accepted;
    }

    /**
     * Puts one item of the stack in (a bottled seasoning gives one portion), or returns null when
     * no recipe takes it. Returns what is left over: the seasoning bottle after its portion, the
     * slot's refund, or the item's crafting remainder.
     */
    @Nullable
    public ItemStack insertIngredient(ItemStack stack, boolean simulate) {
        VatRecipe recipe = VatBrewing.forInsert(this, stack);
        if (recipe == null) return null;
        VatRecipe.Slot slot = recipe.slots().stream().filter(s -> s.test(stack)).findFirst().orElse(null);
        boolean dosed = slot != null && slot.perDose() && SeasoningBottleItem.isBottle(stack);
        if (dosed && !SeasoningBottleItem.hasPortion(stack)) return null;
        ItemStack leftover = dosed ? SeasoningBottleItem.consumePortion(stack)
                : slot != null && slot.refund() != null ? new ItemStack(slot.refund())
                : stack.getCraftingRemainingItem();
        if (!simulate) {
            ItemStack content = stack.copyWithCount(1);
            // A portion is kept as a bottle holding just that portion.
            if (dosed) content.setDamageValue(SeasoningBottleItem.CAPACITY_MB - SeasoningBottleItem.PORTION_MB);
            if (isFermented()) {
                Fluid remains = productFluid;
                if (remains != null && recipe.liquid().requiresInputFluid()) {
                    beginChainedFollowUp(remains, productMb);
                } else {
                    startLoading();
                }
            }
            contents.add(content);
            kind = recipe.kind();
            changed();
            tryStart();
        }
        return leftover;
    }

    /** Lays a cloth or a press on the vat when it seals a recipe; returns whether it did. */
    public boolean seal(ItemStack stack, boolean simulate) {
        VatRecipe recipe = VatBrewing.sealRecipe(this, stack);
        if (recipe == null) return false;
        if (!simulate) {
            if (VatRecipes.isPress(stack)) {
                press = stack.copyWithCount(1);
            } else {
                cover = stack.copyWithCount(1);
            }
            kind = recipe.kind();
            changed();
            tryStart();
        }
        return true;
    }

    /**
     * Fills one container from the vat: a serving of the finished product, or raw input poured in
     * before brewing started. Returns the filled item, or empty.
     */
    public ItemStack takeServing(ItemStack container, boolean simulate) {
        if (level == null || VatBrewing.isStarted(this) || isCovered()) return ItemStack.EMPTY;
        boolean finished = isFermented() && hasProductLiquid();
        Fluid fluid = finished ? productFluid : isFermented() ? null : inputFluid;
        if (fluid == null) return ItemStack.EMPTY;
        VatRecipe recipe = finished ? VatBrewing.current(this) : null;
        VatRecipes.Serving serving = recipe != null && fluid.isSame(recipe.liquid().collectedFluid())
                ? recipe.liquid().serving() : VatRecipes.servingOf(fluid);
        int held = finished ? productMb : inputMb;
        if (serving == null || !container.is(serving.container()) || held < serving.mb()) return ItemStack.EMPTY;
        if (!simulate) {
            if (finished) {
                setProductMb(fluid, productMb - serving.mb());
            } else {
                setInputFluid(fluid, inputMb - serving.mb());
            }
            resetIfEmptied();
        }
        return new ItemStack(serving.filled());
    }

    /** What automation takes next: the cover, then the press, then a finished vat's products. */
    public ItemStack nextExtract(boolean simulate) {
        if (level == null || VatBrewing.isStarted(this)) return ItemStack.EMPTY;
        if (isCovered()) return simulate ? cover.copy() : takeCover();
        if (isPressed()) return simulate ? press.copy() : takePress();
        if (!isFermented()) return ItemStack.EMPTY;
        return simulate ? VatBrewing.peekOne(this) : VatBrewing.takeOne(this, new ArrayList<>());
    }

    /** Starts brewing when a recipe is fully satisfied: binds it and schedules the first step. */
    public void tryStart() {
        if (level == null || level.isClientSide || VatBrewing.isStarted(this) || isFermented()) return;
        VatRecipe recipe = VatBrewing.ready(this);
        if (recipe == null) return;
        setRecipe(recipe);
        BlockState state = getBlockState();
        level.setBlock(worldPosition, state.setValue(Vat.PROGRESS, 1), Block.UPDATE_ALL);
        level.scheduleTick(worldPosition, state.getBlock(), VatBrewing.stepTicks(recipe, this));
    }

    /** A finished vat starts loading a follow-up batch in place. */
    private void startLoading() {
        recipeId = null;
        if (level != null && isFermented()) {
            level.setBlock(worldPosition, getBlockState().setValue(Vat.FERMENTED, false).setValue(Vat.PROGRESS, 0),
                    Block.UPDATE_ALL);
        }
    }

    /** A vat with nothing left in it (cover and press aside) goes back to empty. */
    public void resetIfEmptied() {
        if (level != null && contents.isEmpty() && totalMb() == 0 && (isFermented() || recipeId == null)) {
            Vat.reset(level, worldPosition, getBlockState(), this);
        }
    }

    /** Clears contents, liquids and recipe; cover and press stay. */
    void resetContents() {
        clearContents();
        kind = VatRecipes.Kind.NONE;
        recipeId = null;
    }

    private void changed() {
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // ---- fluid handler: one 3000 mB tank ----

    @Override
    public int getTanks() {
        return 1;
    }

    /** What a pipe sees: the product, else the input fluid, else water. */
    @Override
    public FluidStack getFluidInTank(int tank) {
        if (productFluid != null && productMb > 0) return new FluidStack(productFluid, productMb);
        if (inputFluid != null && inputMb > 0) return new FluidStack(inputFluid, inputMb);
        return waterMb > 0 ? new FluidStack(Fluids.WATER, waterMb) : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        return CAPACITY_MB;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return !stack.isEmpty() && acceptLiquid(stack.getFluid(), stack.getAmount(), true) > 0;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return resource.isEmpty() ? 0 : acceptLiquid(resource.getFluid(), resource.getAmount(), action.simulate());
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return productFluid != null && resource.is(productFluid) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
    }

    /** Pipes take only a finished, uncovered vat's product; the last of it empties the vat unless items remain. */
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (level == null || !isFermented() || isCovered() || productFluid == null || maxDrain <= 0) {
            return FluidStack.EMPTY;
        }
        Fluid fluid = productFluid;
        int drained = Math.min(maxDrain, productMb);
        if (action.execute()) {
            setProductMb(fluid, productMb - drained);
            resetIfEmptied();
        }
        return new FluidStack(fluid, drained);
    }

    /** One slot, following the player's rules; leftover containers go to a neighbouring inventory. */
    private final class VatItemHandler implements IItemHandler {
        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return nextExtract(true);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty() || level == null) return stack;
            ItemStack leftover = ItemStack.EMPTY;
            boolean taken;
            if (VatRecipes.isCloth(stack) || VatRecipes.isPress(stack)) {
                taken = seal(stack, simulate);
            } else if (stack.is(Items.WATER_BUCKET)) {
                taken = acceptLiquid(Fluids.WATER, 1000, simulate) > 0;
                leftover = new ItemStack(Items.BUCKET);
            } else if (stack.is(ModItems.SOUR_WATER.get())) {
                // A bottle goes in whole or not at all.
                taken = acceptLiquid(ModFluids.sourWaterSource(), 250, true) == 250;
                if (taken && !simulate) acceptLiquid(ModFluids.sourWaterSource(), 250, false);
                leftover = new ItemStack(Items.GLASS_BOTTLE);
            } else {
                leftover = insertIngredient(stack, simulate);
                taken = leftover != null;
            }
            if (!taken) return stack;
            if (!simulate && leftover != null && !leftover.isEmpty()) pushOut(leftover);
            return stack.copyWithCount(stack.getCount() - 1);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return amount <= 0 ? ItemStack.EMPTY : nextExtract(simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    }

    /** Hands a container back to the first neighbouring inventory with room (not another vat), else drops it. */
    private void pushOut(ItemStack stack) {
        ItemStack rest = stack;
        for (Direction side : Direction.values()) {
            BlockPos next = worldPosition.relative(side);
            if (rest.isEmpty() || level.getBlockEntity(next) instanceof VatBlockEntity) continue;
            IItemHandler target = level.getCapability(Capabilities.ItemHandler.BLOCK, next, side.getOpposite());
            for (int i = 0; target != null && i < target.getSlots() && !rest.isEmpty(); i++) {
                rest = target.insertItem(i, rest, false);
            }
        }
        if (!rest.isEmpty()) Block.popResource(level, worldPosition.above(), rest);
    }

    // ---- saving and syncing ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeToTag(tag, nbtOps(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readFromTag(tag, nbtOps(registries));
    }

    private static DynamicOps<Tag> nbtOps(@Nullable HolderLookup.Provider registries) {
        return registries != null ? registries.createSerializationContext(NbtOps.INSTANCE) : NbtOps.INSTANCE;
    }

    private void writeToTag(CompoundTag tag, DynamicOps<Tag> ops) {
        ListTag items = new ListTag();
        for (ItemStack stack : contents) {
            ItemStack.CODEC.encodeStart(ops, stack).result().ifPresent(items::add);
        }
        tag.put("Contents", items);
        if (isCovered()) ItemStack.CODEC.encodeStart(ops, cover).result().ifPresent(saved -> tag.put("Cover", saved));
        if (isPressed()) ItemStack.CODEC.encodeStart(ops, press).result().ifPresent(saved -> tag.put("Press", saved));
        tag.putInt("Water", waterMb);
        if (inputFluid != null) {
            tag.putString("InputFluid", BuiltInRegistries.FLUID.getKey(inputFluid).toString());
            tag.putInt("InputMb", inputMb);
        }
        if (productFluid != null) {
            tag.putString("ProductFluid", BuiltInRegistries.FLUID.getKey(productFluid).toString());
            tag.putInt("ProductMb", productMb);
        }
        tag.putString("Kind", kind.name());
        if (recipeId != null) tag.putString("Recipe", recipeId);
    }

    private void readFromTag(CompoundTag tag, DynamicOps<Tag> ops) {
        contents.clear();
        ListTag items = tag.getList("Contents", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            ItemStack.CODEC.parse(ops, items.get(i)).result().ifPresent(contents::add);
        }
        cover = tag.contains("Cover") ? ItemStack.CODEC.parse(ops, tag.get("Cover")).result().orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        press = tag.contains("Press") ? ItemStack.CODEC.parse(ops, tag.get("Press")).result().orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        waterMb = tag.getInt("Water");
        inputFluid = fluid(tag, "InputFluid");
        inputMb = inputFluid == null ? 0 : tag.getInt("InputMb");
        productFluid = fluid(tag, "ProductFluid");
        productMb = productFluid == null ? 0 : tag.getInt("ProductMb");
        kind = VatRecipes.Kind.NONE;
        for (VatRecipes.Kind known : VatRecipes.Kind.values()) {
            if (known.name().equals(tag.getString("Kind"))) kind = known;
        }
        recipeId = tag.contains("Recipe") ? tag.getString("Recipe") : null;
    }

    @Nullable
    private static Fluid fluid(CompoundTag tag, String key) {
        ResourceLocation id = tag.contains(key) ? ResourceLocation.tryParse(tag.getString(key)) : null;
        Fluid fluid = id == null ? Fluids.EMPTY : BuiltInRegistries.FLUID.get(id);
        return fluid == null || fluid == Fluids.EMPTY ? null : fluid;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        writeToTag(tag, nbtOps(registries));
        return tag;
    }
}
