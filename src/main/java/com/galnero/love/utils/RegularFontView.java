/*
 * A TextView that uses the bundled Lato regular font when it is inflated from XML at runtime. All
 * three constructors defer to the superclass and then call init outside the layout editor. init
 * applies the font only when attributes are supplied.
 */
package com.galnero.love.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnero.love.R;

public class RegularFontView extends AppCompatTextView {

    public RegularFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout preview skips init, so the asset is not loaded in edit mode.
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public RegularFontView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public RegularFontView(Context context) {
        super(context);

        if (!isInEditMode()) {
            init(null);
        }
    }

    private void init(AttributeSet attrs) {
        // A null attribute set, which the Context-only constructor always passes, leaves the
        // default typeface in place.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RegularFontView);

            String regularFont = "fonts/Lato-Regular.ttf";
            // A new Typeface is created from the assets for each instance.
            Typeface myTypeface = Typeface.createFromAsset(getContext()
                    .getAssets(), regularFont);
            setTypeface(myTypeface);

            // Returns the TypedArray to its pool once the typeface is set.
            typedArray.recycle();
        }
    }

}
