package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's RenderUtil (host code, not rebuilt here): only what the mod calls. */
public final class RenderUtil {
    /** Moves the pose to the bone's pivot (pixels) and turns it by the bone's rotation, so what is drawn next follows the bone. */
    public static void prepMatrixForBone(PoseStack pose, GeoBone bone) {
        float x = bone.getPivotX() / 16f, y = bone.getPivotY() / 16f, z = bone.getPivotZ() / 16f;
        pose.translate(x, y, z);
        pose.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
    }
}
