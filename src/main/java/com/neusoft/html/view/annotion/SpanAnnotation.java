/*
 * An annotation that can turn the laid-out nodes of its range into drawable objects.
 */
package com.neusoft.html.view.annotion;

import java.util.List;

public interface SpanAnnotation extends Annotation {
    List createGraphicObjects(List nodes);
}
