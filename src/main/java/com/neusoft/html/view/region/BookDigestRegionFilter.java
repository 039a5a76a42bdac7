/*
 * Accepts only regions whose soul is a BookDigestRegionSoul or a subclass of it.
 */
package com.neusoft.html.view.region;

class BookDigestRegionFilter implements TextRegion.Filter {
	
	@Override
	public boolean accept(TextRegion region) {
		return region.getSoul() instanceof BookDigestRegionSoul;
	}
}
