/*
 * Accepts a region whose soul is a digest or footnote soul; a null soul fails both tests.
 */
package com.neusoft.html.view.region;

class BookDigestOrNoteRegionFilter implements TextRegion.Filter {
	
	@Override
	public boolean accept(TextRegion region) {
		return region.getSoul() instanceof BookDigestRegionSoul || region.getSoul() instanceof FootNoteRegionSoul;
	}
}
