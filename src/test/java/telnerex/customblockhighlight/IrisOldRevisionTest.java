package telnerex.customblockhighlight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

// a JVM of its own, with an Iris older than API revision 3
class IrisOldRevisionTest {
    @Test
    void noPipelineIsAssignedBelowRevision3() throws Exception {
        IrisApi.getInstance().minorApiRevision = 2;
        Main.start(true);
        Main.aim("stone");
        assertEquals(1, Main.frame().draws().size());
        assertEquals(0, IrisApi.getInstance().assigned.size());
    }
}
