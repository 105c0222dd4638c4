package telnerex.customblockhighlight.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import telnerex.customblockhighlight.util.BlendMode;
import telnerex.customblockhighlight.util.DepthTestMode;

/// the highlight's settings, read from `config/custom-block-highlight.json`.
public final class BlockHighlightConfig {

    // colours are ARGB numbers; those with alpha above 0x7f don't fit a signed int, so they are read as longs
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(int.class, (JsonDeserializer<Integer>) (json, type, context) -> (int) json.getAsLong())
            .create();

    private static BlockHighlightConfig active = new BlockHighlightConfig();

    public boolean enableModRendering = true;
    public boolean fillEnabled = false;
    public int fillColor = 0x33FFFFFF;
    public DepthTestMode fillDepthTest = DepthTestMode.NORMAL;
    public BlendMode fillBlendMode = BlendMode.NORMAL;
    // three layers, as RenderBackend.outlineRenderType takes layers 0 to 2
    public LineConfig[] lines = {new LineConfig(), new LineConfig(), new LineConfig()};

    {
        lines[1].lineEnabled = lines[2].lineEnabled = false;
    }

    public static final class LineConfig {
        public boolean lineEnabled = true;
        public int lineColor = 0x66000000;
        public float lineWidth = 2;
        public DepthTestMode lineDepthTest = DepthTestMode.NORMAL;
        public BlendMode lineBlendMode = BlendMode.NORMAL;
    }

    public List<LineConfig> lineConfigs() {
        return List.of(lines);
    }

    public static BlockHighlightConfig getActiveInstance() {
        return active;
    }

    /// makes the config file's settings active; without the file the defaults stay.
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("custom-block-highlight.json");
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            active = GSON.fromJson(reader, BlockHighlightConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
