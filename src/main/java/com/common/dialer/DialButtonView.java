/*
 * A dial-pad key that inflates its own layout into itself and sets its two labels from the
 * DialButtonView attributes given in XML.
 */
package com.common.dialer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialButtonView extends LinearLayout {

    private TextView primaryText;
    private TextView secondaryText;

    public DialButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context)
        	.inflate(R.layout.dial_button_layout, this, true);

        primaryText = (TextView) findViewById(R.id.dial_btn_primary_text);
        secondaryText = (TextView) findViewById(R.id.dial_btn_secondary_text);

        // Indexes 0 and 1 are the styleable's first two attributes in declaration order, and a
        // missing one gives null text. recycle() must come after the reads.
        TypedArray a = 
        	context.obtainStyledAttributes(attrs, R.styleable.DialButtonView);
        primaryText.setText(a.getText(0));
        secondaryText.setText(a.getText(1));
        a.recycle();
    }
    
}
