/*
 * Converts stew effects between three forms: the Entry record list, the vanilla suspicious stew
 * effects component on an item stack, and an NBT list of id/duration compounds. read and readBowl
 * turn a stack's component into entries, while write and bowl build a component from entries
 * through the shared component helper. save and load move the same entries to and from NBT,
 * skipping anything that cannot be named or resolved.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.util.DdEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SuspiciousStewEffects;

public final class MysteryStewEffects {
    public static final String ITEM_TAG = "MysteryStewEffects";

    public record Entry(Holder<MobEffect> effect, int duration) {
    }

    private MysteryStewEffects() {
    }

    public static List<Entry> read(ItemStack stack) {
        // A stack without the component yields an immutable empty list, while a stack with it
        // yields a fresh ArrayList, so callers should not rely on the result being mutable.
        SuspiciousStewEffects effects = stack.get(DataComponents.SUSPICIOUS_STEW_EFFECTS);
        if (effects == null) {
            return List.of();
        }

        List<Entry> out = new ArrayList<>();
        for (SuspiciousStewEffects.Entry entry : effects.effects()) {
            out.add(new Entry(entry.effect(), entry.duration()));
        }
        return out;
    }

    public static List<Entry> readBowl(ItemStack stack) {
        return read(stack);
    }

    public static void write(ItemStack stack, List<Entry> effects) {
        // Replaces whatever effects the stack already had rather than merging with them.
        stack.set(DataComponents.SUSPICIOUS_STEW_EFFECTS, component(effects));
    }

    public static ItemStack bowl(List<Entry> effects) {
        ItemStack bowl = new ItemStack(Items.SUSPICIOUS_STEW);
        bowl.set(DataComponents.SUSPICIOUS_STEW_EFFECTS, component(effects));
        return bowl;
    }

    private static SuspiciousStewEffects component(List<Entry> effects) {
        List<SuspiciousStewEffects.Entry> components = new ArrayList<>();
        for (Entry entry : effects) {
            components.add(new SuspiciousStewEffects.Entry(entry.effect(), entry.duration()));
        }
        return new SuspiciousStewEffects(components);
    }

    /** NBT persistence: {@code [{Id, Duration}]}. */
    public static ListTag save(List<Entry> effects) {
        ListTag list = new ListTag();
        for (Entry entry : effects) {
            // An effect holder with no registry key cannot be written by id, so its entry is
            // dropped from the saved list.
            entry.effect().unwrapKey().ifPresent(key -> {
                CompoundTag tag = new CompoundTag();
                tag.putString("Id", key.location().toString());
                tag.putInt("Duration", entry.duration());
                list.add(tag);
            });
        }
        return list;
    }

    public static List<Entry> load(ListTag list) {
        List<Entry> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("Id"));
            int duration = tag.getInt("Duration");
            // A missing Duration reads as 0, so such an entry is dropped, as is one whose id does
            // not parse or that DdEffects.holder cannot resolve; for example an entry with
            // Duration 0 never comes back from load.
            if (id != null && duration > 0) {
                DdEffects.holder(id).ifPresent(effect -> out.add(new Entry(effect, duration)));
            }
        }
        return out;
    }
}
