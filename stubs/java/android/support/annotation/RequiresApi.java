// Stand-in for the support library's RequiresApi annotation.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks the real annotation's value element; only api exists.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    int api() default 1;
}
