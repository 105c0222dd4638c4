/*
 * Runs with Iris reporting a shader pack in use, so the highlight goes through the world's buffer
 * source and shows as one line draw under the world render type's name. Each assigned pipeline
 * must get the lines program exactly when its topology is lines, and a shadow pass must suppress
 * both the highlight and the vanilla outline.
 */
package telnerex.customblockhighlight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.api.v0.IrisProgram;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderPipelines;

import org.junit.jupiter.api.Test;

// a JVM of its own, with Iris loaded
class IrisTest {
    @Test
    void pipelinesAreAssignedAndShaderPacksGetTheWorldBuffers() throws Exception {
        IrisApi iris = IrisApi.getInstance();
        iris.shaderPackInUse = true;
        Main.start(true);
        Main.aim("stone");
        List<String> draws = Main.frame().draws().stream().map(d -> d.name() + " " + d.vertices().size()).toList();
        // The name joins the kind with the default layer's depth mode and blend mode.
        assertEquals(List.of("cbh_world_lines_normal_normal 24"), draws);
        // all but the depth-only screen fill, each to the program of its kind
        assertEquals(RenderPipelines.REGISTERED.size() - 2, iris.assigned.size());
        iris.assigned.forEach((pipeline, program) ->
                assertEquals(pipeline.snippet().topology() == PrimitiveTopology.LINES, program == IrisProgram.LINES));

        iris.renderingShadowPass = true;
        assertEquals(new Main.Frame(false, List.of()), Main.frame());
    }
}
