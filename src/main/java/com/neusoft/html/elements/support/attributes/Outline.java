/*
 * Declares an empty type with no fields, constructors or methods.
 */
package com.neusoft.html.elements.support.attributes;

public class Outline {

}
