package software.bernie.geckolib.model.data;

/** Stand-in for GeckoLib's EntityModelData (host code, not rebuilt here): the head's look angles in degrees. */
public record EntityModelData(float netHeadYaw, float headPitch) {
}
