package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * The app's end of the widgets' events: a page hands each EventCallback call on to it.
 */
public interface ClientInteractive extends EventCallback {
}
