/*
 * Drives the game through Main: each test writes a config file, starts the game or reloads the
 * config, aims at a named block, renders a frame and checks the recorded draws. The first config
 * call starts the game, so the BeforeAll setup has to run before anything else, and BeforeEach
 * then resets to the defaults. Draws are checked by pipeline name, depth target and the text of
 * their vertices.
 */
package telnerex.customblockhighlight;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import telnerex.customblockhighlight.config.BlockHighlightConfig;
import telnerex.customblockhighlight.util.BlendMode;
import telnerex.customblockhighlight.util.DepthTestMode;
import telnerex.customblockhighlight.util.ShapeGeometry;

class HighlightTest {
    /**
     * Default layers, with normal depth test and normal blend, are expected on this pipeline name
     * rather than a mod-specific one.
     */
    private static final String LINES = "minecraft:pipeline/lines_translucent";

    /// the first call starts the game, whose entrypoint loads the file
    private static void config(String json) throws Exception {
        Path file = Path.of("config", "custom-block-highlight.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // An empty Main.BLOCKS marks a game not yet started; after that load() rereads the file
        // directly. The file is deleted right away, so each config has to be read within this
        // call.
        if (Main.BLOCKS.isEmpty()) Main.start(false); else BlockHighlightConfig.load();
        Files.delete(file);
    }

    private static List<RenderPass.Drawn> draws(String block) {
        Main.aim(block);
        return Main.frame().draws();
    }

    @BeforeAll
    static void start() throws Exception {
        config("{\"fillEnabled\": true}");
        // With fill on, stone gives two draws: the fill and the one default line layer.
        assertEquals(2, draws("stone").size());
    }

    @BeforeEach
    void defaults() throws Exception {
        // An empty object keeps every default, since Gson leaves fields absent from the JSON at
        // their initial values.
        config("{}");
    }

    @Test
    void blockIsHighlightedInPlaceOfTheVanillaOutline() throws Exception {
        List<RenderPass.Drawn> draws = draws("stone");
        assertEquals(1, draws.size());
        assertEquals(LINES, draws.get(0).name());
        // 24 vertices: a cube's 12 edges, each kept once, two ends apiece, with the default colour
        // 0x66000000 and width 2.
        assertEquals(24, draws.get(0).vertices().size());
        assertTrue(draws.get(0).vertices().get(0).endsWith("#66000000 normal (1.00 0.00 0.00) width 2.0"));

        // 4294901760 is 0xFFFF0000, above the int range, which the config's long-reading adapter
        // narrows to opaque red.
        config("{\"fillEnabled\": true, \"fillColor\": 4294901760, \"fillDepthTest\": \"ALWAYS_PASS\"}");
        draws = draws("stone");
        assertEquals("custom-block-highlight:pipeline/evil-fill", draws.get(0).name());
        assertEquals(24, draws.get(0).vertices().size());
        assertTrue(draws.get(0).vertices().get(0).endsWith("#ffff0000"));

        config("{\"enableModRendering\": false}");
        // With mod rendering off nothing is drawn and the frame carries true, the value
        // drawHighlight returns to keep the vanilla outline; aiming at a miss gives the same.
        assertEquals(new Main.Frame(true, List.of()), Main.frame());
        config("{}");
        Main.aim("miss");
        assertEquals(new Main.Frame(true, List.of()), Main.frame());
    }

    @Test
    void eachDrawnLayerGoesOnItsOwnPipeline() throws Exception {
        // Layer 1 is 4278190335, that is 0xFF0000FF, on a hidden-only additive pipeline; layer 2
        // has width 0 and is skipped, leaving two draws.
        config("{\"lines\": [{}, {\"lineColor\": 4278190335, \"lineDepthTest\": \"HIDDEN_ONLY\", \"lineBlendMode\": \"ADDITIVE\"}, {\"lineWidth\": 0}]}");
        List<RenderPass.Drawn> draws = draws("stone");
        assertEquals(2, draws.size());
        assertEquals("custom-block-highlight:pipeline/evil-lines-hidden_only-additive", draws.get(1).name());
        assertTrue(draws.get(1).vertices().get(0).contains("#ff0000ff"));
    }

    @Test
    void everyModeBlendAndKindHasItsOwnPipeline() {
        Set<RenderPipeline> pipelines = new HashSet<>();
        for (BlendMode blend : BlendMode.values()) {
            for (DepthTestMode mode : DepthTestMode.values()) {
                for (boolean lines : new boolean[]{true, false}) {
                    RenderPipeline pipeline = RenderBackend.getPipeline(mode, lines, blend);
                    pipelines.add(pipeline);
                    assertEquals(mode == DepthTestMode.NORMAL ? CompareOp.GREATER_THAN_OR_EQUAL
                            : mode == DepthTestMode.HIDDEN_ONLY ? CompareOp.LESS_THAN : CompareOp.ALWAYS_PASS, pipeline.depthStencil().compare());
                    if (blend == BlendMode.NORMAL) assertSame(RenderBackend.getPipeline(mode, lines), pipeline);
                    assertSame(RenderBackend.worldRenderType(mode, lines, blend), RenderBackend.worldRenderType(mode, lines, blend));
                }
            }
        }
        // 8 blends times 3 depth modes times 2 kinds gives 48 distinct pipelines; NORMAL blend
        // reuses the two-argument pipeline, and each render type is cached per combination.
        assertEquals(48, pipelines.size());
    }

    @Test
    void opaqueDepthIsCopiedWhenAShownLayerTestsDepthAndUsedOnce() throws Exception {
        assertEquals("CBH opaque depth", draws("stone").get(0).depth());
        // the one shown layer draws without a depth test, so nothing is copied and the last copy is spent
        config("{\"lines\": [{\"lineDepthTest\": \"ALWAYS_PASS\"}, {\"lineEnabled\": false}]}");
        assertEquals("main", draws("stone").get(0).depth());
    }

    @Test
    void geometryFollowsModelOrShape() {
        for (String block : List.of("door", "door top", "chest")) {
            Main.aim(block);
            Target target = Target.current();
            // The lower door half joins upward, the upper half downward, and the chest joins its
            // eastern half.
            assertEquals(block.equals("door") ? Direction.UP : block.equals("chest") ? Direction.EAST : Direction.DOWN, target.connected());
            // one closed outline: the faces between the halves are gone, those that only touch at an edge stay
            ShapeGeometry geometry = ModelGeometry.buildModelGeometry(target);
            // Two boxes give 12 faces, minus the 2 pressed together leaves 10; their 24 edges
            // minus the 4 shared around the contact face leave 20, drawn as 40 vertices.
            assertEquals(10, geometry.quads().size());
            assertEquals(20, geometry.edges().size());
            assertEquals(40, draws(block).get(0).vertices().size());
        }
        // A thin sign, flat redstone dust and a water source 8/9 high check that the geometry
        // follows the model or fluid shape rather than a full cube.
        assertArrayEquals(new double[]{2 / 16.0, 1, 1}, extent("sign"), 1e-6);
        assertArrayEquals(new double[]{1, 1 / 16.0, 1}, extent("redstone"), 1e-6);
        assertArrayEquals(new double[]{1, 8 / 9.0, 1}, extent("water"), 1e-6);
    }

    /// the longest edge along each axis
    private static double[] extent(String block) {
        Main.aim(block);
        double[] extent = new double[3];
        for (Vec3[] edge : ModelGeometry.buildModelGeometry(Target.current()).edges()) {
            Vec3 d = edge[1].subtract(edge[0]);
            extent = new double[]{Math.max(extent[0], Math.abs(d.x)), Math.max(extent[1], Math.abs(d.y)), Math.max(extent[2], Math.abs(d.z))};
        }
        return extent;
    }
}
