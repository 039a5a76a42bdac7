/*
 * Contract for anything anchored to a range of document offsets.
 */
package com.neusoft.html.view.annotion;

/**
 * 注解接口
 *
 */
public interface Annotation {
    int fromIndex();
    int toIndex();
}
