/*
 * Converts a stored layout identifier, plus an optional InteractiveArea, into a NativeAdLayout. An
 * identifier ending in a decoded marker names an Android layout resource. Any other identifier is
 * treated as a class name implementing INativeAdLayoutView, which is created by reflection with a
 * Context.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.content.Context;

import com.we.modoo.util.StringDecoder;

import java.lang.reflect.Constructor;

public class UnityNativeAdLayout
{
    public String layoutIdentifier;

    public InteractiveArea interactiveArea;

    public UnityNativeAdLayout(String layoutIdentifier)
    {
        this.layoutIdentifier = layoutIdentifier;
    }

    public void setInteractiveArea(final InteractiveArea interactiveArea)
    {
        this.interactiveArea = interactiveArea;
    }

    /**
     * Returns null if the class cannot be loaded, has no public (Context) constructor or fails the
     * cast; those failures, Errors included, are only printed. layoutIdentifier must not be null,
     * or endsWith throws NullPointerException.
     */
    public NativeAdLayout  toNativeAdLayout(Context context)
    {
        NativeAdLayout adLayout = null;

        if (layoutIdentifier.endsWith(StringDecoder.decode("")))
        {
            // replace removes every occurrence of the marker, not just the trailing one.
            // getIdentifier then resolves the remaining name within the app package and returns 0
            // when no resource matches.
            String layoutIdFullName = layoutIdentifier.replace(StringDecoder.decode(""), "");

            int layoutId = context.getResources().getIdentifier(layoutIdFullName, StringDecoder.decode(""),
                    context.getPackageName());

            adLayout = NativeAdLayout.Builder()
                    .setLayoutIdWithDefaultViewId(layoutId)
                    .build();
        }
        else
        {
            INativeAdLayoutView nativeAdLayoutView = null;

            try
            {
                Class<?> adLayoutClass = Class.forName(layoutIdentifier);

                if (adLayoutClass != null)
                {
                    Constructor<?> constructor = adLayoutClass.getConstructor(Context.class);

                    nativeAdLayoutView = (INativeAdLayoutView) constructor.newInstance(context);
                }
            }
            catch (Exception | Error e)
            {
                e.printStackTrace();
            }

            if (nativeAdLayoutView != null)
            {
                adLayout = NativeAdLayout.Builder().setLayout(nativeAdLayoutView).build();
            }
        }

        if (adLayout != null && interactiveArea != null)
        {
            adLayout.setInteractiveArea(interactiveArea);
        }

        return adLayout;
    }

    @Override
    public String toString()
    {
        // Yields an empty string when both fields are null.
        String result = "";

        if (layoutIdentifier != null)
        {
            result += layoutIdentifier;
        }

        if (interactiveArea != null)
        {
            result += StringDecoder.decode("") + interactiveArea.toString();
        }

        return result;
    }
}
