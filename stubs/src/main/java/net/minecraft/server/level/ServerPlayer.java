// Stand-in for Minecraft's ServerPlayer (the game can't be had here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** A player on the server, with its advancement progress. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /**
     * Each player gets a fresh, unsaved progress object here; Minecraft takes it from the player
     * list, which loads the player's saved progress.
     */
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** The player's connection; null for a player no client is connected to. */
    @Nullable
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    @Nullable
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;

    /**
     * The client information is ignored and the player starts at the origin here; Minecraft
     * applies the client's settings and starts the player at the level's shared spawn.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** The vanilla checks, in the game's order; the respawn point is set before the time and monster checks. */
    @Override
    public Either<Player.BedSleepingProblem, Unit> startSleepInBed(BlockPos at) {
        Direction direction = level().getBlockState(at).getBedDirection(level(), at);
        if (isSleeping() || !isAlive()) {
            return Either.left(Player.BedSleepingProblem.OTHER_PROBLEM);
        } else if (!level().dimensionType().natural()) {
            return Either.left(Player.BedSleepingProblem.NOT_POSSIBLE_HERE);
        } else if (!bedInRange(at, direction)) {
            return Either.left(Player.BedSleepingProblem.TOO_FAR_AWAY);
        } else if (bedBlocked(at, direction)) {
            return Either.left(Player.BedSleepingProblem.OBSTRUCTED);
        }
        setRespawnPosition(level().dimension(), at, getYRot(), false, true);
        if (level().isDay()) {
            return Either.left(Player.BedSleepingProblem.NOT_POSSIBLE_NOW);
        }
        if (!isCreative()) {
            Vec3 center = Vec3.atBottomCenterOf(at);
            AABB area = new AABB(center.x() - 8.0, center.y() - 5.0, center.z() - 8.0,
                    center.x() + 8.0, center.y() + 5.0, center.z() + 8.0);
            if (!level().getEntitiesOfClass(Monster.class, area, monster -> monster.isPreventingPlayerRest(this)).isEmpty()) {
                return Either.left(Player.BedSleepingProblem.NOT_SAFE);
            }
        }
        // Returns the parent's answer as it is; Minecraft also awards the sleep stat and trigger
        // and updates the level's list of sleeping players.
        return super.startSleepInBed(at);
    }

    private boolean bedInRange(BlockPos pos, Direction direction) {
        return isReachableBedBlock(pos) || isReachableBedBlock(pos.relative(direction.getOpposite()));
    }

    private boolean isReachableBedBlock(BlockPos pos) {
        Vec3 center = Vec3.atBottomCenterOf(pos);
        return Math.abs(getX() - center.x()) <= 3.0 && Math.abs(getY() - center.y()) <= 2.0
                && Math.abs(getZ() - center.z()) <= 3.0;
    }

    /** A bed is blocked when the block over it, or over its foot, would suffocate the sleeper. */
    private boolean bedBlocked(BlockPos pos, Direction direction) {
        BlockPos above = pos.above();
        return !freeAt(above) || !freeAt(above.relative(direction.getOpposite()));
    }

    private boolean freeAt(BlockPos pos) {
        return !level().getBlockState(pos).isSuffocating(level(), pos);
    }

    /**
     * The angle and forced arguments are ignored here; Minecraft stores both along with the
     * position.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced,
            boolean sendMessage) {
        if (pos == null) {
            respawnPosition = null;
            respawnDimension = Level.OVERWORLD;
            return;
        }
        if (sendMessage && !(pos.equals(respawnPosition) && dimension.equals(respawnDimension))) {
            displayClientMessage(Component.translatable("block.minecraft.set_spawn"), false);
        }
        respawnPosition = pos;
        respawnDimension = dimension;
    }

    @Nullable
    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    /** Where a respawning player stands and which way it looks. */
    public record RespawnPosAngle(Vec3 position, float yaw) {
        /** Looking from the position toward the given block. */
        public static RespawnPosAngle of(Vec3 position, BlockPos towardsPos) {
            double dx = towardsPos.getX() + 0.5 - position.x();
            double dz = towardsPos.getZ() + 0.5 - position.z();
            double yaw = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
            return new RespawnPosAngle(position, (float) (((yaw % 360.0) + 540.0) % 360.0 - 180.0));
        }
    }
}
