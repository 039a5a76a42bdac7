package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.view.region.Rectangle;

/**
 * Events the page's widgets send to their host.
 */
public interface EventCallback {

	public void showZoomedImage(CNImage image, String path, Rectangle rect);
}
