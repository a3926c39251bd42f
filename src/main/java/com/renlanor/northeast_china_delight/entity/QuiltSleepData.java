/*
 * Contract for storing an optional block position and an optional direction on an object: the
 * getters return Optional and the setters take nullable values.
 */
package com.renlanor.northeast_china_delight.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public interface QuiltSleepData {
    Optional<BlockPos> ncd$getQuiltPos();
    void ncd$setQuiltPos(@Nullable BlockPos pos);

    Optional<Direction> ncd$getSleepSide();
    void ncd$setSleepSide(@Nullable Direction side);
}
