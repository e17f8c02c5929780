/*
 * Receives the decoded lattice point arrays. Each write method returns a LatticePointSerializer,
 * so the calls can be chained in one expression.
 */
package com.syrivel.infrastructure.android.floorplan.serializing;

public interface LatticePointSerializer {
    LatticePointSerializer writeX(float[] x);
    LatticePointSerializer writeY(float[] y);
    LatticePointSerializer writeBias(float[] bias);
    LatticePointSerializer writeBoothID(String[] bothId);
    LatticePointSerializer writeConnectedPoints(short[][] conncetedPoints);
}
