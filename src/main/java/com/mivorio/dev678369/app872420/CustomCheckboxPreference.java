/*
 * Checkbox preference whose title may span several lines. After the base class binds the row,
 * onBindViewHolder looks up the platform title view and turns single-line mode off; the four
 * constructors only pass their arguments to the base class.
 */
package com.mivorio.dev678369.app872420;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {
    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public CustomCheckboxPreference(Context context) {
        super(context);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Allow long titles to wrap
        TextView title = (TextView)holder.findViewById(android.R.id.title);
        // Row layouts without a view carrying the platform title id are left as the base class
        // bound them.
        if (title != null) {
            title.setSingleLine(false);
        }
    }
}
