/*
 * Holds the progress of a pounding job: a locked recipe id, a pound counter, deposited input
 * stacks kept per recipe slot, an optional list of rolled results, and a mallet stack. Each
 * mutator marks the entity changed and then calls sync, which on the server sends a block update
 * so clients receive the tag built by getUpdateTag. Disk saves and client sync both go through
 * writeToTag and readFromTag, so they share the same keys. Only the recipe id is stored, and it is
 * looked up in the level's recipe manager when needed.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

// 木臼进度: 锁定的配方 + 累计捣次 + 已投入的输入槽 + 待产出 + 臼上的槌
public class WoodenMortarBlockEntity extends BlockEntity {
	/**
	 * A null value means no recipe is locked, and writeToTag then omits both the recipe and the
	 * progress keys.
	 */
	@Nullable
	private ResourceLocation recipeId;
	/**
	 * Only beginFill, setDeposits and clear reset this to zero, and poundOnce adds one.
	 */
	private int progress;
	/**
	 * The list index is the recipe input slot, and gaps hold ItemStack.EMPTY so that index i lines
	 * up with recipe.inputs().get(i).
	 */
	private final List<ItemStack> depositedInputs = new ArrayList<>();
	/**
	 * A null value means the results have not been rolled yet. An empty list still counts as
	 * rolled, and both started() and the PoundResultsRolled key depend on that.
	 */
	@Nullable
	private List<ItemStack> pendingResults;
	private ItemStack mallet = ItemStack.EMPTY;

	public WoodenMortarBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.WOODEN_MORTAR.get(), pos, state);
	}

	@Nullable
	public ResourceLocation recipeId() {
		return recipeId;
	}

	public int progress() {
		return progress;
	}

	public ItemStack mallet() {
		return mallet;
	}

	public boolean hasMallet() {
		return !mallet.isEmpty();
	}

	/**
	 * Stores a copy, so later changes to the caller's stack do not reach the mallet.
	 */
	public void setMallet(ItemStack stack) {
		this.mallet = stack.copy();
		setChanged();
		sync();
	}

	/**
	 * Returns the stored stack itself rather than a copy, and the field becomes EMPTY, so the
	 * caller now owns the stack.
	 */
	public ItemStack takeMallet() {
		var taken = mallet;
		mallet = ItemStack.EMPTY;
		setChanged();
		sync();
		return taken;
	}

	// 开始装填: 锁定配方、清零进度、清除待产出并预留空的输入槽位
	public void beginFill(ResourceLocation id, int inputSlots) {
		this.recipeId = id;
		this.progress = 0;
		this.pendingResults = null;
		this.depositedInputs.clear();
		// With inputSlots = 3 the list becomes [EMPTY, EMPTY, EMPTY], so every recipe slot exists
		// before any deposit.
		for (var i = 0; i < inputSlots; i++)
			this.depositedInputs.add(ItemStack.EMPTY);
		setChanged();
		sync();
	}

	// 一次设定多格输入(逐格复制)，同时锁定配方并重置进度
	public void setDeposits(ResourceLocation id, List<ItemStack> slots) {
		this.recipeId = id;
		this.progress = 0;
		this.pendingResults = null;
		this.depositedInputs.clear();
		for (var stack : slots)
			this.depositedInputs.add(stack.copy());
		setChanged();
		sync();
	}

	/**
	 * Copies only the non-empty slots, so positions are lost. For example, [EMPTY, 2 items] yields
	 * a one-element list.
	 */
	public List<ItemStack> depositedStacks() {
		var out = new ArrayList<ItemStack>();
		for (var stack : this.depositedInputs)
			if (!stack.isEmpty())
				out.add(stack.copy());
		return out;
	}

	// 已捣过或已定下待产出即视为已动工
	public boolean started() {
		return this.progress > 0 || this.pendingResults != null;
	}

	/**
	 * Negative or missing slots read as 0, which lets inputsSatisfied check slots that were never
	 * created.
	 */
	public int inputCount(int slot) {
		return slot >= 0 && slot < this.depositedInputs.size() ? this.depositedInputs.get(slot).getCount() : 0;
	}

	public void addInput(int slot, ItemStack stack) {
		if (stack.isEmpty() || slot < 0)
			return;
		// Pads the list with EMPTY up to the requested slot. With size 1 and slot 3, three entries
		// are appended.
		while (this.depositedInputs.size() <= slot)
			this.depositedInputs.add(ItemStack.EMPTY);
		var current = this.depositedInputs.get(slot);
		// The first deposit stores a copy. Later deposits only add the count to the stored stack,
		// which keeps its own item.
		if (current.isEmpty())
			this.depositedInputs.set(slot, stack.copy());
		else
			current.grow(stack.getCount());
		setChanged();
		sync();
	}

	public boolean hasDepositedInputs() {
		for (var stack : this.depositedInputs)
			if (!stack.isEmpty())
				return true;
		return false;
	}

	// 取走全部已投入的输入(返回副本)并清空输入槽
	public List<ItemStack> takeDepositedInputs() {
		var taken = new ArrayList<ItemStack>();
		for (var stack : this.depositedInputs)
			if (!stack.isEmpty())
				taken.add(stack.copy());
		// This removes the slots themselves, so the size stays 0 until beginFill, setDeposits or
		// addInput rebuilds them.
		this.depositedInputs.clear();
		setChanged();
		sync();
		return List.copyOf(taken);
	}

	/**
	 * Compares slot i with recipe input i by count alone. A recipe needing 2 in slot 0 fails with
	 * 1 deposited or with no slot 0 at all, and a recipe with no inputs always passes.
	 */
	public boolean inputsSatisfied(PoundingRecipes.Recipe recipe) {
		for (var i = 0; i < recipe.inputs().size(); i++)
			if (inputCount(i) < recipe.inputs().get(i).count())
				return false;
		return true;
	}

	public void poundOnce() {
		this.progress++;
		setChanged();
		sync();
	}

	/**
	 * Drops empty stacks and keeps copies in an immutable list. Passing an empty list still marks
	 * the results as rolled.
	 */
	public void setPendingResults(List<ItemStack> results) {
		var copy = new ArrayList<ItemStack>();
		for (var stack : results)
			if (!stack.isEmpty())
				copy.add(stack.copy());
		this.pendingResults = List.copyOf(copy);
		setChanged();
		sync();
	}

	public boolean hasPendingResults() {
		return this.pendingResults != null;
	}

	/**
	 * Returns an empty list when nothing is rolled, so callers need no null check, and
	 * hasPendingResults tells the two cases apart.
	 */
	public List<ItemStack> pendingResults() {
		return this.pendingResults == null ? List.of() : this.pendingResults;
	}

	@Nullable
	public PoundingRecipes.Recipe resolve(Level level) {
		if (this.recipeId == null)
			return null;
		return PoundingRecipes.byId(level.getRecipeManager(), this.recipeId);
	}

	/**
	 * The mallet is left in place.
	 */
	public void clear() {
		this.recipeId = null;
		this.progress = 0;
		this.depositedInputs.clear();
		this.pendingResults = null;
		setChanged();
		sync();
	}

	/**
	 * Skipped on client copies. Passing the same state as both old and new resends only this
	 * entity's data, without a block change.
	 */
	private void sync() {
		if (this.level != null && !this.level.isClientSide)
			this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		writeToTag(tag, nbtOps(registries));
	}

	/**
	 * Registry-aware ops let item stacks encode registry-backed data, and plain NbtOps is used
	 * when no provider is given.
	 */
	private static DynamicOps<Tag> nbtOps(@Nullable HolderLookup.Provider registries) {
		return registries != null ? registries.createSerializationContext(NbtOps.INSTANCE) : NbtOps.INSTANCE;
	}

	private void writeToTag(CompoundTag tag, DynamicOps<Tag> ops) {
		if (this.recipeId != null) {
			tag.putString("PoundRecipe", this.recipeId.toString());
			// Progress is written only together with a recipe, and when it is absent readFromTag
			// reads it as 0.
			tag.putInt("PoundProgress", this.progress);
		}
		var inputs = new ListTag();
		for (var i = 0; i < this.depositedInputs.size(); i++) {
			var stack = this.depositedInputs.get(i);
			if (stack.isEmpty())
				continue;
			// Empty slots are skipped, and a stack whose encoding fails is left out of the list
			// without any error.
			int slot = i;
			ItemStack.CODEC.encodeStart(ops, stack).result().ifPresent(saved -> {
				var entry = new CompoundTag();
				entry.putInt("Slot", slot);
				entry.put("Item", saved);
				inputs.add(entry);
			});
		}
		tag.put("PoundInputs", inputs);
		if (this.pendingResults != null) {
			// A separate flag lets an empty result list still load back as rolled rather than as
			// null.
			tag.putBoolean("PoundResultsRolled", true);
			var results = new ListTag();
			for (var stack : this.pendingResults)
				ItemStack.CODEC.encodeStart(ops, stack).result().ifPresent(saved -> {
					var entry = new CompoundTag();
					entry.put("Item", saved);
					results.add(entry);
				});
			tag.put("PoundResults", results);
		}
		if (!this.mallet.isEmpty())
			ItemStack.CODEC.encodeStart(ops, this.mallet).result().ifPresent(saved -> tag.put("Mallet", saved));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		readFromTag(tag, nbtOps(registries));
	}

	private void readFromTag(CompoundTag tag, DynamicOps<Tag> ops) {
		// tryParse yields null for a malformed id, which leaves no recipe locked.
		this.recipeId = tag.contains("PoundRecipe") ? ResourceLocation.tryParse(tag.getString("PoundRecipe")) : null;
		this.progress = tag.getInt("PoundProgress");
		this.depositedInputs.clear();
		var inputs = tag.getList("PoundInputs", Tag.TAG_COMPOUND);
		// The slot count is the highest saved slot plus one. Entries at slots 0 and 2 rebuild
		// [stack, EMPTY, stack], and trailing empty slots from before the save are not restored.
		var slots = 0;
		for (var i = 0; i < inputs.size(); i++)
			slots = Math.max(slots, inputs.getCompound(i).getInt("Slot") + 1);
		for (var i = 0; i < slots; i++)
			this.depositedInputs.add(ItemStack.EMPTY);
		for (var i = 0; i < inputs.size(); i++) {
			var entry = inputs.getCompound(i);
			int slot = entry.getInt("Slot");
			// Skips negative slot numbers, which the sizing pass above would otherwise leave out
			// of range.
			if (slot < 0 || slot >= this.depositedInputs.size())
				continue;
			var stack = ItemStack.CODEC.parse(ops, entry.get("Item")).result().orElse(ItemStack.EMPTY);
			this.depositedInputs.set(slot, stack);
		}
		// Reset first, so a tag without the flag leaves the results unrolled.
		this.pendingResults = null;
		if (tag.getBoolean("PoundResultsRolled")) {
			var results = new ArrayList<ItemStack>();
			var resultTags = tag.getList("PoundResults", Tag.TAG_COMPOUND);
			for (var i = 0; i < resultTags.size(); i++) {
				var stack = ItemStack.CODEC.parse(ops, resultTags.getCompound(i).get("Item")).result()
						.orElse(ItemStack.EMPTY);
				if (!stack.isEmpty())
					results.add(stack);
			}
			this.pendingResults = List.copyOf(results);
		}
		// A missing or unparsable mallet loads as EMPTY.
		var malletTag = tag.get("Mallet");
		this.mallet = malletTag == null ? ItemStack.EMPTY
				: ItemStack.CODEC.parse(ops, malletTag).result().orElse(ItemStack.EMPTY);
	}

	@Nullable
	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		var tag = new CompoundTag();
		writeToTag(tag, nbtOps(registries));
		return tag;
	}
}
