/*
 * Shows a timed lyric line centred near the bottom of the HUD while a record sound plays.
 * onRecordStarted arms shared static state, and render, called every frame, fixes the start tick
 * on its first call and turns elapsed game ticks into seconds. It then picks the latest line whose
 * start time has passed and fades it out over the last two seconds before the next line begins.
 * Playback state is cleared when the sound manager no longer reports the sound active, when the
 * player or level is gone, or once the song length plus the linger time has passed.
 */
package com.renlanor.northeast_china_delight.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;

public class LyricsHudOverlay {
    /**
     * Start time in seconds counted from the first rendered frame, and a key resolved through the
     * translation system at draw time.
     */
    private record LyricLine(float startSec, String translationKey) {}

    // 歌词时间轴（每行的开始秒数）
    private static final List<LyricLine> LYRICS = List.of(
            new LyricLine(33.5f,  "lyrics.northeast_china_delight.0"),
            new LyricLine(37.5f,  "lyrics.northeast_china_delight.1"),
            new LyricLine(41.1f,  "lyrics.northeast_china_delight.2"),
            new LyricLine(44.8f,  "lyrics.northeast_china_delight.3"),
            new LyricLine(48.5f,  "lyrics.northeast_china_delight.4"),
            new LyricLine(52.3f,  "lyrics.northeast_china_delight.5"),
            new LyricLine(56.4f,  "lyrics.northeast_china_delight.6"),
            new LyricLine(60.0f,  "lyrics.northeast_china_delight.7"),
            new LyricLine(65.5f,  "lyrics.northeast_china_delight.8"),
            new LyricLine(69.8f,  "lyrics.northeast_china_delight.9"),
            new LyricLine(73.0f,  "lyrics.northeast_china_delight.10"),
            new LyricLine(76.8f,  "lyrics.northeast_china_delight.11"),
            new LyricLine(80.5f,  "lyrics.northeast_china_delight.12"),
            new LyricLine(84.1f,  "lyrics.northeast_china_delight.13"),
            new LyricLine(88.0f,  "lyrics.northeast_china_delight.14"),
            new LyricLine(92.0f,  "lyrics.northeast_china_delight.15")
    );

    private static final float FADE_OUT = 2.0f;
    private static final float HUD_LINGER = 3.0f;

    /**
     * The final line has no next line to end it, so it stops at LAST_LYRIC_END; from 98 s until
     * the song ends nothing is shown.
     */
    private static final float SONG_LENGTH = 116.3f;
    private static final float LAST_LYRIC_END = 98f;

    private static SoundInstance activeSound = null;
    private static boolean playing = false;
    private static long startTick = -1;
    private static int currentLyricIndex = -1;

    public static void onRecordStarted(SoundInstance sound) {
        activeSound = sound;
        playing = true;
        // Reset to -1 so render takes the start time from the first frame it draws, not from this
        // call.
        startTick = -1;
        currentLyricIndex = -1;
    }

    public static void onRecordStopped() {
        activeSound = null;
        playing = false;
        currentLyricIndex = -1;
    }

    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight) {
        if (!playing) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            playing = false;
            return;
        }

        if (startTick < 0) startTick = mc.level.getGameTime();
        long elapsed = mc.level.getGameTime() - startTick;
        float elapsedSec = elapsed / 20f;

        if (elapsedSec > SONG_LENGTH + HUD_LINGER) {
            onRecordStopped();
            return;
        }

        // 声音已不再播放时清除播放状态
        if (activeSound != null && !mc.getSoundManager().isActive(activeSound)) {
            onRecordStopped();
            return;
        }

        // 找当前行并计算淡出
        int targetIndex = -1;
        // Scanning backwards returns the latest started line first, which relies on LYRICS being
        // sorted by start time.
        for (int i = LYRICS.size() - 1; i >= 0; i--) {
            if (elapsedSec >= LYRICS.get(i).startSec) { targetIndex = i; break; }
        }
        if (targetIndex < 0) { currentLyricIndex = -1; return; }

        float lineEnd = targetIndex < LYRICS.size() - 1
                ? LYRICS.get(targetIndex + 1).startSec
                : LAST_LYRIC_END;

        if (elapsedSec >= lineEnd) {
            currentLyricIndex = -1;
            return;
        }

        float fadeStart = lineEnd - FADE_OUT;
        float alpha = 1.0f;
        if (elapsedSec > fadeStart) {
            alpha = Math.max(0, (lineEnd - elapsedSec) / FADE_OUT);
        }

        currentLyricIndex = targetIndex;

        // 渲染
        String key = LYRICS.get(targetIndex).translationKey;
        Component text = Component.translatable(key);
        Font font = mc.font;
        int textWidth = font.width(text);
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight - 60;
        int alphaInt = (int)(alpha * 255);
        // Font drawing treats alpha values below 4 as fully opaque, so the last faint frames are
        // skipped rather than flashing solid.
        if (alphaInt < 4) return;

        // Packs ARGB with the alpha in the top byte over white.
        int color = (alphaInt << 24) | 0xFF_FF_FF;
        graphics.drawString(font, text, x, y, color, true);
    }

    public static boolean isPlaying() {
        return playing;
    }
}
