// Stand-in for Minecraft's EntityType (the game can't be had here).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>("item");
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", 1.8F);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = new EntityType<>("villager", 1.95F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb");
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = new EntityType<>("zombie", 1.95F);

    private final String name;
    private final float height;

    /**
     * Height defaults to zero here; vanilla item and experience orb types are 0.25 and 0.5 high.
     */
    public EntityType(String name) {
        this(name, 0.0F);
    }

    public EntityType(String name, float height) {
        this.name = name;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return name;
    }
}
