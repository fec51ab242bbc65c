/*
 * Loads per-item cooldown lengths in seconds from a text file in the Forge config directory,
 * converts them to ticks and serves them to server logic, with built-in defaults for any missing
 * or invalid key. The file is reread only when its modification time changes, and every read path
 * goes through ensureLoaded under the class lock. On server ticks where m_129921_() is a multiple
 * of 20, the effective values are compared with the last broadcast and, on a change, the full
 * snapshot goes to players. Joining players get the snapshot directly.
 */
package com.fenronex.cooldown;

import com.fenronex.FenroNex;
import com.fenronex.network.LolNetwork;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 装备冷却时间配置：服务器端从纯文本文件读取、缓存，供服务端技能逻辑取用；
 * 快照/广播则同步给客户端。
 * <p>
 * 单位全部按“秒”手填（支持小数，内部按 20 tick/s 换算），统一写在
 * config/fenronex_cooldowns.txt 中，改完即可生效，建议只改等号右边的数字。
 * 缺失、非法或被删除的条目一律回退到源码里的默认值。
 */
public final class LolCooldownConfig {

    private static final String FILE_NAME = "fenronex_cooldowns.txt";
    /**
     * Seconds in the file are multiplied by this, so 7.5 becomes 150 ticks.
     */
    private static final int TICKS_PER_SECOND = 20;
    /** 填得过大时的上限（24 小时）。 */
    private static final double MAX_SECONDS = 86_400.0D;

    /** key 固定与技能代码中的取用点一致，不要修改。 */
    private record Spec(String key, int defaultTicks, String comment) {
    }

    /**
     * The order here fixes the order of the template lines, the snapshot and the change signature;
     * defaultTicks scans this list linearly.
     */
    private static final List<Spec> SPECS = List.of(
            new Spec("zhonya_hourglass", 240, "中娅沙漏：触发后到可再次触发的总时长（含无敌 5 秒）；默认 12"),
            new Spec("maw_of_malmortius", 400, "玛莫提乌斯之噬：效果结束后进入的冷却；默认 20"),
            new Spec("steraks_gage", 400, "斯特拉克的挑战护手：触发后到可再次触发的总时长（含护盾 8 秒）；默认 20"),
            new Spec("horizon_focus", 360, "视界专注：触发后进入的冷却；默认 18"),
            new Spec("ludens_echo", 100, "卢登的回声：发射后重新充能的时间；默认 5"),
            new Spec("protoplasm_harness", 480, "原生质护带：触发后到可再次触发的总时长（含效果 8 秒）；默认 24"),
            new Spec("edge_of_night", 360, "夜之锋刃：护盾触发后进入的冷却（含 0.5 秒免伤窗口）；默认 18"),
            new Spec("actualizer", 500, "实现器：强化结束后进入的冷却；默认 25"),
            new Spec("heartsteel", 200, "心之钢：触发后进入的冷却；默认 10"),
            new Spec("eclipse", 240, "星蚀：触发后进入的冷却；默认 12"),
            new Spec("kaenic_rookern", 320, "败魔：护盾触发后进入的冷却；默认 16")
    );

    /**
     * Parsed file values in ticks, keyed by the text left of '='; replaced as a whole on each
     * successful reload.
     */
    private static Map<String, Integer> overrides = Map.of();
    /**
     * Starts at -1 so the first ensureLoaded call always parses the file.
     */
    private static long loadedMtime = -1L;
    /** 上一次广播时记录的生效值签名，避免文件内容未变、仅 mtime 抖动时重复广播。 */
    private static String lastBroadcastSignature;

    private LolCooldownConfig() {
    }

    public static int zhonyaHourglassRefreshTicks() {
        return ticks("zhonya_hourglass");
    }

    public static int mawOfMalmortiusCooldownTicks() {
        return ticks("maw_of_malmortius");
    }

    public static int steraksGageRefreshTicks() {
        return ticks("steraks_gage");
    }

    public static int horizonFocusCooldownTicks() {
        return ticks("horizon_focus");
    }

    public static int ludensEchoChargeTicks() {
        return ticks("ludens_echo");
    }

    public static int protoplasmHarnessRefreshTicks() {
        return ticks("protoplasm_harness");
    }

    public static int edgeOfNightCooldownTicks() {
        return ticks("edge_of_night");
    }

    public static int actualizerCooldownTicks() {
        return ticks("actualizer");
    }

    public static int heartsteelCooldownTicks() {
        return ticks("heartsteel");
    }

    public static int eclipseCooldownTicks() {
        return ticks("eclipse");
    }

    public static int kaenicRookernCooldownTicks() {
        return ticks("kaenic_rookern");
    }

    /** 取某项配置（tick 数）：文件覆盖优先，否则默认值。 */
    public static synchronized int ticks(String key) {
        // Every read checks the file's modification time first, so edits take effect on the next
        // call without a restart.
        ensureLoaded();
        Integer value = overrides.get(key);
        return value != null ? value : defaultTicks(key);
    }

    /** 取某项的源码默认值（tick 数）；未知 key 返回 0。 */
    public static int defaultTicks(String key) {
        for (Spec spec : SPECS) {
            if (spec.key().equals(key)) {
                return spec.defaultTicks();
            }
        }
        // Unknown keys yield 0, and ticks returns this when no override exists either.
        return 0;
    }

