// Stand-in for Minecraft's VillagerData (the game can't be had here): a villager's profession and level.
package net.minecraft.world.entity.npc;

/** A villager's profession and level (1 novice to 5 master), and the trade xp each level needs. */
public class VillagerData {
    public static final int MIN_VILLAGER_LEVEL = 1;
    public static final int MAX_VILLAGER_LEVEL = 5;
    private static final int[] NEXT_LEVEL_XP_THRESHOLDS = new int[] {0, 10, 70, 150, 250};

    private final VillagerProfession profession;
    private final int level;

    // The villager's biome type is left out: the mod never reads it.
    VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(MIN_VILLAGER_LEVEL, level);
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    public VillagerData setProfession(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }

    public VillagerData setLevel(int level) {
        return new VillagerData(profession, level);
    }

    public static int getMaxXpPerLevel(int level) {
        return canLevelUp(level) ? NEXT_LEVEL_XP_THRESHOLDS[level] : 0;
    }

    public static boolean canLevelUp(int level) {
        return level >= MIN_VILLAGER_LEVEL && level < MAX_VILLAGER_LEVEL;
    }
}
