/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.neusoft.html.elements.support.border;

public class BorderColor {

}
