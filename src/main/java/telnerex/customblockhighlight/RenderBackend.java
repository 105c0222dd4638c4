/*
 * Builds GPU pipelines and render types for each combination of depth test mode, blend mode and
 * line or fill, and records highlight geometry for drawing in one pass per frame. Pipelines are
 * made and registered with IrisCompat during class initialisation, while render types are created
 * lazily in index-keyed caches. Each startDrawing call hands out a vertex consumer, and the
 * matching finishDraw queues that draw with its pipeline, unless featureSink diverts both.
 * copyOpaqueDepth may snapshot the main depth buffer before flushDraws uploads the staged buffer
 * and issues every queued draw. flushDraws then clears the queue and records whether anything
 * drew, which the next frame's copyOpaqueDepth reads.
 */
package telnerex.customblockhighlight;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.BlendFactor;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.BlendOp;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.HitResult;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import telnerex.customblockhighlight.config.BlockHighlightConfig;
import telnerex.customblockhighlight.util.BlendMode;
import telnerex.customblockhighlight.util.DepthTestMode;

/**
 * Builds and keeps track of the low-level pipelines, render types and buffers CBH needs to render.
 */
public final class RenderBackend {
    private RenderBackend() {
    }

    /**
     * Fills the slot on its first request and returns that same instance on every later request,
     * so each index maps to one object for the life of the class.
     */
    public static <T> T cached(T[] cache, int i, Supplier<T> create) {
        if (cache[i] == null) cache[i] = create.get();
        return cache[i];
    }

    /**
     * Joins the prefix with the lower-cased enum names, so prefix "cbh_screen_", HIDDEN_ONLY and
     * ADDITIVE give "cbh_screen_hidden_only_additive".
     */
    public static String typeName(String prefix, DepthTestMode mode, BlendMode blend) {
        return prefix + mode.name().toLowerCase(Locale.ROOT) + "_" + blend.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Line pipelines are built with depth writes on and fill pipelines with them off, a pattern
     * blendedPipelines repeats.
     */
    public static final RenderPipeline LINE_NO_DEPTH = evilPipeline(RenderPipelines.LINES_SNIPPET, "pipeline/evil-lines", DepthTestMode.ALWAYS_PASS, true, BlendFunction.TRANSLUCENT);
    public static final RenderPipeline FILL_NO_DEPTH = evilPipeline(RenderPipelines.DEBUG_FILLED_SNIPPET, "pipeline/evil-fill", DepthTestMode.ALWAYS_PASS, false, BlendFunction.TRANSLUCENT);
    public static final RenderPipeline LINES_HIDDEN_ONLY = evilPipeline(RenderPipelines.LINES_SNIPPET, "pipeline/eviler-lines", DepthTestMode.HIDDEN_ONLY, true, BlendFunction.TRANSLUCENT);
    public static final RenderPipeline FILL_HIDDEN_ONLY = evilPipeline(RenderPipelines.DEBUG_FILLED_SNIPPET, "pipeline/eviler-fill", DepthTestMode.HIDDEN_ONLY, false, BlendFunction.TRANSLUCENT);
    private static final RenderPipeline FILL_NORMAL = evilPipeline(RenderPipelines.DEBUG_FILLED_SNIPPET, "pipeline/evil-fill-normal", DepthTestMode.NORMAL, false, BlendFunction.TRANSLUCENT);

    // rgb = src * src.alpha + dst
    private static final BlendFunction ADDITIVE_BLEND = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE, BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);
    // rgb = src * dst; alpha stays the dst's
    private static final BlendFunction MULTIPLY_BLEND = new BlendFunction(BlendFactor.ZERO, BlendFactor.SRC_COLOR, BlendFactor.ZERO, BlendFactor.ONE);
    // rgb = src + dst - src * dst; alpha like normal
    private static final BlendFunction SCREEN_BLEND = new BlendFunction(BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_COLOR, BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);
    // rgb = src * (1 - dst) + dst * (1 - src); alpha like normal
    private static final BlendFunction INVERT_BLEND = new BlendFunction(
            BlendFactor.ONE_MINUS_DST_COLOR, BlendFactor.ONE_MINUS_SRC_COLOR, BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);
    // rgb = dst - src * src.alpha; alpha stays the dst's
    private static final BlendFunction SUBTRACT_BLEND = new BlendFunction(
            BlendFactor.SRC_ALPHA, BlendFactor.ONE,
            BlendOp.REVERSE_SUBTRACT, BlendFactor.ZERO, BlendFactor.ONE, BlendOp.ADD
    );
    // max(src, dst) rgb; alpha like normal
    private static final BlendFunction LIGHTEN_BLEND = new BlendFunction(
            BlendFactor.ONE, BlendFactor.ONE, BlendOp.MAX, BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA, BlendOp.ADD);
    // min(src, dst) rgb twin of LIGHTEN; alpha stays the dst's
    private static final BlendFunction DARKEN_BLEND = new BlendFunction(
            BlendFactor.ONE, BlendFactor.ONE, BlendOp.MIN, BlendFactor.ZERO, BlendFactor.ONE, BlendOp.ADD);

