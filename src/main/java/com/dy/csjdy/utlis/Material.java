package com.dy.csjdy.utlis;

import android.content.Context;

public class Material {

    /**
     * The id of the resource of that name and type in the app's own package, found by name.
     */
    public static int getId(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
