package telnerex.customblockhighlight;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.api.v0.IrisProgram;

public final class IrisCompat {

    /**
     * resolved once when the class loads. while false, the nested Api class is never touched, so
     * no Iris class gets loaded without the mod.
     */
    private static final boolean LOADED = FabricLoader.getInstance().isModLoaded("iris");

    /// points `pipeline` at Iris' own shader program, so pack shaders see our
    /// geometry. no-op without Iris or when the installed revision can't assign.
    static void assign(RenderPipeline pipeline, boolean lines) {
        if (LOADED) Api.assign(pipeline, lines);
    }

    static boolean isShaderPackInUse() {
        return LOADED && Api.packInUse();
    }

    static boolean isRenderingShadowPass() {
        return LOADED && Api.shadowPass();
    }

    /**
     * Iris types live only in this nested class, so they are resolved on first use, which only
     * happens after LOADED is true.
     */
    private static final class Api {

        /**
         * pipeline assignment needs API minor revision 3 or later. older revisions skip it
         * silently.
         */
        private static final boolean CAN_ASSIGN = IrisApi.getInstance().getMinorApiRevision() >= 3;

        static void assign(RenderPipeline pipeline, boolean lines) {
            if (!CAN_ASSIGN) return;
            try {
                IrisApi.getInstance().assignPipeline(pipeline, lines ? IrisProgram.LINES : IrisProgram.BASIC);
            } catch (IllegalStateException ignored) {
                // assignment refused; the pipeline stays as it is
            }
        }

        static boolean packInUse() {
            return IrisApi.getInstance().isShaderPackInUse();
        }

        static boolean shadowPass() {
            return IrisApi.getInstance().isRenderingShadowPass();
        }
    }
}