    /**
     * Declared after the blend functions because blendedPipelines reads them during static
     * initialisation, and moving it above them would build pipelines from null functions.
     */
    private static final RenderPipeline[] BLENDED_PIPELINES = blendedPipelines();

    // registers every pipeline with IrisCompat; odd indices in BLENDED_PIPELINES are line pipelines
    static {
        IrisCompat.assign(LINE_NO_DEPTH, true);
        IrisCompat.assign(LINES_HIDDEN_ONLY, true);
        IrisCompat.assign(FILL_NO_DEPTH, false);
        IrisCompat.assign(FILL_HIDDEN_ONLY, false);
        for (int i = 0; i < BLENDED_PIPELINES.length; i++) {
            // NORMAL slots stay null in the array, so they are skipped, and the index parity still
            // tells lines from fill.
            if (BLENDED_PIPELINES[i] != null) IrisCompat.assign(BLENDED_PIPELINES[i], i % 2 == 1);
        }
        IrisCompat.assign(FILL_NORMAL, false);
    }

    public static int pipelineIndex(DepthTestMode mode, boolean lines, BlendMode blend) {
        // Packs blend, depth mode and line flag into one slot, with the line flag in the lowest
        // bit so fill is even and lines are odd. With three depth modes, a blend of ordinal 2, a
        // mode of ordinal 1 and lines give (2*3+1)*2+1 = 15.
        return (blend.ordinal() * DepthTestMode.values().length + mode.ordinal()) * 2 + (lines ? 1 : 0);
    }

    // non-normal blend functions, registered once per depth mode for lines and fill.
    private static RenderPipeline[] blendedPipelines() {
        // Eight blend modes times three depth modes times two primitive kinds gives 48 slots, a
        // size the render type caches reuse.
        final RenderPipeline[] pipelines = new RenderPipeline[BlendMode.values().length * DepthTestMode.values().length * 2];
        for (BlendMode blend : BlendMode.values()) {
            // NORMAL uses the fixed pipelines from getPipeline(mode, lines), so its slots are left
            // null and the NORMAL case in the switch is never reached.
            if (blend == BlendMode.NORMAL) continue;
            BlendFunction function = switch (blend) {
                case NORMAL -> BlendFunction.TRANSLUCENT;
                case ADDITIVE -> ADDITIVE_BLEND;
                case MULTIPLY -> MULTIPLY_BLEND;
                case SCREEN -> SCREEN_BLEND;
                case INVERT -> INVERT_BLEND;
                case SUBTRACT -> SUBTRACT_BLEND;
                case LIGHTEN -> LIGHTEN_BLEND;
                case DARKEN -> DARKEN_BLEND;
            };
            String suffix = blend.name().toLowerCase(Locale.ROOT);
            for (DepthTestMode mode : DepthTestMode.values()) {
                // The name holds both mode and blend, so each registered location is distinct,
                // such as "pipeline/evil-lines-always_pass-screen".
                String name = mode.name().toLowerCase(Locale.ROOT) + "-" + suffix;
                pipelines[pipelineIndex(mode, true, blend)] = evilPipeline(RenderPipelines.LINES_SNIPPET,
                        "pipeline/evil-lines-" + name, mode, true, function);
                pipelines[pipelineIndex(mode, false, blend)] = evilPipeline(RenderPipelines.DEBUG_FILLED_SNIPPET,
                        "pipeline/evil-fill-" + name, mode, false, function);
            }
        }
        return pipelines;
    }

    // registers a pipeline with culling off and the given blend and depth test.
    private static RenderPipeline evilPipeline(RenderPipeline.Snippet snippet, String path, DepthTestMode mode, boolean writeDepth, BlendFunction blend) {
        // Every pipeline built here has culling off, so both faces of the highlight geometry are
        // drawn.
        RenderPipeline.Builder builder = RenderPipeline.builder(snippet)
                .withLocation(Identifier.fromNamespaceAndPath("custom-block-highlight", path))
                .withColorTargetState(new ColorTargetState(blend))
                .withCull(false);
        builder = withDepth(builder, mode, writeDepth);
        return RenderPipelines.register(builder.build());
    }

