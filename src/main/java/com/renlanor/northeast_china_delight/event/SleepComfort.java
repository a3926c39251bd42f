/*
 * Grants Regeneration when a player wakes from enough sleep in a bed or on a sleeping pillow, in a
 * cold biome, with a radiator nearby that can reach the player. applyAfterWakeUp runs its checks
 * in this order: sleep timer, sleeping position, biome temperature, radiator search, block type,
 * then cooldown. hasReachableRadiator scans a cube around the player and calls hasOpenPath, a
 * bounded A* search through blocks with no collision shape, to link each radiator to the player.
 * The cooldown is kept as an absolute game-time deadline in the player's persistent data, and
 * copyCooldown carries it over to a respawned player.
 */
package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class SleepComfort {
    /**
     * This is an inclusive upper bound on the biome base temperature at the player's block.
     */
    public static final float MAX_RADIATOR_TEMPERATURE = 0.30F;
    /**
     * At 20 ticks per second these are: 100 ticks (5 s) of minimum sleep, 22800 ticks (19 min) of
     * cooldown, 120 ticks of Regeneration from a bed and 240 from a pillow.
     */
    public static final int MINIMUM_SLEEP_TICKS = 5 * 20;
    public static final int COOLDOWN_TICKS = 19 * 60 * 20;
    public static final int BED_REGENERATION_TICKS = 6 * 20;
    public static final int PILLOW_REGENERATION_TICKS = 12 * 20;

    private static final String COOLDOWN_UNTIL_TAG = "ncd_sleep_comfort_cooldown_until";
    private static final int RADIATOR_SCAN_RADIUS = 9;
    /**
     * MAX_PATH_NODES caps how many nodes one search expands, and PATH_BOUND_MARGIN lets a path
     * stray up to 8 blocks outside the endpoints' bounding box.
     */
    private static final int MAX_PATH_NODES = 4096;
    private static final int PATH_BOUND_MARGIN = 8;
    /**
     * This is 81, the squared radius, so scanned cube corners farther than 9 blocks from the
     * player's center are skipped.
     */
    private static final double RADIATOR_RANGE_SQR = RADIATOR_SCAN_RADIUS * RADIATOR_SCAN_RADIUS;

    private SleepComfort() {
    }

    /**
     * The method must run while the player is still marked as sleeping, or it returns at once.
     * Every failed check returns silently without granting anything.
     */
    public static void applyAfterWakeUp(ServerPlayer player) {
        if (!player.isSleeping() || player.getSleepTimer() < MINIMUM_SLEEP_TICKS) {
            return;
        }

        BlockPos sleepPos = player.getSleepingPos().orElse(null);
        if (sleepPos == null) {
            return;
        }

        ServerLevel level = player.serverLevel();
        BlockPos playerPos = player.blockPosition();
        // Both checks use the player's current block, not the sleeping position.
        if (!isRadiatorTemperatureSuitable(level, playerPos)
                || !hasReachableRadiator(level, playerPos)) {
            return;
        }

        BlockState sleepingState = level.getBlockState(sleepPos);
        boolean pillow = sleepingState.getBlock() instanceof SleepingPillowBlock;
        // A pillow qualifies even when isBed is false; any other block must report itself as a
        // bed.
        if (!pillow && !sleepingState.isBed(level, sleepPos, player)) {
            return;
        }
        // The advancement comes before the cooldown check, so a qualifying pillow sleep awards it
        // even while Regeneration is suppressed.
        if (pillow) {
            ModAdvancements.award(player, ModAdvancements.COZY_SLEEP, "sleep");
        }
        if (isCooldownActive(player)) {
            return;
        }
        int duration = pillow ? PILLOW_REGENERATION_TICKS : BED_REGENERATION_TICKS;
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, 0));
        CompoundTag data = player.getPersistentData();
        // This stores a deadline, not a duration. For example, at game time 1000 the cooldown ends
        // at 23800.
        data.putLong(COOLDOWN_UNTIL_TAG, level.getGameTime() + COOLDOWN_TICKS);
    }

    /**
     * The deadline is copied only when present, so a player without one gets no tag.
     */
    static void copyCooldown(Player original, Player respawned) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.contains(COOLDOWN_UNTIL_TAG)) {
            respawned.getPersistentData().putLong(COOLDOWN_UNTIL_TAG, originalData.getLong(COOLDOWN_UNTIL_TAG));
        }
    }

    /**
     * A missing tag means no cooldown. Otherwise the cooldown holds only while game time is
     * strictly below the deadline.
     */
    public static boolean isCooldownActive(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        return data.contains(COOLDOWN_UNTIL_TAG)
                && player.serverLevel().getGameTime() < data.getLong(COOLDOWN_UNTIL_TAG);
    }

    public static boolean isRadiatorTemperatureSuitable(Level level, BlockPos pos) {
        // A base temperature of exactly 0.30 still passes.
        return level.getBiome(pos).value().getBaseTemperature() <= MAX_RADIATOR_TEMPERATURE;
    }

    public static boolean hasReachableRadiator(Level level, BlockPos playerPos) {
        Vec3 playerCenter = Vec3.atCenterOf(playerPos);
        BlockPos min = playerPos.offset(-RADIATOR_SCAN_RADIUS, -RADIATOR_SCAN_RADIUS, -RADIATOR_SCAN_RADIUS);
        BlockPos max = playerPos.offset(RADIATOR_SCAN_RADIUS, RADIATOR_SCAN_RADIUS, RADIATOR_SCAN_RADIUS);
        // The loop visits up to 19×19×19 = 6859 positions, and the first radiator with an open
        // path ends the scan.
        for (BlockPos cursor : BlockPos.betweenClosed(min, max)) {
            if (!level.getBlockState(cursor).is(ModBlocks.RADIATOR.get())
                    || Vec3.atCenterOf(cursor).distanceToSqr(playerCenter) > RADIATOR_RANGE_SQR) {
                continue;
            }
            // betweenClosed yields a reused mutable cursor, so the position is copied before it is
            // handed to the path search.
            BlockPos radiator = cursor.immutable();
            if (hasOpenPath(level, radiator, playerPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nodes are ordered by estimated total cost f, and ties go to the smaller g.
     */
    private record PathNode(BlockPos pos, int g, int f) implements Comparable<PathNode> {
        @Override
        public int compareTo(PathNode other) {
            int cmp = Integer.compare(this.f, other.f);
            return cmp != 0 ? cmp : Integer.compare(this.g, other.g);
        }
    }

    /**
     * The search moves across the six face neighbours at a cost of 1 per step, using the Manhattan
     * distance as its heuristic. The start block is never tested for passability, so a solid
     * radiator can begin a path.
     */
    public static boolean hasOpenPath(BlockGetter level, BlockPos from, BlockPos to) {
        if (from.equals(to)) {
            return true;
        }

        // The search box is the endpoints' bounding box grown by 8. For example, from (0,0,0) to
        // (3,0,0) limits x to [-8, 11].
        int minX = Math.min(from.getX(), to.getX()) - PATH_BOUND_MARGIN;
        int maxX = Math.max(from.getX(), to.getX()) + PATH_BOUND_MARGIN;
        int minY = Math.min(from.getY(), to.getY()) - PATH_BOUND_MARGIN;
        int maxY = Math.max(from.getY(), to.getY()) + PATH_BOUND_MARGIN;
        int minZ = Math.min(from.getZ(), to.getZ()) - PATH_BOUND_MARGIN;
        int maxZ = Math.max(from.getZ(), to.getZ()) + PATH_BOUND_MARGIN;
        Map<Long, Integer> bestCost = new HashMap<>();
        PriorityQueue<PathNode> open = new PriorityQueue<>();
        bestCost.put(from.asLong(), 0);
        open.add(new PathNode(from, 0, from.distManhattan(to)));

        int examined = 0;
        // The search gives up once 4096 nodes have been expanded, so a long winding path can be
        // reported as missing.
        while (!open.isEmpty() && examined < MAX_PATH_NODES) {
            PathNode current = open.poll();
            Integer recorded = bestCost.get(current.pos.asLong());
            // This drops stale queue entries that a cheaper route has since replaced.
            if (recorded != null && current.g > recorded) {
                continue;
            }

            examined++;
            int nextG = current.g + 1;
            for (Direction direction : Direction.values()) {
                BlockPos next = current.pos.relative(direction);
                // The goal is tested when a neighbour is generated, before the bounds and
                // passability checks, so the destination's own collision shape never matters.
                if (next.equals(to)) {
                    return true;
                }
                if (next.getX() < minX
                        || next.getX() > maxX
                        || next.getY() < minY
                        || next.getY() > maxY
                        || next.getZ() < minZ
                        || next.getZ() > maxZ
                        || !isPassable(level, next)) {
                    continue;
                }

                long key = next.asLong();
                Integer prev = bestCost.get(key);
                // Only a strictly cheaper cost re-queues a position, which keeps equal-cost
                // duplicates out of the queue.
                if (prev == null || nextG < prev) {
                    bestCost.put(key, nextG);
                    open.add(new PathNode(next, nextG, nextG + next.distManhattan(to)));
                }
            }
        }
        return false;
    }

    /**
     * Passability uses an empty collision context, so the result does not depend on any entity.
     */
    private static boolean isPassable(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos)
                .getCollisionShape(level, pos, CollisionContext.empty())
                .isEmpty();
    }
}
