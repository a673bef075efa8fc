package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

/** Stand-in for NeoForge's IFluidHandler (host code, not rebuilt here): only what the mod calls. */
public interface IFluidHandler {
    FluidStack getFluidInTank(int tank);
    boolean isFluidValid(int tank, FluidStack stack);
    /** How much of the stack was (or, simulated, would be) filled in. */
    int fill(FluidStack resource, FluidAction action);
    FluidStack drain(int maxDrain, FluidAction action);

    enum FluidAction {
        EXECUTE;

        public boolean execute() { return this == EXECUTE; }
    }
}
