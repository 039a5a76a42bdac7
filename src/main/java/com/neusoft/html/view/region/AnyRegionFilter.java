/*
 * Filter that accepts every region, whatever soul it carries.
 */
package com.neusoft.html.view.region;

class AnyRegionFilter implements TextRegion.Filter {
	
	@Override
	public boolean accept(TextRegion region) {
		return true;
	}
}
