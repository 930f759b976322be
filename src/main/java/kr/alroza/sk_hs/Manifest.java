/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package kr.alroza.sk_hs;

public final class Manifest {
    public final static class permission {
    	public final static String C2D_MESSAGE = "kr.alroza.sk_hs.permission.C2D_MESSAGE";
    }
}
