/*
 * Turns a drawable's resource name into its generated id by reading the static field of that name
 * on R.drawable through reflection.
 */
package com.lormevio.sports.fitness.helper;

import com.lormevio.sports.fitness.R;

/**
 * Finds a drawable by its resource name, such as "nan_shape_20".
 */
public class ShapeResolver {
    /**
     * @return the drawable's id, or 0 when the app has no drawable of that name
     */
    public static int getDrawableRes(String drawableName) {
        try {
            // getInt(null) works because the generated fields are static, so no instance is
            // needed.
            return R.drawable.class.getField(drawableName).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
