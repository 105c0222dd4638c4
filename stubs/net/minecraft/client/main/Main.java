// Stand-in for the game's client main: loads the mods as Fabric does, builds a small level, renders one frame and prints its draws.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public final class Main {
    public record Frame(boolean vanillaOutline, List<RenderPass.Drawn> draws) {}

    public static final Map<String, BlockPos> BLOCKS = new LinkedHashMap<>();
    private static final Minecraft MC = Minecraft.getInstance();
    // corner k of a box takes max x when k & 4, max y when k & 2, max z when k & 1; one face per Direction
    private static final int[][] FACES = {{0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}, {0, 1, 3, 2}, {4, 6, 7, 5}};

    public static void main(String[] args) throws Exception {
        List<String> flags = List.of(args);
        IrisApi iris = IrisApi.getInstance();
        start(flags.contains("--iris"));
        iris.shaderPackInUse = flags.contains("--shaders");
        iris.renderingShadowPass = flags.contains("--shadow");
        aim(flags.stream().filter(a -> !a.startsWith("--")).findFirst().orElse("stone"));
        Frame frame = frame();
        if (flags.contains("--iris")) {
            System.out.println("pipelines assigned to Iris: " + iris.assigned.values().stream().collect(Collectors.groupingBy(p -> p, TreeMap::new, Collectors.counting())));
        }
        System.out.println("vanilla outline kept: " + frame.vanillaOutline());
        for (RenderPass.Drawn draw : frame.draws()) {
            System.out.println(draw.name() + ": " + draw.vertices().size() + " vertices, depth tested against " + draw.depth());
            draw.vertices().forEach(v -> System.out.println("  " + v));
        }
    }

    /**
     * Registers mods by reading the one fabric.mod.json on the classpath and adding iris by flag,
     * where Fabric Loader discovers mods itself.
     */
    public static void start(boolean iris) throws Exception {
        var mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        FabricLoader.getInstance().loadedMods.add(mod.get("id").getAsString());
        if (iris) FabricLoader.getInstance().loadedMods.add("iris");
        MC.level = new Level();
        AABB cube = new AABB(0, 0, 0, 1, 1, 1), door = new AABB(0, 0, 0, 1, 1, 3 / 16.0);
        place("stone", 0, 0, new Block(), cube, cube, Map.of());
        place("door", 2, 0, new Block(), door, door, Map.of(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
        place("door top", 2, 1, new Block(), door, door, Map.of(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
        place("chest", 4, 0, new ChestBlock(), new AABB(1 / 16.0, 0, 1 / 16.0, 1, 14 / 16.0, 15 / 16.0), null,
                Map.of(ChestBlock.TYPE, ChestType.LEFT, BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        place("chest right", 5, 0, new ChestBlock(), new AABB(0, 0, 1 / 16.0, 15 / 16.0, 14 / 16.0, 15 / 16.0), null,
                Map.of(ChestBlock.TYPE, ChestType.RIGHT, BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        place("sign", 7, 0, new Block(), new AABB(0, 0, 7 / 16.0, 1, 1, 9 / 16.0), null, Map.of(BlockStateProperties.ROTATION_16, 4));
        place("redstone", 9, 0, new RedstoneWireBlock(), new AABB(0, 0, 0, 1, 1 / 16.0, 1), new AABB(0, 0, 0, 1, 1 / 64.0, 1), Map.of());
        place("water", 11, 0, new Block(), null, null, Map.of());
        MC.level.fluids.put(BLOCKS.get("water"), new FluidState(new VoxelShape(List.of(new AABB(0, 0, 0, 1, 8 / 9.0, 1)))));
        // Client entrypoints are made by reflection and run after the level exists, while the game
        // runs them during startup before any world loads.
        for (var entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * Each model here is one box with one quad per side, its corners picked through FACES; the
     * game bakes its models from resource files.
     */
    private static void place(String name, int x, int y, Block block, AABB shape, AABB model, Map<Property<?>, Object> values) {
        BlockState state = new BlockState(block, model == null ? RenderShape.INVISIBLE : RenderShape.MODEL,
                new VoxelShape(shape == null ? List.of() : List.of(shape)), values);
        BLOCKS.put(name, new BlockPos(x, y, 0));
        MC.level.blocks.put(BLOCKS.get(name), state);
        if (model == null) return;
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction side : Direction.values()) {
            Vector3f[] c = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                int k = FACES[side.ordinal()][i];
                c[i] = new Vector3f((float) ((k & 4) == 0 ? model.minX : model.maxX), (float) ((k & 2) == 0 ? model.minY : model.maxY),
                        (float) ((k & 1) == 0 ? model.minZ : model.maxZ));
            }
            quads.add(new BakedQuad(c[0], c[1], c[2], c[3], side));
        }
        MC.getModelManager().models().put(state, new Minecraft.BlockStateModel(List.of(new BlockStateModelPart(quads))));
    }

    public static void aim(String name) {
        // Only the placed block names or miss can be aimed at; the game finds its hit result by
        // ray casting.
        if (!name.equals("miss") && !BLOCKS.containsKey(name)) throw new IllegalArgumentException("aim at miss or one of " + BLOCKS.keySet());
        MC.hitResult = name.equals("miss") ? new HitResult(HitResult.Type.MISS) : new BlockHitResult(BLOCKS.get(name));
    }

    public static Frame frame() {
        RenderPass.DRAWN.clear();
        Map<String, VertexConsumer> world = new LinkedHashMap<>();
        WorldRenderContext context = new WorldRenderContext(type -> world.computeIfAbsent(type.name(), t -> new VertexConsumer()), new WorldRenderContext.Camera(new Vec3(0.5, 1.5, -3)));
        // Just these three events fire, once, from a fixed camera, and each render type's buffer
        // is recorded as one draw on the main target.
        WorldRenderEvents.BEFORE_TRANSLUCENT.invoker().beforeTranslucent(context);
        boolean vanilla = WorldRenderEvents.BLOCK_OUTLINE.invoker().onBlockOutline(context);
        WorldRenderEvents.LAST.invoker().onLast(context);
        world.forEach((type, consumer) -> RenderPass.DRAWN.add(new RenderPass.Drawn(type, "main", consumer.vertices)));
        return new Frame(vanilla, List.copyOf(RenderPass.DRAWN));
    }
}