    public static RenderPipeline getPipeline(DepthTestMode mode, boolean lines, BlendMode blend) {
        // Only non-NORMAL blends have array entries; NORMAL must go through the two-argument
        // overload because its slots are null.
        if (blend != BlendMode.NORMAL) return BLENDED_PIPELINES[pipelineIndex(mode, lines, blend)];
        return getPipeline(mode, lines);
    }

    public static RenderPipeline getPipeline(DepthTestMode mode, boolean lines) {
        return switch (mode) {
            // NORMAL lines reuse the game's own translucent line pipeline rather than one
            // registered here.
            case NORMAL -> lines ? RenderPipelines.LINES_TRANSLUCENT : FILL_NORMAL;
            case HIDDEN_ONLY -> lines ? LINES_HIDDEN_ONLY : FILL_HIDDEN_ONLY;
            case ALWAYS_PASS -> lines ? LINE_NO_DEPTH : FILL_NO_DEPTH;
        };
    }

    /**
     * Sets the depth compare op for the given {@link DepthTestMode}.
     */
    private static RenderPipeline.Builder withDepth(RenderPipeline.Builder builder, DepthTestMode depthTest, boolean depthWrite) {
        // ALWAYS_PASS maps to ALWAYS_PASS and HIDDEN_ONLY to LESS_THAN. Any other mode, which
        // means NORMAL, falls through to GREATER_THAN_OR_EQUAL.
        return builder.withDepthStencilState(new DepthStencilState(
                depthTest == DepthTestMode.ALWAYS_PASS
                        ? CompareOp.ALWAYS_PASS
                        : depthTest == DepthTestMode.HIDDEN_ONLY
                        ? CompareOp.LESS_THAN
                        : CompareOp.GREATER_THAN_OR_EQUAL,
                depthWrite
        ));
    }

    private static VertexFormat lineFormat() {
        return DefaultVertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH;
    }

    // dynamic transforms: the current model-view matrix, a white color modulator, no offset
    private static GpuBufferSlice transformUniform() {
        return RenderSystem.getDynamicUniforms().writeTransform(
                RenderSystem.getModelViewMatrixCopy(),
                new Vector4f(1, 1, 1, 1),
                new Vector3f(),
                new Matrix4f()
        );
    }

    /**
     * Each cache is sized like BLENDED_PIPELINES and indexed by pipelineIndex, so NORMAL-blend
     * types get their own slots even though NORMAL pipelines are not in that array.
     */
    private static final RenderType[] worldRenderTypes = new RenderType[BLENDED_PIPELINES.length];
    private static final RenderType[] previewLineTypes = new RenderType[BLENDED_PIPELINES.length];
    private static final RenderType[] screenRenderTypes = new RenderType[BLENDED_PIPELINES.length];
    // indexed [layer][pipeline], three layers
    private static final RenderType[] outlineRenderTypes = new RenderType[BLENDED_PIPELINES.length * 3];

    // depth-only fill: the blend leaves the color target unchanged while depth is written
    static final RenderType SCREEN_DEPTH = RenderType.create("cbh_screen_depth",
            RenderSetup.builder(evilPipeline(RenderPipelines.DEBUG_FILLED_SNIPPET, "pipeline/evil-screen-depth",
                    DepthTestMode.NORMAL, true,
                    new BlendFunction(BlendFactor.ZERO, BlendFactor.ONE, BlendFactor.ZERO, BlendFactor.ONE)))
                    .createRenderSetup());

    /**
     * One world render type per pipeline; fill types sort on upload.
     */
    public static RenderType worldRenderType(DepthTestMode mode, boolean lines, BlendMode blend) {
        // Creation is deferred to the first request, when the pipeline is looked up through
        // getPipeline, so NORMAL blends get the fixed pipelines.
        return cached(worldRenderTypes, pipelineIndex(mode, lines, blend), () -> {
            RenderPipeline pipeline = getPipeline(mode, lines, blend);
            return RenderType.create(
                    typeName(lines ? "cbh_world_lines_" : "cbh_world_fill_", mode, blend),
                    lines
                            ? RenderSetup.builder(pipeline).createRenderSetup()
                            : RenderSetup.builder(pipeline).sortOnUpload().createRenderSetup()
            );
        });
    }

