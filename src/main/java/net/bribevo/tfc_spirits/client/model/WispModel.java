package net.bribevo.tfc_spirits.client.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definition behind WispModelLayer.WISP_LAYER: the wisp's body as one small cube. The wisp
 * itself is drawn as a WispBillboard by WispRenderer.
 */
public final class WispModel {

    private WispModel() {}

    /** A single 6-pixel "body" cube centred on the origin. The wisp textures are 16 x 16. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16);
    }
}
