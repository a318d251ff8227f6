/*
 * Looks up SDK resources by name through ResourceUtil, using the context held by SdkManager, and
 * falls back to a caller-supplied default when the name cannot be resolved. String lookups switch
 * to an "_en"-suffixed name when the token is "English". Drawables can be loaded either through
 * the context, which applies its theme, or straight from Resources.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.log.Logger;
import com.ixdetec.bqmmsdk.data.ApiConfig;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.resourceutil.DefaultResValues;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;

public class ResourceLookup {

    /**
     * The default is read by reflection from a static DEFAULT_COLOR_ field with the upper-cased
     * name, so "text_color" reads DEFAULT_COLOR_TEXT_COLOR. A missing field returns 0 and an
     * access failure returns black, both without trying the resource.
     */
    public static int getColor(String name) {
        int defaultValue;
        try {
            String upperCase = name.toUpperCase();
            defaultValue = DefaultResValues.class
                    .getDeclaredField("DEFAULT_COLOR_" + upperCase).getInt(null);
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
            return 0;
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            return Color.BLACK;
        }

        return getColor(name, defaultValue);
    }

    public static int getColor(String colorName, int defaultColor) {
        Context context = SdkManager.getInstance().getContext();
        try {
            // Catching ClassNotFoundException alongside NotFoundException means either a failed
            // identifier lookup or a missing resource falls back to the default.
            int id = ResourceUtil.getIdentifier(context, "color", colorName);
            return context.getResources().getColor(id);
        }
        catch (ClassNotFoundException | Resources.NotFoundException e) {
            Logger.log("Color \""
                    + colorName + "\" was not found among resources. "
                    + "Using default value.");
            return defaultColor;
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        // Context.getDrawable resolves the drawable against the context's theme.
        return context.getDrawable(id);
    }

    public static Drawable getDrawable(String drawableName, Drawable defaultDrawable) {
        Context context = SdkManager.getInstance().getContext();
        try {
            int id = ResourceUtil.getIdentifier(context, "drawable", drawableName);
            return getDrawable(context, id);
        }
        catch (ClassNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after a lookup failure, which is printed rather than logged.
        return defaultDrawable;
    }

    public static String getString(String stringName, String defaultValue, Object... args) {
        Context context = SdkManager.getInstance().getContext();
        try {
            int id;
            // In English mode only the "_en" variant is tried, so a missing English string falls
            // back to the default rather than the plain name.
            if ("English".equals(ApiConfig.getToken())) {
                id = ResourceUtil.getIdentifier(context, "string", stringName + "_en");
            } else {
                id = ResourceUtil.getIdentifier(context, "string", stringName);
            }
            // The arguments are applied as format arguments to the resource string.
            return context.getResources().getString(id, args);
        }
        catch (ClassNotFoundException | Resources.NotFoundException e) {
            Logger.log("String \""
                    + stringName + "\" was not found among resources. "
                    + "Using default value.");
            // The default is formatted with the same arguments using the configuration's locale,
            // so defaults can carry placeholders such as %s.
            return String.format(context.getResources().getConfiguration().locale, defaultValue, args);
        }
    }

    public static int getDimensionPixelSize(String dimensionName, int defaultValue) {
        Context context = SdkManager.getInstance().getContext();
        try {
            int id = ResourceUtil.getIdentifier(context, "dimen", dimensionName);
            return context.getResources().getDimensionPixelSize(id);
        }
        catch (ClassNotFoundException | Resources.NotFoundException e) {
            Logger.log("Dimension \""
                    + dimensionName + "\" was not found among resources. "
                    + "Using default value.");
            return defaultValue;
        }
    }

    /**
     * Resolves through Resources without a theme, unlike getDrawable(Context, int).
     */
    public static Drawable getDrawableFromRes(Context context, int id) {
        return context.getResources().getDrawable(id);
    }
}