    /** Preview line types, layered with a view z offset. */
    public static RenderType previewLineType(DepthTestMode mode, BlendMode blend) {
        // Only line pipelines are used, so only odd slots of this cache are ever filled.
        return cached(previewLineTypes, pipelineIndex(mode, true, blend), () -> RenderType.create(
                typeName("cbh_preview_lines_", mode, blend),
                RenderSetup.builder(getPipeline(mode, true, blend))
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .createRenderSetup()
        ));
    }

    /**
     * Fill render types used for screen drawing.
     */
    public static RenderType screenRenderType(DepthTestMode mode, BlendMode blend) {
        // Only fill pipelines are used, so only even slots of this cache are ever filled.
        return cached(screenRenderTypes, pipelineIndex(mode, false, blend), () -> RenderType.create(
                typeName("cbh_screen_", mode, blend),
                RenderSetup.builder(getPipeline(mode, false, blend)).createRenderSetup()
        ));
    }

    /**
     * Outline render types, one per layer and pipeline.
     */
    static RenderType outlineRenderType(DepthTestMode mode, boolean lines, BlendMode blend, int layer) {
        // Offsets by whole pipeline-array lengths per layer, so layer 2 with pipeline index 15
        // lands at 2*48+15 = 111 of 144 slots. A layer outside 0 to 2 would fall outside the
        // array.
        final int index = layer * BLENDED_PIPELINES.length + pipelineIndex(mode, lines, blend);
        return cached(outlineRenderTypes, index, () -> RenderType.create(
                typeName("cbh_outline_" + layer + (lines ? "_lines_" : "_screen_"), mode, blend),
                RenderSetup.builder(getPipeline(mode, lines, blend)).createRenderSetup()
        ));
    }

    // when set, vertices go to this sink's render types instead of the staged buffer
    static Function<RenderType, VertexConsumer> featureSink;
    /**
     * Holds the vertices of every draw not taken by featureSink. flushDraws uploads it and then
     * ends its frame.
     */
    public static final StagedVertexBuffer stagedOutlineBuffer = new StagedVertexBuffer(() -> " CBH outline", 786432);

    /**
     * Holds the draw opened by the latest startDrawing until finishDraw queues it. A second
     * startDrawing before finishDraw replaces it, and the earlier draw is never queued.
     */
    private static StagedVertexBuffer.Draw currentDraw;


    public static VertexConsumer startDrawing(boolean line, DepthTestMode depth, BlendMode blend) {
        // With a sink set, vertices go to the cached world render type and finishDraw queues
        // nothing, so both calls must see the same featureSink state.
        if (featureSink != null) return featureSink.apply(worldRenderType(depth, line, blend));
        if (line) {
            // Lines carry normal and width per vertex, which the line pipelines' format expects.
            currentDraw = stagedOutlineBuffer.appendDraw(
                    DefaultVertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH,
                    PrimitiveTopology.LINES
            );
        } else {
            // Fill quads are given the projection's vertex sorting, so translucent faces are
            // ordered when uploaded.
            currentDraw = stagedOutlineBuffer.appendDraw(
                    DefaultVertexFormat.POSITION_COLOR,
                    PrimitiveTopology.QUADS,
                    RenderSystem.getProjectionType().vertexSorting()
            );
        }
        return stagedOutlineBuffer.getVertexBuilder(currentDraw);
    }

    /**
     * Pairs a staged draw with the pipeline chosen when it was finished, so flushDraws can switch
     * pipelines per draw.
     */
    private record PendingDraw(StagedVertexBuffer.Draw draw, RenderPipeline pipeline){}

    private static final List<PendingDraw> pendingDraws = new ArrayList<>();

    static void finishDraw(boolean line, DepthTestMode depth, BlendMode blend) {
        if (featureSink != null) return;
        // The pipeline comes from finishDraw's own arguments, so they must match those given to
        // startDrawing, or vertices of one format would be drawn with a pipeline for the other.
        pendingDraws.add(new PendingDraw(currentDraw, getPipeline(depth, line, blend)));
    }

    // ---- opaque depth ----

    private static TextureTarget opaqueDepth;
    /**
     * Set by each successful copy and cleared by the next flushDraws, so a copy is used by at most
     * one flush.
     */
    private static boolean opaqueDepthCopied;

    /**
     * Written by flushDraws, so a frame that queued draws forces the next frame's copy without
     * looking up a target.
     */
    private static boolean drewLastFrame = false;

