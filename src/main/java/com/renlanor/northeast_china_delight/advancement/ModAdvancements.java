package com.renlanor.northeast_china_delight.advancement;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Helpers for awarding the mod's advancements. Awarding is guarded by
 * {@link #award(ServerPlayer, ResourceLocation, String)}, which skips advancements or criteria
 * that are not loaded.
 */
public final class ModAdvancements {
    public static final ResourceLocation POUND = id("pound");
    public static final ResourceLocation STARE = id("stare");
    public static final ResourceLocation MACE_POUND = id("mace_pound");
    public static final ResourceLocation VISIT_ALL_YARDS = id("visit_all_yards");

    public static final ResourceLocation STOKE_STOVE = id("stoke_stove");
    public static final ResourceLocation MYSTERY_STEW_FEAST = id("mystery_stew_feast");
    public static final ResourceLocation PUMP_WATER = id("pump_water");
    public static final ResourceLocation WASH_FACE = id("wash_face");
    public static final ResourceLocation COZY_SLEEP = id("cozy_sleep");
    public static final ResourceLocation PLACE_DISH = id("place_dish");
    public static final ResourceLocation BRUSH = id("brush");
    public static final ResourceLocation VAT_FLUID = id("vat_fluid");

    private ModAdvancements() {
    }

    private static ResourceLocation id(String path) {
        return DdIds.of("northeast_china_delight", path);
    }

    /** Awards a specific criterion on an advancement, skipping if the advancement or criterion is missing. */
    public static void award(ServerPlayer player, ResourceLocation advancementId, String criterion) {
        // A player with no server attached cannot be awarded anything, because advancements are
        // looked up on the server, so the call does nothing.
        if (player.getServer() == null) {
            return;
        }
        AdvancementHolder holder = player.getServer().getAdvancements().get(advancementId);
        // If the advancement is not loaded or lacks this criterion, nothing is awarded, rather
        // than calling award with an unknown holder or criterion.
        if (holder == null || !holder.value().criteria().containsKey(criterion)) {
            return;
        }
        player.getAdvancements().award(holder, criterion);
    }

    /** Maps a yard template id such as "northeast_yard_baishen_jia" to its criterion name "baishen_jia". */
    public static String yardCriterion(String templateId) {
        // Example: "northeast_china_delight:northeast_yard_baishen_jia" gives "baishen_jia". An id
        // without a namespace, or without the prefix, passes through that step unchanged.
        int colon = templateId.indexOf(':');
        String path = colon < 0 ? templateId : templateId.substring(colon + 1);
        final String prefix = "northeast_yard_";
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }
}
