/*
 * Accepts a region when the name of its soul is a key in TextRegion.SUPPORTED_SOULS.
 */
package com.neusoft.html.view.region;

class SupportedRegionFilter implements TextRegion.Filter {
	
	@Override
	public boolean accept(TextRegion region) {
		return TextRegion.SUPPORTED_SOULS.containsKey(region.getSoul().getName());
	}
}
