package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's RenderUtil (host code, not rebuilt here): only what the mod calls. */
public final class RenderUtil {
    /** Rotates the pose about the bone's pivot (pixels) by the bone's rotation. */
    public static void prepMatrixForBone(PoseStack pose, GeoBone bone) {
        float x = bone.getPivotX() / 16f, y = bone.getPivotY() / 16f, z = bone.getPivotZ() / 16f;
        pose.translate(x, y, z);
        pose.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        pose.translate(-x, -y, -z);
    }
}
