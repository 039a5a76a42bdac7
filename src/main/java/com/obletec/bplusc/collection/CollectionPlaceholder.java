/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obletec.bplusc.collection;

class CollectionPlaceholder {

}
