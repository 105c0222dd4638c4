// Stand-in for the Iris API: settable revision and flags, and each pipeline assignment.
package net.irisshaders.iris.api.v0;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    /**
     * These are settable fields here, where Iris reports its own revision and shader-pack state.
     */
    public int minorApiRevision = 3;
    public boolean shaderPackInUse;
    public boolean renderingShadowPass;
    public final Map<RenderPipeline, IrisProgram> assigned = new LinkedHashMap<>();

    public static IrisApi getInstance() { return INSTANCE; }
    public int getMinorApiRevision() { return minorApiRevision; }
    public void assignPipeline(RenderPipeline pipeline, IrisProgram program) { assigned.put(pipeline, program); }
    public boolean isShaderPackInUse() { return shaderPackInUse; }
    public boolean isRenderingShadowPass() { return renderingShadowPass; }
}
