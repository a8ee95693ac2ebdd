/*
 * Renders the portal gun item through GeckoLib, and each renderer takes its geometry from a new
 * PortalGunGeoModel.
 */
package com.obbemex.rickportal.client.geo;

import com.obbemex.rickportal.item.PortalGunItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PortalGunGeoRenderer extends GeoItemRenderer<PortalGunItem> {

    public PortalGunGeoRenderer() {
        super(new PortalGunGeoModel());
    }
}
