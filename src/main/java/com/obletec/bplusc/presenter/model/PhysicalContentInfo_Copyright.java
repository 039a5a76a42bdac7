/*
 * Declares an empty type with no fields or methods at all.
 */
package com.obletec.bplusc.presenter.model;

public class PhysicalContentInfo_Copyright {

}