    /**
     * Copies the main depth buffer when something was drawn last frame or a block is targeted,
     * and a shown config tests depth.
     */
    public static void copyOpaqueDepth() {
        if (!BlockHighlightConfig.getActiveInstance().enableModRendering) return;
        // The hit result is only fetched when nothing drew last frame, since a prior draw already
        // justifies the copy.
        HitResult hit = drewLastFrame ? null : Target.getHitResult();
        if (!drewLastFrame && (hit == null || hit.getType() == HitResult.Type.MISS)) return;
        // pointless copy - no shown config tests depth
        final BlockHighlightConfig cfg = BlockHighlightConfig.getActiveInstance();
        boolean testsDepth = cfg.fillEnabled && cfg.fillDepthTest != DepthTestMode.ALWAYS_PASS;
        for (BlockHighlightConfig.LineConfig lc : cfg.lineConfigs()) {
            // Only line layers that Renderer reports as drawn and that test depth count, and any
            // one of them is enough.
            testsDepth |= Renderer.isLayerDrawn(cfg, lc) && lc.lineDepthTest != DepthTestMode.ALWAYS_PASS;
        }
        if (!testsDepth) return;
        final RenderTarget main = Renderer.mc.gameRenderer.mainRenderTarget();
        // Without a depth texture on the main target there is nothing to copy, so
        // opaqueDepthCopied stays false.
        if (main.getDepthTexture() == null) return;
        final ProfilerFiller profiler = Profiler.get();
        profiler.push("customBlockHighlight");
        profiler.push("depthCopy");
        if (opaqueDepth == null) {
            // Allocated on first use with the main target's size and depth format, then reused and
            // resized only when the main target's size changes.
            opaqueDepth = new TextureTarget(
                    "CBH opaque depth", main.width, main.height, null, main.getDepthTexture().getFormat()
            );
        } else if (opaqueDepth.width != main.width || opaqueDepth.height != main.height) {
            opaqueDepth.resize(main.width, main.height);
        }
        opaqueDepth.copyDepthFrom(main);
        opaqueDepthCopied = true;
        // Two pops match the two pushes, closing "depthCopy" and then "customBlockHighlight".
        profiler.pop();
        profiler.pop();
    }

    static void flushDraws() {
        // one-shot: a depth copy is used by at most one flush
        final boolean useOpaqueDepth = opaqueDepthCopied;
        opaqueDepthCopied = false;
        // Recorded before the empty check, so an empty frame sets it false and the next
        // copyOpaqueDepth falls back to the hit result.
        drewLastFrame = !pendingDraws.isEmpty();
        if (pendingDraws.isEmpty()) return;
        // cleanup always
        try {
            // Must run before getExecuteInfo, which reads the uploaded buffer's draw locations.
            stagedOutlineBuffer.upload();
            final RenderTarget mainTarget = Renderer.mc.gameRenderer.mainRenderTarget();
            // no color target: nothing to draw into

            final GpuTextureView colorTexture = mainTarget.getColorTextureView();
            // Returning here still runs the finally block, so the queued draws are dropped, not
            // kept for the next frame.
            if (colorTexture == null) return;
            GpuTextureView depth = mainTarget.getDepthTextureView();
            // With a fresh copy, depth tests run against the snapshot taken in copyOpaqueDepth
            // instead of the live depth buffer.
            if (useOpaqueDepth) depth = opaqueDepth.getDepthTextureView();

            // Written once and shared by every draw in the pass, so all draws use the same
            // model-view matrix.
            final GpuBufferSlice dynamicTransforms = transformUniform();

            // The empty optionals ask for no clear, so the pass draws over the existing color and
            // depth contents.
            try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                    () -> "CBH pass", colorTexture, Optional.empty(), depth, OptionalDouble.empty()
            )) {
                for (PendingDraw pendingDraw : pendingDraws) {
                    StagedVertexBuffer.ExecuteInfo info = stagedOutlineBuffer.getExecuteInfo(pendingDraw.draw());
                    // Draws with no execute info are skipped while the rest still render.
                    if (info == null) continue;

                    renderPass.setPipeline(RenderSystem.getCompiledPipeline(pendingDraw.pipeline()));
                    RenderSystem.bindDefaultUniforms(renderPass);

                    // set after bindDefaultUniforms
                    renderPass.setUniform("DynamicTransforms", dynamicTransforms);

                    // this draw's vertices, indices offset through the baseVertex parameter
                    renderPass.setVertexBuffer(0, info.vertexBuffer().slice());
                    renderPass.setIndexBuffer(info.indexBuffer(), info.indexType());
                    // Draws one instance, starting at this draw's first index, with indices offset
                    // by its base vertex.
                    renderPass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
                }
            }
        } finally {
            // Runs even when drawing throws, so the queue and staged buffer start empty for the
            // next frame.
            pendingDraws.clear();
            stagedOutlineBuffer.endFrame();
        }
    }
}
