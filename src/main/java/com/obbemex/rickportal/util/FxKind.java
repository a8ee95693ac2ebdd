/*
 * Maps an ordinal id to an effect kind, defaulting to BEAM.
 */
package com.obbemex.rickportal.util;

public enum FxKind {
	BEAM,
	BOLT,
	RING,
	BURST,
	PULSE,
	ARC,
	ORB;

	public static FxKind byId(int id) {
		FxKind[] all = values();
		return id >= 0 && id < all.length ? all[id] : BEAM;
	}
}
