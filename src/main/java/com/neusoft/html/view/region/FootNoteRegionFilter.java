package com.neusoft.html.view.region;

class FootNoteRegionFilter implements TextRegion.Filter {
	
	@Override
	public boolean accept(TextRegion region) {
		// Matches by type, so FootNoteRegionSoul subclasses also pass.
		return region.getSoul() instanceof FootNoteRegionSoul;
	}
}
