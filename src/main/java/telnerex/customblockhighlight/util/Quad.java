package telnerex.customblockhighlight.util;

import net.minecraft.world.phys.Vec3;

/// one face of the highlight, its four corners in order around it.
public final class Quad {
    public final Vec3[] corners;

    public Quad(Vec3[] corners) {
        this.corners = corners;
    }
}