    /** 按需读取文件（mtime 变化时重新加载）；缺文件则写出带注释的默认模板。 */
    public static synchronized void ensureLoaded() {
        Path path = filePath();
        try {
            // A missing file, including one deleted while the server runs, is recreated from the
            // defaults before it is read.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.write(path, defaultLines(), StandardCharsets.UTF_8);
            }
            long mtime = Files.getLastModifiedTime(path).toMillis();
            // An equal mtime means nothing to do, and the cached overrides stay in use.
            if (mtime == loadedMtime) {
                return;
            }
            Map<String, Integer> parsed = new LinkedHashMap<>();
            for (String raw : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                // Skips lines with no '=' and lines that start with '=', which would give an empty
                // key.
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String valueText = line.substring(eq + 1).trim();
                // 允许行尾用 “#” 附加注释
                int hash = valueText.indexOf('#');
                if (hash >= 0) {
                    valueText = valueText.substring(0, hash).trim();
                }
                try {
                    double seconds = Double.parseDouble(valueText);
                    // NaN, infinities and negative numbers are skipped, so the default applies;
                    // zero is accepted.
                    if (!Double.isFinite(seconds) || seconds < 0.0D) {
                        continue;
                    }
                    seconds = Math.min(seconds, MAX_SECONDS);
                    // Rounds to the nearest tick after capping at 86,400 seconds, so the largest
                    // value is 1,728,000 ticks; 0.03 seconds becomes 1 tick and 0.02 becomes 0.
                    parsed.put(key, (int) Math.round(seconds * TICKS_PER_SECOND));
                } catch (NumberFormatException ignored) {
                    // 非法行：该项回退默认值
                }
            }
            // Published only after the whole file is parsed, and a later duplicate key wins over
            // an earlier one.
            overrides = parsed;
            loadedMtime = mtime;
        } catch (IOException e) {
            FenroNex.LOGGER.warn("冷却配置文件读取失败：{}", path, e);
        }
    }

    /** 服务器启动时预读一次（缺文件则生成模板）。 */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ensureLoaded();
    }

    /** 当前生效的全部冷却值快照（tick 数，顺序固定），供广播与同步使用。 */
    public static synchronized Map<String, Integer> snapshotTicks() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Spec spec : SPECS) {
            // Each ticks call rechecks the file; the lock is reentrant, and holding it across the
            // loop keeps other threads from reloading midway.
            map.put(spec.key(), ticks(spec.key()));
        }
        return map;
    }

    /**
     * 重新解析文件（mtime 变化才真正重读），并返回生效值是否相对上次广播发生过变化。
     * 供周期轮询用：只有这里报“变了”才需要广播。
     */
    public static synchronized boolean refreshAndDetectChange() {
        StringBuilder sb = new StringBuilder();
        for (Spec spec : SPECS) {
            // The signature lists effective ticks, not raw file text, so edits that leave every
            // value unchanged produce no broadcast.
            sb.append(spec.key()).append('=').append(ticks(spec.key())).append(';');
        }
        String signature = sb.toString();
        // lastBroadcastSignature starts null, so the first call after startup always reports a
        // change.
        if (signature.equals(lastBroadcastSignature)) {
            return false;
        }
        lastBroadcastSignature = signature;
        return true;
    }

    /** 每秒轮询文件；仅当生效值真正变化时才向在线玩家广播。 */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Runs the check only when m_129921_() is a multiple of 20, and not at all without a
        // server.
        if (server == null || server.m_129921_() % TICKS_PER_SECOND != 0) {
            return;
        }
        if (!refreshAndDetectChange()) {
            return;
        }
        // The snapshot is taken right after the reload that produced the new signature.
        LolNetwork.broadcastCooldownConfig(server, snapshotTicks());
    }

    /** 玩家加入时补发一次，客户端不必等到下次文件变更。 */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sent regardless of the stored signature, which only tracks broadcasts.
            LolNetwork.sendCooldownConfig(player, snapshotTicks());
        }
    }

    private static List<String> defaultLines() {
        List<String> lines = new ArrayList<>();
        lines.add("# ============================================================");
        lines.add("# LOL 装备冷却时间配置文件（fenronex）");
        lines.add("# ============================================================");
        lines.add("# 说明：");
        lines.add("#   1. 每行格式：装备键 = 冷却秒数（支持小数，如 7.5；最小 0）");
        lines.add("#   2. 修改后自动生效（下一次触发冷却时使用新值；已在进行的冷却不受影响）");
        lines.add("#   3. 删除某行或填写非法值 → 自动使用默认值");
        lines.add("#   4. 装备说明栏中的冷却时间显示会随本文件变化（在线玩家即时生效；实际冷却同样使用新值）");
        lines.add("#   5. 只需修改等号右边的数字，请勿修改装备键");
        lines.add("#   6. 删除整个文件后（服务器重启）将按默认值重新生成");
        lines.add("#");
        lines.add("# 各装备冷却时间（秒）：");
        for (Spec spec : SPECS) {
            // Writes each default in seconds, for example heartsteel's 200 ticks as 10, with the
            // Spec comment after a '#' that the parser strips.
            lines.add(spec.key() + " = " + formatSeconds(spec.defaultTicks()) + "    # " + spec.comment());
        }
        lines.add("");
        return lines;
    }

    /** tick 数转秒文本：整数秒去掉小数点，否则保留两位小数。 */
    private static String formatSeconds(int ticks) {
        if (ticks % TICKS_PER_SECOND == 0) {
            return Integer.toString(ticks / TICKS_PER_SECOND);
        }
        // Non-whole seconds use two decimals under Locale.ROOT so the decimal point is always '.',
        // for example 250 ticks gives 12.50.
        return String.format(Locale.ROOT, "%.2f", ticks / (double) TICKS_PER_SECOND);
    }

    private static Path filePath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
