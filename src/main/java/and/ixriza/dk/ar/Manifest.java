/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package and.ixriza.dk.ar;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "and.ixriza.dk.ar.permission.C2D_MESSAGE";
	}
}
